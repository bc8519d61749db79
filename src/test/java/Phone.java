import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/** Starts GameMIDlet in MicroEmulator without a window, once a JVM, and presses the canvases' keys. */
final class Phone {

    /**
     * Frame length in milliseconds; every key wait is sized from it.
     */
    static final int FRAME = 150;

    static GameMIDlet boot() {
        // Later test classes in the same JVM find the instance already set and skip the launch.
        if (GameMIDlet.instance == null) {
            // Uses the system class loader, so the game classes the tests read statics from are
            // the ones the MIDlet runs with.
            Headless.main(new String[] {"--appclassloader", "system", "GameMIDlet"});
        }
        waitFor("the menu runs", () -> MenuScreen.running && GameMIDlet.instance.menuScreen.isShown());
        return GameMIDlet.instance;
    }

    /** Starts the MIDlet and leaves the splash with a key that the menu ignores. */
    static GameMIDlet start() {
        boot();
        menuKey(Canvas.KEY_NUM0);
        return GameMIDlet.instance;
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Gives up after 15 seconds, polling every 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // Fails the test rather than hanging when the condition never holds.
            assertTrue("timed out waiting until " + what, System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /** Presses a key on the menu, which reads only presses, then lets two frames run. */
    static void menuKey(int key) {
        GameMIDlet.instance.menuScreen.keyPressed(key);
        // 2 * 150 + 50 = 350 ms, which lets the key's effect show before the next assert.
        sleep(2 * FRAME + 50);
    }

    /** Presses and releases a key on the mission canvas, then lets two frames run. */
    static void gameKey(int key) {
        GameMIDlet.instance.gameScreen.keyPressed(key);
        GameMIDlet.instance.gameScreen.keyReleased(key);
        sleep(2 * FRAME + 50);
    }

    static void gameKeys(int key, int times) {
        for (int i = 0; i < times; i++) {
            gameKey(key);
        }
    }

    /** Walks the menu to CAMPAIGN, chooses the level and waits for its briefing. */
    static void campaign(int level) {
        waitFor("the menu shows", () -> GameMIDlet.instance.menuScreen.isShown());
        // CAMPAIGN is item 2, so this walks right until it is reached.
        while (MenuScreen.menuIndex != 2) {
            menuKey(Canvas.KEY_NUM6);
        }
        menuKey(Canvas.KEY_NUM5);
        // The level must already be unlocked, or this loop never ends.
        while (MenuScreen.missionLevel != level) {
            menuKey(Canvas.KEY_NUM4);
        }
        menuKey(Canvas.KEY_NUM5);
        waitFor("the briefing shows", () -> GameMIDlet.instance.gameScreen.isShown()
                && MissionCanvas.gameState == 0 && MissionCanvas.currentDialog != null);
    }

    /** From the briefing through the map and the target view to the bay screen. */
    static void toBays() {
        gameKeys(Canvas.KEY_NUM5, 3);
        waitFor("the bay screen", () -> MissionCanvas.gameState == 3);
    }

    /** Loads bay after bay, each with so many presses of 2 (of 8 where negative), and leaves the bay screen. */
    static void load(int... presses) {
        for (int i = 0; i < presses.length; i++) {
            gameKeys(presses[i] < 0 ? Canvas.KEY_NUM8 : Canvas.KEY_NUM2, Math.abs(presses[i]));
            // 6 moves on to the next bay.
            gameKey(Canvas.KEY_NUM6);
        }
        gameKey(Canvas.KEY_NUM5);
    }

    /** Presses 7 and waits until the take-off has run. */
    static void takeOff() {
        gameKey(Canvas.KEY_NUM7);
        // Waits for both flags, because a key pressed during the take-off animation does not
        // change power.
        waitFor("the plane took off", () -> Hero.airborne && !Hero.animating);
    }

    /** The text of a panel, its lines joined by '|'. */
    static String text(TextPanel panel) {
        try {
            // lines is private, so it is read by reflection.
            Field field = TextPanel.class.getDeclaredField("lines");
            field.setAccessible(true);
            StringBuffer out = new StringBuffer();
            StringBuffer[] lines = (StringBuffer[]) field.get(panel);
            for (int i = 0; i < lines.length; i++) {
                // Every line gets a trailing '|', so the text ends with '|' and each empty line
                // adds a single '|'.
                out.append(lines[i]).append('|');
            }
            return out.toString();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
