/*
 * Checks that leaving through EXIT writes the settings to the Falcon record store, stops the menu
 * thread and lets MicroEmulator end the MIDlet.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import com.nokia.mid.ui.FullCanvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

public class ExitTest {

    @Test
    public void exitSavesTheSettingsAndEndsTheMidlet() throws Exception {
        GameMIDlet midlet = Phone.start();
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());
        // The store starts empty, so the one record found afterwards is the one the exit wrote.
        assertEquals(0, RecordStore.openRecordStore("Falcon", true).getNumRecords());
        MenuScreen.vibrationOn = false;
        // Back on the menu selects EXIT, and 5 confirms it.
        Phone.menuKey(FullCanvas.KEY_SOFTKEY2);
        Phone.menuKey(Canvas.KEY_NUM5);
        Phone.waitFor("the menu thread ended", () -> !MenuScreen.thread.isAlive());
        assertEquals(1, RecordStore.openRecordStore("Falcon", false).getNumRecords());
        // Setting the flag back to true before loadSettings shows that false comes from the store.
        MenuScreen.vibrationOn = true;
        MenuScreen.loadSettings();
        assertFalse(MenuScreen.vibrationOn);
        Phone.waitFor("MicroEmulator ended the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
