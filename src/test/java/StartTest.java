import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartTest {

    @Test
    public void splashEndsOnFirstKeyAndMenuShows() {
        GameMIDlet midlet = Phone.boot();
        // A splash count above 0 means the splash still shows; the first key must drop it to 0
        // while the menu's thread keeps running.
        assertTrue(MenuScreen.splash > 0);
        Phone.menuKey(Canvas.KEY_NUM5);
        assertEquals(0, MenuScreen.splash);
        assertTrue(MenuScreen.thread.isAlive());
        assertSame(midlet.menuScreen, midlet.display.getCurrent());
        // the key only ended the splash; with no game left the menu starts at CAMPAIGN
        assertEquals("CAMPAIGN", MenuScreen.menuItems[MenuScreen.menuIndex]);
    }
}
