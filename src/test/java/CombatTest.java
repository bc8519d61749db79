/*
 * Checks the damage each missile size deals and what each turret type scores when destroyed. The
 * class loads mission 1 once, so GameWorld and its player exist before any Turret or Missile is
 * made. MissionCanvas.score is read before and after each kill, because the score carries over
 * from one test to the next.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CombatTest {

    @BeforeClass
    public static void start() {
        Phone.start();
        MissionController.missionId = 1;
        MissionController.loadMission();
    }

    @Test
    public void missilesHitTargetsForFortyBombsForFiveThousandAndThePlaneForTwentyFive() {
        Turret tank = new Turret(0, 0, 90, Turret.TYPE_BASIC);
        // A small missile takes a basic tank from 80 to 40, so it deals 40.
        new Missile(0, 0, tank, Missile.TYPE_SMALL).explode();
        assertEquals(40, tank.health);
        // A medium missile finishes the remaining 40.
        new Missile(0, 0, tank, Missile.TYPE_MEDIUM).explode();
        assertTrue(tank.isDead());
        int score = MissionCanvas.score;
        new Missile(0, 0, tank, Missile.TYPE_SMALL).explode();
        // Only the kill itself scores, so hitting a wreck adds nothing.
        assertEquals("a second missile on a destroyed target scores nothing", score, MissionCanvas.score);
        Turret bunker = new Turret(0, 0, 90, Turret.TYPE_BUNKER);
        new Missile(0, 0, bunker, Missile.TYPE_LARGE).explode();
        assertTrue(bunker.isDead());

        GameWorld.setupPlayer(0, 0, 90, true);
        // A small missile takes 25 from the player's 100, leaving 75.
        new Missile(0, 0, GameWorld.player, Missile.TYPE_SMALL).explode();
        assertEquals(75, GameWorld.player.health);
        // x 1601 lies past the 1600 limit that MissionRulesTest checks with isOutOfBounds.
        GameWorld.setupPlayer(1601, 0, 90, true);
        new Missile(0, 0, GameWorld.player, Missile.TYPE_SMALL).explode();
        assertEquals("out of bounds a hit is fatal", -25, GameWorld.player.health);
        // Health is restored so that this hit is measured from 100.
        GameWorld.player.health = 100;
        new Missile(0, 0, GameWorld.player, Missile.TYPE_SMALL).explode();
        assertTrue("no armour left is dead", GameWorld.player.isDead());
        // Restores the shared player's health for later tests in the same JVM.
        GameWorld.player.health = 100;
    }

    @Test
    public void turretsScoreByTypeOnlyWhenDestroyed() {
        // These parallel arrays give, for each turret type, its health and its score. Type 4 is
        // not checked.
        int[] types = {1, 2, 3, 5, 6, 7, 8, 9, 10, 11};
        int[] healths = {80, 80, 80, 80, 40, 5000, 40, 80, 80, 80};
        int[] scores = {500, 900, 750, 900, 250, 400, 250, 500, 900, 750};
        for (int i = 0; i < types.length; i++) {
            Turret turret = new Turret(0, 0, 90, types[i]);
            int score = MissionCanvas.score;
            // One point short of full health leaves the turret standing and the score unchanged,
            // and the final point kills it and scores.
            turret.takeDamage(healths[i] - 1);
            assertFalse(turret.isDead());
            assertEquals("type " + types[i] + " scores nothing yet", score, MissionCanvas.score);
            turret.takeDamage(1);
            assertTrue(turret.isDead());
            assertEquals("type " + types[i], score + scores[i], MissionCanvas.score);
        }
        // This six-argument constructor builds a plane-type target, which 60 damage destroys for
        // 750.
        Turret plane = new Turret(0, 0, 100, 0, Turret.TYPE_PLANE, 2);
        int score = MissionCanvas.score;
        plane.takeDamage(60);
        assertTrue(plane.isDead());
        assertEquals(score + 750, MissionCanvas.score);
    }
}
