/*
 * Plays a mission through the Phone helpers, then suspends it in two ways: first with the right
 * soft key, which opens the menu at CONTINUE, and then with hideNotify, which is what the phone
 * calls when it hides the canvas. During each pause the plane's posX must not change. Each resume
 * is checked too: the plane must move again, and the resuming key must leave Hero.power where it
 * was.
 */
import javax.microedition.lcdui.Canvas;

import com.nokia.mid.ui.FullCanvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SuspendTest {

    @Test
    public void theRightSoftKeySuspendsToTheMenuAndContinueAndAKeyResume() {
        GameMIDlet midlet = Phone.start();
        Phone.campaign(1);
        Phone.toBays();
        Phone.load(1);
        Phone.takeOff();
        // The later asserts expect Hero.power at MIN_POWER + 1, so neither resume key may add to
        // it.
        Phone.gameKey(Canvas.KEY_NUM2);

        Phone.gameKey(FullCanvas.KEY_SOFTKEY2);
        Phone.waitFor("the menu shows", () -> midlet.menuScreen.isShown());
        assertEquals("CONTINUE", MenuScreen.menuItems[MenuScreen.menuIndex]);
        int x = GameWorld.player.posX;
        // Three frames give the game loop enough time to move the plane, so a still posX shows
        // that the pause holds.
        Phone.sleep(3 * Phone.FRAME);
        assertEquals("the plane waits", x, GameWorld.player.posX);
        Phone.menuKey(Canvas.KEY_NUM5);
        Phone.waitFor("the mission shows again", () -> midlet.gameScreen.isShown());
        assertEquals(4, MissionCanvas.gameState);
        assertEquals(Hero.MIN_POWER + 1, Hero.power);
        assertFalse(MissionCanvas.suspended);
        // A falling posX is what shows flight here, so the plane must end up left of x.
        Phone.waitFor("the plane flies on", () -> GameWorld.player.posX < x);

        // the phone hides the canvas, say for a call: GAME SUSPENDED until a key
        midlet.gameScreen.hideNotify();
        assertTrue(MissionCanvas.suspended);
        int y = GameWorld.player.posX;
        Phone.sleep(3 * Phone.FRAME);
        assertEquals("the plane waits", y, GameWorld.player.posX);
        Phone.gameKey(Canvas.KEY_NUM2);
        assertFalse(MissionCanvas.suspended);
        assertEquals("the key only resumed", Hero.MIN_POWER + 1, Hero.power);
        Phone.waitFor("the plane flies on", () -> GameWorld.player.posX < y);
    }
}
