/*
 * Runs the main menu as a full-screen canvas driven by its own thread. start loads the images and
 * launches run, which counts down the logo splash, turns a pending key into a menu action through
 * handleInput, and repaints about every 150 ms until running is cleared. Key events only record
 * keyCode and set keyPending, so every menu action runs on the menu thread. Menu state lives in
 * static fields and so outlasts any one instance. When the loop ends, control passes to the game
 * or the midlet is destroyed; sound, vibration, highest level and best score persist in the
 * "Falcon" record store.
 */
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class MenuScreen extends FullCanvas implements Runnable {

    /**
     * Wrapped once at class load, so the Help popup hands ready-made lines to the TextPanel
     * String[] constructor instead of wrapping again on every open.
     */
    public static final String[] helpText =
            GameUtils.wrapText("A short description of the keys.^^" +
            "Accelerate.^2^" +
            "Decelerate.^8^" +
            "Turn left.^4^" +
            "Turn Right.^6^" +
            "Take off / Land.^7^" +
            "Change weapon.^1 or 3^" +

            "Fire selected weapon.^5^" +

            "Show in-game map.^0^^" +

            "You can re-arm and re-fuel if you land back on your airfield.^^" +

            "Play the training missions to learn " +
            "how to control your plane.", 6);

    /**
     * Kept as one string; the TextPanel String constructor wraps it each time the About popup
     * opens.
     */
    public static final String aboutText =
            "Northwind Studio presents:^^" +
            "360 Fighting Falcon^" +
            "Version 1.0^^" +
            "Powered by Redline Works Buzzard 360 Rotation Engine.^^" +
            "'360 Fighting Falcon'^is presented to you by Northwind Studio and its partner Redline Works. " +
            "Northwind Studio and Redline Works work together to deliver a quality gaming experience.^^www.^" +
            "redlineworks.example^www.^northwindstudio.example";

    /**
     * Indexes 0 to 7 form the main ring that LEFT and RIGHT cycle through, and 8 to 10 form the
     * options ring entered from OPTIONS; the same index chooses both the label and the FIRE action
     * in handleInput.
     */
    public static final String[] menuItems = { "CONTINUE", "ARCADE MODE", "CAMPAIGN", "OPTIONS",
            "HIGH SCORE", "HELP", "ABOUT", "EXIT", "SOUND: ", "VIBRATION: ", "BACK", "BACK" };
    /**
     * Suffix appended to the current label; updateToggleIndex picks ON or OFF for the sound and
     * vibration items and the empty entry for all others.
     */
    public static final String toggleLabels[] = { "", "ON", "OFF" };

    /**
     * Set by hideNotify when the canvas loses the screen; while set, paint shows the suspended
     * text, and the next FIRE only clears it instead of triggering a menu item.
     */
    private static boolean suspended = false;
    static TextPanel popup;
    static Image arrowImage;
    static Image bgImage;

    static int menuIndex;
    static int lastK = -1;
    static boolean loading = false;
    /**
     * Frames left on the logo splash; run subtracts one per frame, so at 150 ms per frame the
     * splash lasts roughly 40 × 150 = 6000 ms unless a key sets it to 0.
     */
    static int splash = 40;
    static int toggleIndex;
    /**
     * keyCode and keyPending hand a key press from the event thread to run, which clears
     * keyPending once handleInput has acted on it.
     */
    static int keyCode = 0;
    static boolean keyPending = false;
    /**
     * When false, CONTINUE (index 0) is skipped while navigating and the cursor starts on
     * CAMPAIGN.
     */
    static boolean continueAvailable = false;
    static boolean soundOn = true;
    static boolean vibrationOn = true;
    static boolean exitRequested = false;
    static int selectionStep = 1;
    /**
     * Highest selectable campaign level, persisted by saveSettings; the campaign picker cycles
     * missionLevel through 1..maxLevel.
     */
    static int maxLevel = 1;
    static int missionLevel = maxLevel;
    static int bestScore = 0;
    static boolean inCampaign = false;
    static final int centerY = GameUtils.screenHeight - 24;
    /**
     * Volatile because stop can clear it from another thread while run polls it.
     */
    static volatile boolean running;
    static Thread thread;
    private static final int frameMillis = 150;
    /**
     * Splash logos; run drops them once the splash ends, and l1 being non-null also marks that the
     * menu tune has not been started yet.
     */
    Image l1;
    Image l2;
    Image l3;
    final GameMIDlet midlet;
    /**
     * Horizontal offset of the two background halves; paint lowers it by 16 per frame, so from 160
     * the halves meet in the centre after 10 frames.
     */
    private int scrollOffset = 160;

    public MenuScreen(GameMIDlet midlet) {
        this.midlet = midlet;
        // The cursor starts on CONTINUE when a game can be resumed, otherwise on CAMPAIGN.
        menuIndex = continueAvailable ? 0 : 2;
        // If any logo fails to load, the remaining fields stay null.
        try {
            l1 = Image.createImage("/l1.png");
            l2 = Image.createImage("/l2.png");
            l3 = Image.createImage("/l3.png");
        } catch (Exception ex) {
        }
    }

    /**
     * Draws one of three states in priority order: the splash, an open popup with a back hint, or
     * the menu with its sliding background and the current label.
     */
    protected void paint(Graphics g) {
        if (splash > 0) {
            g.setColor(0xffffff);
            g.fillRect(0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
            g.drawImage(l1, GameUtils.screenWidth / 2, 5,
                    Graphics.TOP | Graphics.HCENTER);
            g.drawImage(l2, GameUtils.screenWidth / 2, 40,
                    Graphics.TOP | Graphics.HCENTER);
            g.drawImage(l3, GameUtils.screenWidth / 2, 75,
                    Graphics.TOP | Graphics.HCENTER);
            return;
        }

        try {
            // The suspended flag is copied into TextPanel so an open popup draws the suspended
            // banner and stops scrolling.
            TextPanel.showSuspended = false;
            if (suspended) {
                TextPanel.showSuspended = true;
            }
            try {
                if (popup != null) {
                    // Popups are painted only while the canvas is shown; the back hint is drawn
                    // regardless.
                    if (this.isShown()) {
                        popup.paint(g, false);
                    }
                    g.setColor(0x444444);
                    g.drawString("Back to menu", 1,
                            GameUtils.screenHeight - 1,
                            Graphics.BOTTOM | Graphics.LEFT);
                    return;
                }
            } catch (Exception ex) {
            }

            if (scrollOffset > 0) {
                scrollOffset -= 16;
            }
            // The top half of the background is clipped and shifted left by scrollOffset, the
            // bottom half shifted right, so the halves slide towards each other; anchor 3 is
            // HCENTER | VCENTER.
            if (bgImage != null) {
                g.setColor(0x2d526c);
                g.fillRect(0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
                g.setClip(0, 0, GameUtils.screenWidth, GameUtils.screenHeight / 2);
                g.drawImage(bgImage, GameUtils.screenWidth / 2 - scrollOffset,
                        GameUtils.screenHeight / 2, 3);
                g.setClip(0, GameUtils.screenHeight / 2,
                        GameUtils.screenWidth, GameUtils.screenHeight / 2);
                g.drawImage(bgImage, GameUtils.screenWidth / 2 + scrollOffset,
                        GameUtils.screenHeight / 2, 3);
            }

            g.setFont(GameUtils.boldFont);
            g.setColor(0xffffff);

            TextPanel.showSuspended = false;
            // Each label is drawn twice, first in black one pixel down and right and then in
            // white, to give it a drop shadow.
            if (loading) {
                g.setColor(0x000000);
                g.drawString("Loading...", GameUtils.screenWidth / 2 + 1,
                        GameUtils.screenHeight - 17 + 1,
                        Graphics.BOTTOM | Graphics.HCENTER);


                g.setColor(0xffffff);
                g.drawString("Loading...", GameUtils.screenWidth / 2,
                        GameUtils.screenHeight - 17,
                        Graphics.BOTTOM | Graphics.HCENTER);
            } else if (suspended) {
                TextPanel.showSuspended = true;
                g.setColor(0x000000);
                g.drawString("GAME SUSPENDED", GameUtils.screenWidth / 2 + 1,
                        GameUtils.screenHeight - 17 + 1,
                        Graphics.BOTTOM | Graphics.HCENTER);


                g.setColor(0xffffff);
                g.drawString("GAME SUSPENDED", GameUtils.screenWidth / 2,
                        GameUtils.screenHeight - 17,
                        Graphics.BOTTOM | Graphics.HCENTER);

            } else if (!inCampaign) {
                g.setColor(0);
                g.drawString(menuItems[menuIndex] + toggleLabels[toggleIndex],
                        GameUtils.screenWidth / 2 + 1,
                        GameUtils.screenHeight - 17 + 1,
                        Graphics.BOTTOM | Graphics.HCENTER);
                g.setColor(0xffffff);
                g.drawString(menuItems[menuIndex] + toggleLabels[toggleIndex],
                        GameUtils.screenWidth / 2,
                        GameUtils.screenHeight - 17,
                        Graphics.BOTTOM | Graphics.HCENTER);
            } else {
                // Levels 1 to 3 are shown as training and higher levels as missions counted from
                // 1, so missionLevel 5 reads "MISSION: 2".
                if (missionLevel > 3) {
                    g.setColor(0);
                    g.drawString("MISSION: " + (missionLevel - 3),
                            GameUtils.screenWidth / 2 + 1,
                            GameUtils.screenHeight - 17 + 1,
                            Graphics.BOTTOM | Graphics.HCENTER);
                    g.setColor(0xffffff);
                    g.drawString("MISSION: " + (missionLevel - 3),
                            GameUtils.screenWidth / 2,
                            GameUtils.screenHeight - 17,
                            Graphics.BOTTOM | Graphics.HCENTER);
                } else {
                    g.setColor(0);
                    g.drawString("TRAINING: " + missionLevel,
                            GameUtils.screenWidth / 2 + 1,
                            GameUtils.screenHeight - 17 + 1,
                            Graphics.BOTTOM | Graphics.HCENTER);
                    g.setColor(0xffffff);
                    g.drawString("TRAINING: " + missionLevel,
                            GameUtils.screenWidth / 2,
                            GameUtils.screenHeight - 17,
                            Graphics.BOTTOM | Graphics.HCENTER);
                }
            }

            // The background drawing left a half-screen clip, so the full screen is restored
            // before the title and arrows.
            g.setClip(0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
            g.setColor(0x000000);
            g.drawString("MENU", GameUtils.screenWidth / 2 + 1, 21, Graphics.BOTTOM | Graphics.HCENTER);
            g.setColor(0xffffff);
            g.drawString("MENU", GameUtils.screenWidth / 2, 20, Graphics.BOTTOM | Graphics.HCENTER);
            GameUtils.drawImageCentered(g, arrowImage, 5, GameUtils.screenHeight - 22, 0, 2);
            GameUtils.drawImageCentered(g, arrowImage, GameUtils.screenWidth - 5, GameUtils.screenHeight - 22, 1, 2);
        } catch (Exception ex) {
        }
        // The soft key labels are drawn outside the try block, so they still appear when drawing
        // the menu body throws.
        g.setColor(0xb1ddec);
        g.drawString("Select", 0, GameUtils.screenHeight - 1,
                Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("Back", GameUtils.screenWidth - 1, GameUtils.screenHeight - 1,
                Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Called every frame by run, so after a toggle the ON or OFF suffix follows soundOn and
     * vibrationOn without further bookkeeping.
     */
    private static void updateToggleIndex() {
        if (menuIndex == 8) {
            toggleIndex = soundOn ? 1 : 2;
            return;
        }
        if (menuIndex == 9) {
            toggleIndex = vibrationOn ? 1 : 2;
            return;
        }
        toggleIndex = 0;
    }

    protected void keyPressed(int keyCode) {
        // The first key during the splash only ends it and is not passed to the menu.
        if (splash > 0) {
            splash = 0;
            return;
        }

        MenuScreen.keyCode = keyCode;
        keyPending = true;
    }

    /**
     * Resets the menu flags and starts a new menu thread; the tune starts here only when the logos
     * are already gone, otherwise run starts it when the splash ends.
     */
    public void start() {
        loading = false;
        try {
            arrowImage = Image.createImage("/p.png");
            bgImage = Image.createImage("/r.png");
        } catch (Exception ex) {
        }
        suspended = false;
        running = true;
        inCampaign = false;
        thread = new Thread(this);
        thread.start();
        if (l1 == null) {
            GameUtils.playTune();
        }
    }

    /**
     * Clearing running ends the run loop; bgImage is released here and reloaded by the next start.
     */
    public void stop() {
        GameUtils.soundOn = soundOn;
        GameUtils.vibraOn = vibrationOn;
        running = false;
        thread = null;
        bgImage = null;
        GameUtils.stopTune();
        System.gc();
    }

    /**
     * Works in two stages: raw soft keys are first mapped to an action or handled directly, then
     * the game action moves the cursor or performs the selected item.
     */
    private void handleInput() {
        int action = -1;
        switch (keyCode) {
            // The right soft key backs out one level: it closes the campaign picker, closes an
            // open score, help or about popup through the FIRE toggle, returns from options to
            // OPTIONS, and otherwise jumps to EXIT.
            case FullCanvas.KEY_SOFTKEY2:
                if (inCampaign) {
                    inCampaign = false;
                    break;
                }
                if ((menuIndex == 4 || menuIndex == 5 || menuIndex == 6) && popup != null) {
                    action = Canvas.FIRE;
                    break;
                }
                if (menuIndex == 8 || menuIndex == 9 || menuIndex == 10) {
                    menuIndex = 3;
                    break;
                }
                menuIndex = 7;
                break;
            case FullCanvas.KEY_SOFTKEY1:
                action = Canvas.FIRE;
                break;
            default:
                action = this.getGameAction(keyCode);
                break;
        }
        switch (action) {
            // Moving the cursor closes any open popup.
            case Canvas.LEFT:
                popup = null;
                if (inCampaign) {
                    // The campaign picker wraps from level 1 round to maxLevel.
                    if (missionLevel > 1) {
                        --missionLevel;
                    } else {
                        missionLevel = maxLevel;
                    }
                    break;
                }

                // Options wrap from 8 to 10. In the main ring, stepping below 0, or onto 0 when
                // CONTINUE is unavailable, wraps to EXIT, so from 1 without a saved game LEFT
                // gives 7.
                if (menuIndex == 8) {
                    menuIndex = 10;
                } else {
                    --menuIndex;
                }
                if (!continueAvailable && menuIndex == 0 || menuIndex < 0) {
                    menuIndex = 7;
                }


                break;
            case Canvas.RIGHT:
                popup = null;

                if (inCampaign) {
                    if (missionLevel < maxLevel) {
                        ++missionLevel;
                    } else {
                        missionLevel = 1;
                    }
                    break;
                }

                // Options wrap from 10 to 8, and stepping past EXIT at 7 wraps to CONTINUE or,
                // without a saved game, to ARCADE MODE.
                if (menuIndex == 10) {
                    menuIndex = 8;
                    break;
                }
                ++menuIndex;
                if (menuIndex == 8) {
                    menuIndex = continueAvailable ? 0 : 1;
                }

                break;
            case Canvas.FIRE: // Fire
                // A FIRE press while suspended only restarts the tune and asks the popup to redraw
                // its background; it selects no menu item.
                if (suspended) {
                    GameUtils.playTune();
                    suspended = false;
                    TextPanel.showSuspended = false;
                    TextPanel.needsBackground = true;
                    break;
                }
                switch (menuIndex) {
                    case 0:
                        // Resume
                        MissionCanvas.suspended = false;
                        // Ending the loop makes run call showGame. The clock is unpaused when
                        // MissionCanvas.gameState is 4, then paused again if a dialog is open, so
                        // an open dialog wins.
                        running = false;

                        if (MissionCanvas.gameState == 4) {
                            MissionCanvas.setClockPaused(false);
                        }

                        if (MissionCanvas.currentDialog != null) {
                            MissionCanvas.setClockPaused(true);
                        }
                        break;
                    case 1:
                        // Arcade Mode
                        MissionController.missionId = -1;
                        // loading, repaint and serviceRepaints get "Loading..." on screen before
                        // the blocking world reset and mission load.
                        loading = true;
                        repaint();
                        serviceRepaints();
                        GameWorld.reset();
                        MissionController.missionId = -1;

                        MissionCanvas.suspended = false;
                        MissionController.stage = 1;
                        MissionController.loadMission();
                        MissionCanvas.updateClock();
                        running = false;
                        break;
                    case 2: // Campaign
                        // The first FIRE opens the level picker at the highest unlocked level; a
                        // second FIRE loads the chosen missionLevel.
                        if (!inCampaign) {
                            inCampaign = true;
                            missionLevel = maxLevel;
                            break;
                        }
                        MissionController.missionId = missionLevel;
                        loading = true;
                        repaint();
                        serviceRepaints();
                        GameWorld.reset();
                        MissionCanvas.suspended = false;
                        MissionController.loadMission();
                        MissionCanvas.updateClock();
                        running = false;
                        break;
                    case 3:
                        // Options
                        menuIndex = 8;

                        break;
                    case 4:
                        // FIRE toggles the popup; closing it also releases the panel images.
                        if (popup == null) {
                            popup = new TextPanel("High Score:^^" + bestScore);
                        } else {
                            popup = null;
                            TextPanel.unloadImages();
                        }
                        break;
                    case 5:
                        if (popup == null) {
                            popup = new TextPanel(helpText);
                        } else {
                            popup = null;
                            TextPanel.unloadImages();
                        }
                        break;
                    case 6:
                        if (popup == null) {
                            popup = new TextPanel(aboutText);
                        } else {
                            popup = null;
                            TextPanel.unloadImages();
                        }
                        break;
                    case 7:
                        // Exit
                        running = false;
                        exitRequested = true;

                        break;
                    case 8:
                        // The tune is stopped and restarted so the new sound setting applies at
                        // once, and the choice is saved immediately.
                        soundOn = !soundOn;
                        GameUtils.soundOn = soundOn;
                        GameUtils.stopTune();
                        GameUtils.playTune();
                        saveSettings();
                        break;
                    case 9:
                        vibrationOn = !vibrationOn;
                        GameUtils.vibraOn = vibrationOn;
                        saveSettings();

                        break;
                    case 10:
                        menuIndex = 3;
                        break;
                }
                break;
            default:
                break;
        }
        keyPending = false;
    }

    /**
     * Also moves the cursor, so the next menu opens on CONTINUE or CAMPAIGN to match.
     */
    public static void setContinueAvailable(boolean continueAvailable) {
        MenuScreen.continueAvailable = continueAvailable;
        menuIndex = continueAvailable ? 0 : 2;
    }

    public void run() {
        long millis, remainingMillis;

        // While the canvas is not shown, the loop does no work.
        while (running) {
            if (!this.isShown()) {
                continue;
            }

            if (splash > 0) {
                splash--;
            } else {
                // On the first frame after the splash the tune starts once, and the logos are
                // released.
                if (l1 != null) {
                    GameUtils.playTune();
                }
                l1 = null;
                l2 = null;
                l3 = null;
            }
            millis = System.currentTimeMillis();

            // A popup that has scrolled to its end is closed as if the 5 key was pressed
            if (popup != null && popup.finished) {
                keyPending = true;
                keyCode = Canvas.KEY_NUM5;
            }

            // Input is handled before updateToggleIndex and the repaint, so the frame shows the
            // result of the key.
            if (keyPending) {
                handleInput();
            }

            updateToggleIndex();

            this.repaint();
            this.serviceRepaints();

            // Called every frame to keep the display light on at level 100.
            DeviceControl.setLights(0, 100);
            // Sleeps whatever is left of the 150 ms frame: if the frame's work took 40 ms, it
            // sleeps 110 ms; an overrun frame still sleeps 20 ms.
            remainingMillis = millis +
                    frameMillis - System.currentTimeMillis();
            millis = frameMillis - remainingMillis;

            if (remainingMillis > 0) {
                try {
                    Thread.sleep(remainingMillis);
                } catch (Exception ignored) {
                }
            } else {
                try {
                    Thread.sleep(20);
                } catch (Exception ignored) {
                }
            }
        }

        // Reached once running is cleared, by FIRE on CONTINUE, a game mode or EXIT, or by stop.
        if (!exitRequested) {
            midlet.showGame();
        } else {
            midlet.destroyApp(true);
        }
    }

    /**
     * Writes sound, vibration, maxLevel and bestScore as two booleans and two ints, the order
     * loadSettings reads them back in. The store keeps one record: the one with the newest ID is
     * deleted before the new bytes are added.
     */
    public static void saveSettings() {

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        DataOutputStream dataout = new DataOutputStream(output);
        try {
            dataout.writeBoolean(soundOn);
            dataout.writeBoolean(vibrationOn);
            dataout.writeInt(maxLevel);
            dataout.writeInt(bestScore);
        } catch (IOException ex) {
        }

        try {
            RecordStore rs = RecordStore.openRecordStore("Falcon", true);
            if (rs.getNumRecords() != 0) {
                rs.deleteRecord(rs.getNextRecordID() - 1);
            }
            byte[] b = output.toByteArray();
            rs.addRecord(b, 0, b.length);
            rs.closeRecordStore();
        } catch (Exception ex) {
        }
    }

    /**
     * Marks the menu suspended so that, on return, it shows GAME SUSPENDED and waits for FIRE.
     */
    protected void hideNotify() {
        GameUtils.stopTune();
        suspended = true;
    }

    /**
     * Sets missionId and maxLevel to 1 first; if the store is empty or any read fails, the catch
     * leaves those defaults and whatever sound and vibration values were already in place.
     */
    public static void loadSettings() {
        byte[] data = null;
        MissionController.missionId = 1;
        maxLevel = 1;
        try {
            RecordStore rs = RecordStore.openRecordStore("Falcon", true);
            if (rs.getNumRecords() != 0) {
                data = rs.getRecord(rs.getNextRecordID() - 1);
            }
            rs.closeRecordStore();

            ByteArrayInputStream input = new ByteArrayInputStream(data);
            DataInputStream datain = new DataInputStream(input);
            soundOn = datain.readBoolean();
            vibrationOn = datain.readBoolean();
            GameUtils.soundOn = soundOn;
            GameUtils.vibraOn = vibrationOn;
            maxLevel = datain.readInt();
            bestScore = datain.readInt();
        } catch (Exception ex) {
        }
    }
}
