/*
 * Flies the first training mission to success and then tests both answers to Continue?.
 * flyTrainingOne places the plane on each of the four waypoints in turn, waiting for the index to
 * advance and for the last one to mark the target reached. It then lands on the airfield and
 * closes the success panel. Each test runs the whole flight itself, so the tests do not depend on
 * each other's order.
 */
import javax.microedition.lcdui.Canvas;

import com.nokia.mid.ui.FullCanvas;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ContinueTest {

    @BeforeClass
    public static void start() {
        Phone.start();
    }

    /** Flies training 1 through its waypoints, lands on the airfield and reads the success. */
    private static void flyTrainingOne() {
        Phone.campaign(1);
        Phone.toBays();
        Phone.load(1);
        Phone.takeOff();
        for (int i = 0; i < 4; i++) {
            // The last argument true keeps the plane airborne while it is moved onto the waypoint.
            GameWorld.setupPlayer(MissionController.waypointsX[i], MissionController.waypointsY[i], 90, true);
            final int last = i;
            // The first three waypoints advance waypointIndex, and the fourth sets targetReached
            // instead.
            Phone.waitFor("waypoint " + i, () -> last < 3 ? MissionController.waypointIndex == last + 1 : MissionController.targetReached);
            assertEquals(i < 3 ? "Waypoint reached." : "Mission complete.", MissionCanvas.messageTitle);
        }
        assertEquals(GameWorld.homeRunway.posX, MissionCanvas.targetX);
        // Landing at the airfield after the goal shows the success panel.
        GameWorld.setupPlayer(1072, -1064, 90, false);
        Phone.waitFor("the success shows", () -> MissionCanvas.currentDialog != null);
        assertTrue(Phone.text(MissionCanvas.currentDialog).contains("You completed|training 1|"));
        Phone.waitFor("the panel opened", () -> TextPanel.openingStep == 2);
        Phone.gameKey(Canvas.KEY_NUM5);
        Phone.waitFor("Continue?", () -> MissionCanvas.gameState == -1);
    }

    @Test
    public void yesGoesOnToTheNextMissionWhichIsUnlockedAndSaved() {
        flyTrainingOne();
        assertEquals(2, MissionController.missionId);
        // Success unlocks mission 2.
        assertEquals(2, MenuScreen.maxLevel);
        // Reloading from the record store shows that the unlock was saved, not only kept in
        // memory.
        MenuScreen.loadSettings();
        assertEquals(2, MenuScreen.maxLevel);
        // Soft key 1 answers yes, which opens the briefing of mission 2 at state 0.
        Phone.gameKey(FullCanvas.KEY_SOFTKEY1);
        assertEquals(0, MissionCanvas.gameState);
        assertTrue(Phone.text(MissionCanvas.currentDialog).contains("Now that you have"));
        // Leaves that mission so the menu shows again.
        Phone.gameKey(FullCanvas.KEY_SOFTKEY2);
    }

    @Test
    public void noReturnsToTheMenu() {
        flyTrainingOne();
        Phone.gameKey(FullCanvas.KEY_SOFTKEY2);
        Phone.waitFor("the menu shows", () -> GameMIDlet.instance.menuScreen.isShown());
        assertFalse("nothing to continue", MenuScreen.continueAvailable);
        // The menu comes back with CAMPAIGN, index 2, selected.
        assertEquals(2, MenuScreen.menuIndex);
    }
}
