/*
 * Drives the menu with key presses and checks where the selection goes. It covers the popups of
 * items 4 to 6 and the sound and vibration toggles in the options submenu, which are saved to and
 * read back from the Falcon record store. The tests share the menu state of one started MIDlet, so
 * each sets menuIndex before it starts.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import com.nokia.mid.ui.FullCanvas;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MenuTest {

    @BeforeClass
    public static void start() {
        Phone.start();
    }

    @Test
    public void rightAndLeftWalkTheItemsWithoutContinueAndBackGoesToExit() {
        MenuScreen.menuIndex = 2;
        // Going right from 2 walks up to 7 and then wraps to 1, skipping index 0.
        int[] right = {3, 4, 5, 6, 7, 1, 2};
        for (int i = 0; i < right.length; i++) {
            Phone.menuKey(Canvas.KEY_NUM6);
            assertEquals(right[i], MenuScreen.menuIndex);
        }
        // Two left presses from 2 go through 1 and wrap to EXIT at 7.
        Phone.menuKey(Canvas.KEY_NUM4);
        Phone.menuKey(Canvas.KEY_NUM4);
        assertEquals("EXIT", MenuScreen.menuItems[MenuScreen.menuIndex]);
        Phone.menuKey(Canvas.KEY_NUM4);
        // From 6, back jumps to EXIT.
        Phone.menuKey(FullCanvas.KEY_SOFTKEY2);
        assertEquals("EXIT", MenuScreen.menuItems[MenuScreen.menuIndex]);
    }

    @Test
    public void highScoreHelpAndAboutOpenAPanelThatClosesOnAKeyOrAtItsEnd() {
        for (int item = 4; item <= 6; item++) {
            MenuScreen.menuIndex = item;
            Phone.menuKey(Canvas.KEY_NUM5);
            assertNotNull(MenuScreen.popup);
            // Help closes on 5, while the high score and about panels close on soft key 2, and
            // each returns to its own item.
            Phone.menuKey(item == 5 ? Canvas.KEY_NUM5 : FullCanvas.KEY_SOFTKEY2);
            assertNull(MenuScreen.popup);
            assertEquals(item, MenuScreen.menuIndex);
        }
        MenuScreen.menuIndex = 4;
        Phone.menuKey(Canvas.KEY_NUM5);
        assertTrue(Phone.text(MenuScreen.popup).contains("High Score:||" + MenuScreen.bestScore));
        // Left alone, the high score panel scrolls to its end and closes itself.
        Phone.waitFor("the panel scrolled to its end and closed", () -> MenuScreen.popup == null);
        assertEquals(4, MenuScreen.menuIndex);
    }

    @Test
    public void optionsToggleAndAreReadBackFromTheRecordStore() throws Exception {
        MenuScreen.menuIndex = 3;
        // Item 3 opens the options submenu, where 5 flips the selected toggle.
        Phone.menuKey(Canvas.KEY_NUM5);
        assertEquals("SOUND: ON", MenuScreen.menuItems[MenuScreen.menuIndex] + MenuScreen.toggleLabels[MenuScreen.toggleIndex]);
        Phone.menuKey(Canvas.KEY_NUM5);
        assertEquals("SOUND: OFF", MenuScreen.menuItems[MenuScreen.menuIndex] + MenuScreen.toggleLabels[MenuScreen.toggleIndex]);
        assertFalse(GameUtils.soundOn);
        Phone.menuKey(Canvas.KEY_NUM6);
        Phone.menuKey(Canvas.KEY_NUM5);
        assertEquals("VIBRATION: OFF", MenuScreen.menuItems[MenuScreen.menuIndex] + MenuScreen.toggleLabels[MenuScreen.toggleIndex]);
        assertFalse(GameUtils.vibraOn);
        Phone.menuKey(Canvas.KEY_NUM6);
        Phone.menuKey(Canvas.KEY_NUM6);
        // Two more right presses reach item 8, and back returns to OPTIONS at 3.
        assertEquals(8, MenuScreen.menuIndex);
        Phone.menuKey(FullCanvas.KEY_SOFTKEY2);
        assertEquals(3, MenuScreen.menuIndex);

        // Leaving the options wrote exactly one record.
        assertEquals(1, RecordStore.openRecordStore("Falcon", false).getNumRecords());
        // the next start reads them back
        MenuScreen.soundOn = true;
        MenuScreen.vibrationOn = true;
        MenuScreen.loadSettings();
        assertFalse(MenuScreen.soundOn);
        assertFalse(MenuScreen.vibrationOn);
        MenuScreen.menuIndex = 3;
        Phone.menuKey(Canvas.KEY_NUM5);
        Phone.menuKey(Canvas.KEY_NUM5);
        // Left from SOUND wraps to BACK, and choosing BACK returns to item 3.
        Phone.menuKey(Canvas.KEY_NUM4);
        assertEquals("BACK", MenuScreen.menuItems[MenuScreen.menuIndex]);
        Phone.menuKey(Canvas.KEY_NUM5);
        assertEquals(3, MenuScreen.menuIndex);
        assertTrue(GameUtils.soundOn);
    }
}
