import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest {

    @Test
    public void splashEndsOnFirstKeyAndMenuShows() {
        GameMIDlet midlet = Phone.start();
        assertTrue(MenuScreen.splash > 0);
        Phone.menuKey(MenuScreen.KEY_NUM5);
        assertEquals(0, MenuScreen.splash);
        assertTrue(MenuScreen.thread.isAlive());
        assertTrue(midlet.display.getCurrent() == midlet.menuScreen);
    }
}
