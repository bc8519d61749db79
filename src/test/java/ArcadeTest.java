/*
 * Drives arcade mode end to end on the emulated phone. It picks ARCADE MODE from the menu and
 * checks that the briefing scatters the targets near the target point. It then destroys them for
 * score and lands for the next stage. Finally it declines to continue and reads the score back,
 * first in the closing panel and then in the High Score popup. The game's static fields are shared
 * state that the test reads directly while Phone sends the keys and waits for frames.
 */
import javax.microedition.lcdui.Canvas;

import com.nokia.mid.ui.FullCanvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ArcadeTest {

    @Test
    public void stagesPlaceTargetsKillsScoreAndTheBestScoreIsKept() {
        GameMIDlet midlet = Phone.start();
        Phone.menuKey(Canvas.KEY_NUM4);
        assertEquals("ARCADE MODE", MenuScreen.menuItems[MenuScreen.menuIndex]);
        Phone.menuKey(Canvas.KEY_NUM5);
        Phone.waitFor("the briefing shows", () -> midlet.gameScreen.isShown() && MissionCanvas.currentDialog != null);
        // Arcade runs under mission id -1 instead of a campaign number.
        assertEquals(-1, MissionController.missionId);
        Actor[] targets = GameWorld.obstacles[0];
        assertEquals(4, targets.length);
        for (int i = 0; i < targets.length; i++) {
            // Each target lies within 200 units of the target point on each axis, so a position is
            // checked against a window and not a fixed spot.
            assertTrue(Math.abs(targets[i].posX - MissionCanvas.targetX) <= 200);
            assertTrue(Math.abs(targets[i].posY - MissionCanvas.targetY) <= 200);
        }
        // the map's key also passes the target view
        Phone.gameKeys(Canvas.KEY_NUM5, 2);
        assertEquals(3, MissionCanvas.gameState);
        // Two presses of 2 load the first bay, then 5 leaves the bay screen.
        Phone.load(2);
        Phone.takeOff();

        for (int i = 0; i < targets.length; i++) {
            int score = MissionCanvas.score;
            // 5000 is as much as the toughest turret type in CombatTest can take, so each hit
            // destroys its target and must raise the score.
            targets[i].takeDamage(5000);
            assertTrue(MissionCanvas.score > score);
        }
        // Once every target is down, the target point moves to the home runway.
        Phone.waitFor("back to base", () -> MissionCanvas.targetX == GameWorld.homeRunway.posX);
        // The last argument false puts the plane on the ground at the airfield, which lands it and
        // ends the stage.
        GameWorld.setupPlayer(1072, -1064, 90, false);
        Phone.waitFor("Continue?", () -> MissionCanvas.gameState == -1);
        assertEquals(2, MissionController.stage);
        // The second stage brings one more target than the first, 5 after 4.
        assertEquals(5, GameWorld.obstacles[0].length);

        int score = MissionCanvas.score;
        // Soft key 2 answers no to Continue?, ending the run with the final score panel.
        Phone.gameKey(FullCanvas.KEY_SOFTKEY2);
        assertTrue(Phone.text(MissionCanvas.currentDialog).contains("Your score :|" + score + "|Best score!"));
        assertEquals(score, MenuScreen.bestScore);
        // The key is pressed only once the panel has fully opened.
        Phone.waitFor("the panel opened", () -> TextPanel.openingStep == 2);
        Phone.gameKey(Canvas.KEY_NUM5);
        Phone.waitFor("the menu shows", () -> midlet.menuScreen.isShown());
        // Item 4 of the menu opens the high score panel.
        while (MenuScreen.menuIndex != 4) {
            Phone.menuKey(Canvas.KEY_NUM6);
        }
        Phone.menuKey(Canvas.KEY_NUM5);
        assertTrue(Phone.text(MenuScreen.popup).contains("High Score:||" + score + "|"));
    }
}
