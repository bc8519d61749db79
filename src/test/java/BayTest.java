/*
 * Checks which loads the bay screen accepts on different campaign missions, and the fuel and
 * ammunition that a finished load gives. The class starts the phone once and unlocks levels up to
 * 4. After each test, soft key 2 leaves the mission, so the next test can walk the menu again.
 */
import javax.microedition.lcdui.Canvas;

import com.nokia.mid.ui.FullCanvas;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class BayTest {

    @BeforeClass
    public static void start() {
        Phone.start();
        // Unlocking level 4 lets Phone.campaign reach every mission used below.
        MenuScreen.maxLevel = 4;
    }

    @After
    public void leave() {
        // Leaves the mission, so the next test's Phone.campaign finds the menu.
        Phone.gameKey(FullCanvas.KEY_SOFTKEY2);
    }

    @Test
    public void trainingOneLoadsExtraFuelOnly() {
        Phone.campaign(1);
        Phone.toBays();
        // 2 twice wraps bay 1 back to none; bay 2 takes fuel; 8 in bay 3 wraps to fuel
        Phone.load(2, 1, -1);
        assertEquals(4, MissionCanvas.gameState);
        // Fuel reads 75 here against 50 when no extra fuel is loaded in the other tests, so the
        // fuel load adds 25.
        assertEquals(75, Hero.fuel);
        assertArrayEquals(new int[4], Hero.ammo);
    }

    @Test
    public void trainingTwoNeedsAWeaponAndLoadsFuelOrGunShells() {
        Phone.campaign(2);
        Phone.toBays();
        Phone.load(1, 3);
        // Leaving with no weapon loaded is refused, so the bay screen stays at state 3.
        assertEquals("no weapon: the plane stays", 3, MissionCanvas.gameState);
        // Two presses of 4 and one of 6 bring the cursor back to the second bay, whose load the
        // following presses change.
        Phone.gameKeys(Canvas.KEY_NUM4, 2);
        Phone.gameKey(Canvas.KEY_NUM6);
        Phone.load(2);
        assertEquals(4, MissionCanvas.gameState);
        assertEquals(50, Hero.fuel);
        assertArrayEquals(new int[] {100, 0, 0, 0}, Hero.ammo);
    }

    @Test
    public void laterMissionsLoadAnyOfTheFive() {
        Phone.campaign(4);
        Phone.toBays();
        Phone.load(1, 2, 3, 4, 5);
        assertEquals(4, MissionCanvas.gameState);
        assertEquals(50, Hero.fuel);
        // The five loads give 100 gun shells and 3 of each of the other three weapons.
        assertArrayEquals(new int[] {100, 3, 3, 3}, Hero.ammo);
        assertEquals("the gun is chosen first", 0, Hero.selected);
    }
}
