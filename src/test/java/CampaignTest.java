/*
 * Follows one campaign level from the menu into flight. With two levels unlocked, 4 and 6 step the
 * chosen level back and forth between 1 and 2 and wrap round at each end. After the briefing, each
 * press of 5 advances gameState by one: 0 is the briefing, 1 the map, 2 the target view, 3 the bay
 * screen and 4 flight. The target view moves the view onto the first waypoint, and leaving it
 * restores the plane's own position.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CampaignTest {

    @Test
    public void onlyUnlockedLevelsAreChosenAndTheChosenOneLeadsToFlight() {
        GameMIDlet midlet = Phone.start();
        MenuScreen.maxLevel = 2;
        Phone.menuKey(Canvas.KEY_NUM5);
        assertTrue(MenuScreen.inCampaign);
        // Entering the campaign preselects the highest unlocked level, 2.
        assertEquals(2, MenuScreen.missionLevel);
        // From 2, a right press goes to 1 and a left press wraps 1 back to 2.
        Phone.menuKey(Canvas.KEY_NUM6);
        assertEquals(1, MenuScreen.missionLevel);
        Phone.menuKey(Canvas.KEY_NUM4);
        assertEquals(2, MenuScreen.missionLevel);
        Phone.menuKey(Canvas.KEY_NUM4);
        assertEquals(1, MenuScreen.missionLevel);

        Phone.menuKey(Canvas.KEY_NUM5);
        Phone.waitFor("the mission canvas shows", () -> midlet.gameScreen.isShown());
        assertEquals(1, MissionController.missionId);
        assertEquals(0, MissionCanvas.gameState);
        assertTrue(Phone.text(MissionCanvas.currentDialog).startsWith("||||||Welcome"));
        Phone.gameKey(Canvas.KEY_NUM5);
        assertEquals(1, MissionCanvas.gameState);
        assertNull(MissionCanvas.currentDialog);
        assertTrue("the map shows", GameUtils.mapShown);
        // The plane's position is kept, to show that the target view's jump is undone.
        int planeX = MissionCanvas.playerX, planeY = MissionCanvas.playerY;
        Phone.gameKey(Canvas.KEY_NUM5);
        assertEquals(2, MissionCanvas.gameState);
        assertFalse(GameUtils.mapShown);
        // The view sits 30 units east of the first waypoint's x.
        assertEquals("the target view looks at the first waypoint",
                MissionController.waypointsX[0] + 30, MissionCanvas.playerX);
        Phone.gameKey(Canvas.KEY_NUM5);
        assertEquals(3, MissionCanvas.gameState);
        assertEquals("the view goes back to the plane", planeX, MissionCanvas.playerX);
        assertEquals(planeY, MissionCanvas.playerY);
        Phone.gameKey(Canvas.KEY_NUM5);
        assertEquals(4, MissionCanvas.gameState);
        // Leaving the bay screen creates the player, which then flies in state 4.
        assertNotNull(MissionCanvas.player);
    }
}
