/*
 * Checks the per-frame rules of updateMission directly. It covers how the target point follows the
 * living targets and then the waypoints and home, how landing early re-arms the plane up to two
 * times, and which events end the mission in failure. It also covers how the bounds test widens
 * with its margin. fly puts every case into flight at state 4, with a chosen position and 50 fuel,
 * so that each updateMission call is one frame of the rules.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** MissionController's rules, run frame by frame here while the menu shows and the mission thread is stopped. */
public class MissionRulesTest {

    @BeforeClass
    public static void start() {
        Phone.start();
    }

    /** Loads the mission as the menu does, past its briefing, and flies at x, y. */
    private static void fly(int mission, int x, int y) {
        MissionController.missionId = mission;
        MissionController.loadMission();
        // Clearing the dialog skips the briefing.
        MissionCanvas.currentDialog = null;
        MissionCanvas.gameState = 4;
        GameWorld.setupPlayer(x, y, 90, true);
        // 50 fuel keeps the empty-tank rule from firing.
        Hero.fuel = 50;
    }

    private static void kill(Actor[] group) {
        for (int i = 0; i < group.length; i++) {
            // 5000 is enough to destroy any target type checked in CombatTest.
            group[i].takeDamage(5000);
        }
    }

    private static String message() {
        return Phone.text(MissionCanvas.currentDialog);
    }

    @Test
    public void groupsFallInTurnAndThenTheMissionSendsThePlaneHome() {
        fly(2, 0, 0);
        Actor[][] groups = GameWorld.obstacles;
        MissionController.updateMission();
        // The target point follows the first living member of group 0 and moves to the next one
        // when it dies.
        assertEquals(groups[0][0].posX, MissionCanvas.targetX);
        groups[0][0].takeDamage(5000);
        MissionController.updateMission();
        assertEquals(groups[0][1].posX, MissionCanvas.targetX);
        assertFalse(MissionController.groupCleared);

        kill(groups[0]);
        MissionController.updateMission();
        assertEquals("Goal completed.", MissionCanvas.messageTitle);
        // A cleared group moves the target point to the next waypoint, which in mission 2 is the
        // last.
        assertEquals(1, MissionController.waypointIndex);
        assertEquals(MissionController.waypointsX[1], MissionCanvas.targetX);
        assertTrue(MissionController.isLastWaypoint());

        kill(groups[1]);
        MissionController.updateMission();
        assertEquals("Mission complete.", MissionCanvas.messageTitle);
        assertEquals("Return to base.", MissionCanvas.messageText);
        // With the goal met, the target point becomes the home runway.
        assertEquals(GameWorld.homeRunway.posX, MissionCanvas.targetX);
        assertEquals(GameWorld.homeRunway.posY, MissionCanvas.targetY);
    }

    @Test
    public void landingBeforeTheGoalReArmsTwiceAndThenNoMore() {
        fly(2, 1072, -1064);
        // The loop runs three landings with retries at 1, 0 and -1. The first two re-arm the
        // plane, returning to the bay screen at state 3 and restoring health to 100. The third
        // stays in flight with health still at 50.
        for (int left = 1; left >= -1; left--) {
            // The plane is airborne for one frame before each landing, so that every landing
            // counts anew.
            GameWorld.setupPlayer(1072, -1064, 90, true);
            MissionController.updateMission();
            GameWorld.player.health = 50;
            GameWorld.setupPlayer(1072, -1064, 90, false);
            MissionController.updateMission();
            assertEquals(Math.max(left, 0), MissionController.retries);
            assertEquals(left >= 0 ? 3 : 4, MissionCanvas.gameState);
            assertEquals(left >= 0 ? 100 : 50, GameWorld.player.health);
            // Puts the mission back into flight for the next landing.
            MissionCanvas.gameState = 4;
        }
        // Running out of retries does not open a failure dialog.
        assertEquals(null, MissionCanvas.currentDialog);
    }

    @Test
    public void aCrashAShotDownOrAnEmptyTankFailsTheMission() {
        fly(1, 0, 0);
        // Being on the ground away from the airfield counts as a crash.
        GameWorld.setupPlayer(0, 0, 90, false);
        MissionController.updateMission();
        assertTrue(message().endsWith("|Mission failed!|Ground crash|"));
        assertTrue(MissionCanvas.missionOver);
        assertFalse(MissionCanvas.showHud);

        fly(1, 0, 0);
        GameWorld.setupPlayer(1072, -1064, 90, false);
        MissionController.updateMission();
        assertEquals("standing on the airfield is no crash", null, MissionCanvas.currentDialog);

        fly(1, 0, 0);
        GameWorld.player.setVisible(true);
        // A health of 0 counts as being shot down and hides the plane.
        GameWorld.player.health = 0;
        MissionController.updateMission();
        assertTrue(message().contains("shot"));
        assertFalse(GameWorld.player.visible);

        fly(1, 0, 0);
        // An empty tank fails the mission and sets health to 0.
        Hero.fuel = 0;
        MissionController.updateMission();
        assertTrue(message().contains("fuel"));
        assertEquals(0, GameWorld.player.health);
    }

    @Test
    public void enemiesThatReachTheBaseFailMissionsSixEightAndTwelve() {
        int[] missions = {6, 8, 12};
        String[] messages = {"overrun", "Reinforcement", "destroyed"};
        for (int i = 0; i < missions.length; i++) {
            fly(missions[i], 0, 0);
            PathWalker walker = (PathWalker) GameWorld.obstacles[0][0];
            // Two frames start the walkers moving, and a walker that finishes its path fails the
            // mission with that mission's message.
            MissionController.updateMission();
            MissionController.updateMission();
            assertTrue("mission " + missions[i] + " sets its enemies moving", walker.moving);
            assertEquals(null, MissionCanvas.currentDialog);
            walker.finished = true;
            MissionController.updateMission();
            assertTrue(message(), message().contains(messages[i]));
            assertTrue(MissionCanvas.missionOver);
        }
    }

    @Test
    public void thePlaneIsOutOfBoundsPast1600UnitsAndTheMargin() {
        fly(1, 1600, -1600);
        // 1600 is still inside the limit, while -1601 is outside it.
        assertFalse(MissionCanvas.isOutOfBounds(0));
        GameWorld.setupPlayer(-1601, 0, 90, true);
        assertTrue(MissionCanvas.isOutOfBounds(0));
        // The margin widens the limit, so -1601 is inside with a margin of 200 and 1801 is outside
        // it.
        assertFalse(MissionCanvas.isOutOfBounds(200));
        GameWorld.setupPlayer(0, 1801, 90, true);
        assertTrue(MissionCanvas.isOutOfBounds(200));
    }
}
