import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/** Starts GameMIDlet in MicroEmulator without a window, once a JVM, and presses the canvases' keys. */
final class Phone {

    static final int FRAME = 150;

    static GameMIDlet start() {
        if (GameMIDlet.instance == null) {
            Headless.main(new String[] {"--appclassloader", "system", "GameMIDlet"});
        }
        waitFor("the menu runs", () -> MenuScreen.running && GameMIDlet.instance.menuScreen.isShown());
        return GameMIDlet.instance;
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting until " + what, System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Presses a key on the menu, which reads only presses, then lets two frames run. */
    static void menuKey(int key) {
        GameMIDlet.instance.menuScreen.keyPressed(key);
        sleep(2 * FRAME + 50);
    }

    /** Presses and releases a key on the mission canvas, then lets two frames run. */
    static void gameKey(int key) {
        GameMIDlet.instance.gameScreen.keyPressed(key);
        GameMIDlet.instance.gameScreen.keyReleased(key);
        sleep(2 * FRAME + 50);
    }
}
