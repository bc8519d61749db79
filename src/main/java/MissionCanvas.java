/*
 * Runs a plane mission on a full-screen canvas. A worker thread loops about every 150 ms: it steps
 * the player and every actor while the mission clock runs, repaints synchronously, then passes any
 * pending key to processInput. Key callbacks only record keyCode and activeCommand, so game
 * changes happen inside that loop. gameState moves from a continue prompt (-1) through briefing,
 * map, target view and weapon-bay loadout (0 to 3) to flight (4), and paint draws a different
 * screen for each. Dialogs, the map, suspension and the pause clock share static fields, and
 * setClockPaused keeps paused time out of the mission timer.
 */
import com.nokia.mid.ui.DeviceControl;

final class MissionCanvas extends com.nokia.mid.ui.FullCanvas implements java.lang.Runnable
{

    private final GameMIDlet midlet;
    /**
     * Closed outline of the plane on the loadout screen, as x,y pairs in a 256 by 256 space that
     * paint scales to the screen; the last pair repeats the first, so the polyline closes.
     */
    private static final int[] outlinePoints = { 128, 1, 122, 10, 118, 28,
        112, 86, 106, 120, 40, 170, 40, 192, 108, 192, 108, 208,
        76, 240, 76, 252, 106, 252, 112, 242, 118, 242, 120, 252, 136, 252,
        138, 242, 144, 242, 150, 252, 180, 252, 180, 240, 148, 208, 148, 192,
        216, 192, 216, 170, 150, 120, 144, 86, 138, 28, 134, 10, 128, 1 };
    /**
     * Size of each bay rectangle, in the same 256-unit space as bays.
     */
    private static final int BAY_WIDTH = 16, BAY_HEIGHT = 60;
    /**
     * Index, 0 to 4, of the bay the loadout screen is editing.
     */
    private static int selectedBay = 0;
    /**
     * Top-left x,y of the five bays in 256-unit space, two ints per bay.
     */
    private static final int[] bays = { 30, 146, 72, 134, 120, 115, 168, 134, 210, 146 };
    /**
     * Content of each bay: 0 none, 1 extra fuel, 2 gun shells, 3 air to air, 4 air to ground, 5
     * bombs, as paint labels them; confirming the loadout turns these into fuel and ammo.
     */
    private static int[] bayState = new int[] {
        0, 0, 0, 0, 0
    };
    public static boolean showHud = true;
    /**
     * Blink counter for the "Select weapon!" banner: set to 1, run counts it up to 16 and then
     * back to 0, and paint shows the banner on odd values.
     */
    private static int weaponWarningTimer = 0;
    public static int counter = 0;
    public static int gameState = 0;
    /**
     * Set by keyReleased when a key is let go before the loop has handled it, so run clears the
     * key only after one handling pass.
     */
    public static boolean keyHeld=false;
    private static long lastFrameTime = Hero.startTime;
    /**
     * Same 1-to-16 blink counter as weaponWarningTimer, used for messageTitle and messageText; it
     * never passes 16, so a byte holds it.
     */
    public static byte messageTimer = 0;
    public static String messageTitle;
    public static String messageText;
    public static boolean warningActive;
    public static long frameTime;
    private static boolean lowFuelWarned;
    private static boolean lowArmourWarned;
    private static boolean hasTarget;
    private static boolean blinkPhase = true;
    /**
     * Target length of one loop pass in milliseconds; run sleeps for whatever is left of it.
     */
    public static final int frameBudgetMs = 150;
    /**
     * While set, dismissing a dialog opens the menu instead of resuming the clock.
     */
    public static boolean missionOver;
    public static boolean clockPaused;
    /**
     * Time the current pause began; resuming adds the time since then to the mission start time.
     */
    public static long pauseStart = System.currentTimeMillis();
    private static int pendingState;
    /**
     * Player position saved while state 2 moves the view to the target, and restored on leaving
     * it.
     */
    private static int savedX, savedY;
    public static int targetX = 0;
    public static int targetY = 0;
    public static boolean focusLost = false;
    public static int playerX = 45;
    public static int playerY = 45;
    public static int heading;
    public static int deltaX = 45;
    public static int deltaY = 45;
    public static int headingDelta;
    public static boolean suspended = false;
    public static int score;
    public static Actor player;
    /**
     * Last key code still to be handled, 0 when none; keys that handling does not clear stay set
     * and are handled again on each pass.
     */
    private static int keyCode;
    /**
     * 0 no key, 1 pressed but not yet handled, 2 handled at least once; keyReleased and run use it
     * to decide when to drop keyCode.
     */
    private static int activeCommand;
    private static Drawable currentDrawable;
    private static int radarSize = 60;
    public static javax.microedition.lcdui.Image[] weaponIcons;
    public static javax.microedition.lcdui.Image buttonIcon;
    /**
     * volatile because stopGame writes it from another thread while run reads it as its loop
     * condition.
     */
    private static volatile boolean running;
    private static Thread worker;
    private static String clockText;
    /**
     * Dialog painted in place of the world; while it is set the clock is normally paused.
     */
    public static TextPanel currentDialog = null;
    /**
     * Single slot for the next dialog; a later showDialog overwrites whatever is waiting here.
     */
    public static TextPanel queuedDialog = null;
    private static boolean hasMidpPause;
    /**
     * Last bearing drawRadar computed, passed back to findTangentAngle as its previous value.
     */
    private static int radarAngle = 180;
    public static final int panelHeight = 100;
    public static final int margin = 10;


    MissionCanvas(GameMIDlet midlet)
    {
		this.midlet = midlet;
        // Caches the world's player in the static player field, which run steps and isOutOfBounds
        // reads through getPlayer.
        player = GameWorld.player;
    }

    public void startGame()
    {
        Hero.loadImages();
        // Dialog images are loaded here only if a dialog is already waiting to be shown.
        if(currentDialog!=null) {
            TextPanel.loadImages();
        }
        // running must be true before the thread starts, or run would leave its loop at once.
        running = true;
        worker = new Thread(this);
        worker.start();
        System.gc();
		// Drops any key pressed before the loop started.
		keyCode = 0;
        activeCommand = 0;

        // Asks TextPanel to redraw its background on the next paint.
        TextPanel.needsBackground = true;
    }

    public void stopGame()
    {
        // run tests running at the top of each pass, so the worker ends after its current frame.
        running = false;
        worker = null;
        Hero.planeFrames = null;
        Hero.shadowFrames = null;
		TextPanel.unloadImages();
        System.gc();
    }

    /**
     * Each of these setters records the change from the previous value before storing the new one;
     * for example, playerX 45 set to 60 gives deltaX 15.
     */
    public static void updatePlayerX(int newX)
    {
        deltaX = newX - playerX;
        playerX = newX;
    }

    public static void updatePlayerY(int newY)
    {
        deltaY = newY - playerY;
        playerY = newY;
    }

    public static void updateHeading(int newHeading)
    {
        headingDelta = newHeading - heading;
        heading = newHeading;
    }

    /**
     * After this, the next dialog dismissal in handleAction opens the menu instead of resuming
     * play.
     */
    public static void endMission()
    {
        missionOver = true;
        GameUtils.vibrate(100, 2000L);
    }

    /**
     * Clears the flags only; unlike setClockPaused(false), it does not move the mission start
     * time, so any paused span counts as elapsed.
     */
    public static void clearPause()
    {
        missionOver = false;
        clockPaused=false;
    }

    /**
     * Also moves the GameUtils cursor onto the new target.
     */
    public static void setTarget(int newTargetX,int newTargetY)
    {
        targetX = newTargetX;
        targetY = newTargetY;
        GameUtils.setCursor(newTargetX, newTargetY);
    }

    public static Actor getPlayer()
    {
        return player;
    }

    /**
     * Formats the remaining seconds as zero-padded mm:ss: 125 gives 125/60 = 2 and 125%60 = 5, so
     * "02:05". Zero or less gives "00:00", and 100 minutes or more prints three minute digits.
     */
    public static void updateClock()
    {
        int timeLeft = MissionController.getRemainingTime();
        if (timeLeft > 0)
            clockText = (new StringBuffer()).append(
                timeLeft / 60 < 10 ? "0" : "").append(
                timeLeft / 60).append(
                timeLeft % 60 < 10 ? ":0" : ":").append(
                    timeLeft % 60).toString();
        else
            clockText = "00:00";
    }

    /**
     * The first dialog shows at once and a second one waits in the single queued slot; either way
     * the mission clock stops.
     */
    public static void showDialog(TextPanel dialog)
    {
        if (currentDialog == null)
            currentDialog = dialog;
        else
            queuedDialog = dialog;
        setClockPaused(true);
        pendingState = 1;
    }

    public static void showMessage(String message)
    {
        showDialog(new TextPanel(message));
    }

    /**
     * Pausing stamps pauseStart. Resuming moves MissionController.startTimeMillis forward by the
     * paused span, so remaining time leaves it out; a pause from 10,000 ms to 13,500 ms adds
     * 3,500. Pausing while already paused restarts pauseStart, so callers that may already be
     * paused resume first, which adds the earlier span before a new pause starts.
     */
    public static void setClockPaused(boolean paused)
    {
        if (paused)
        {
            pauseStart = System.currentTimeMillis();
            clockPaused = true;
            return;
        }
        else
        {
            MissionController.startTimeMillis += System.currentTimeMillis() - pauseStart;
            clockPaused = false;
            return;
        }
    }

    /**
     * Keeps TextPanel.showSuspended in step with suspended on every paint, and draws the banner
     * over whatever screen was painted.
     */
    private void paintOverlay(javax.microedition.lcdui.Graphics graphics)
    {
        if (suspended)
        {
			TextPanel.showSuspended =true;
            paintSuspendedBanner(graphics);
        } else
        {
			TextPanel.showSuspended =false;
        }
    }


    /**
     * Draws the continue prompt for state -1, the loadout screen for state 3, and otherwise either
     * the world with its HUD or the open dialog.
     */
    protected void paint(javax.microedition.lcdui.Graphics graphics)
    {

        try
        {

            graphics.setFont(GameUtils.smallFont);
            // Anchors come from MIDP Graphics: 33 is HCENTER|BOTTOM, 36 LEFT|BOTTOM and 40
            // RIGHT|BOTTOM, so "Yes" sits in the bottom-left corner and "No" in the bottom-right.
            if (gameState == -1)
            {
                graphics.setColor(0);
                graphics.fillRect(0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
                graphics.setColor(0xffffff);
                if (MissionController.missionId != -1)
                    graphics.drawString("Game saved.", GameUtils.screenWidth / 2, GameUtils.screenHeight / 2 - 11, 33);
                graphics.drawString("Continue?", GameUtils.screenWidth / 2, GameUtils.screenHeight / 2, 33);
                graphics.drawString("Yes", 1, GameUtils.screenHeight - 1, 36);
                graphics.drawString("No", GameUtils.screenWidth - 1, GameUtils.screenHeight - 1, 40);
                paintOverlay(graphics);
                return;
            }
            if (gameState == 3)
            {
                graphics.setColor(0);
                graphics.fillRect(0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
                graphics.setColor(0xf3ff00);
                // Each pass draws the segment from pair i to pair i+1, scaling both axes by screen
                // size over 256; on a 176-pixel-wide screen, x 128 becomes 88.
                for (int i = 0; i < outlinePoints.length / 2 - 1; i++)
                    graphics.drawLine(outlinePoints[i * 2] * GameUtils.screenWidth / 256, outlinePoints[i * 2 + 1] * GameUtils.screenHeight / 256, outlinePoints[i * 2 + 2] * GameUtils.screenWidth / 256, outlinePoints[i * 2 + 3] * GameUtils.screenHeight / 256);

                graphics.setColor(0);
                // Fills a 40 by 52 pixel black strip at the top centre, beneath the bay and weapon
                // boxes drawn afterwards.
                graphics.fillRect(GameUtils.screenWidth / 2 - 20, 0, 40, 52);
                for (int i = 0; i < bayState.length; i++)
                {
                    graphics.setColor(0xffffff);
                    // The bay number goes just below the bay, at y plus BAY_HEIGHT; x is the bay's
                    // left edge plus 8, half of BAY_WIDTH, with anchor 17 (HCENTER|TOP).
                    graphics.drawString("" + (i + 1), (bays[i * 2] + 8) * GameUtils.screenWidth / 256 + 1, (bays[i * 2 + 1] + BAY_HEIGHT) * GameUtils.screenHeight / 256 + 3, 17);
                    graphics.setColor(0x3a3a3a);
                    graphics.fillRoundRect(bays[i * 2] * GameUtils.screenWidth / 256, bays[i * 2 + 1] * GameUtils.screenHeight / 256, BAY_WIDTH * GameUtils.screenWidth / 256 + 1, BAY_HEIGHT * GameUtils.screenHeight / 256 + 1, 10, 10);
                    // Empty bays are outlined and loaded bays filled, red when selected. The fill
                    // is one pixel larger because drawRoundRect covers width+1 by height+1 pixels.
                    if (bayState[i] == 0)
                    {
                        if (selectedBay == i)
                            graphics.setColor(0xff0000);
                        else
                            graphics.setColor(0xffffff);
                        graphics.drawRoundRect(bays[i * 2] * GameUtils.screenWidth / 256, bays[i * 2 + 1] * GameUtils.screenHeight / 256, BAY_WIDTH * GameUtils.screenWidth / 256, BAY_HEIGHT * GameUtils.screenHeight / 256, 10, 10);
                    } else
                    {
                        if (selectedBay == i)
                            graphics.setColor(0xff0000);
                        else
                            graphics.setColor(0xffffff);
                        graphics.fillRoundRect(bays[i * 2] * GameUtils.screenWidth / 256, bays[i * 2 + 1] * GameUtils.screenHeight / 256, BAY_WIDTH * GameUtils.screenWidth / 256 + 1, BAY_HEIGHT * GameUtils.screenHeight / 256 + 1, 10, 10);
                    }
                }

                // Each label is drawn twice, first in black one pixel down and right, then in
                // colour, to give a drop shadow.
                graphics.setColor(0x3a3a3a);
                graphics.fillRect(GameUtils.screenWidth / 2 - GameUtils.screenWidth * 6 / 32, 3, GameUtils.screenWidth * 6 / 16, GameUtils.smallFont.getHeight() + 5);
                graphics.setColor(0x7f7f7f);
                graphics.drawRect(GameUtils.screenWidth / 2 - GameUtils.screenWidth * 6 / 32, 3, GameUtils.screenWidth * 6 / 16, GameUtils.smallFont.getHeight() + 5);
                graphics.setColor(0);
                graphics.drawString((new StringBuffer()).append("Bay : ").append(selectedBay + 1).toString(), GameUtils.screenWidth / 2 + 1, 7, 17);
                graphics.setColor(0xd2be2b);
                graphics.drawString((new StringBuffer()).append("Bay : ").append(selectedBay + 1).toString(), GameUtils.screenWidth / 2, 6, 17);
                GameUtils.drawImageCentered(graphics, MenuScreen.arrowImage, 37, 10, 0, 2);
                GameUtils.drawImageCentered(graphics, MenuScreen.arrowImage, GameUtils.screenWidth - 36, 10, 1, 2);
                graphics.setColor(0x3a3a3a);
                graphics.fillRect(GameUtils.screenWidth / 2 - GameUtils.screenWidth * 9 / 32, 29, GameUtils.screenWidth * 9 / 16, GameUtils.smallFont.getHeight() + 5);
                graphics.setColor(0x7f7f7f);
                graphics.drawRect(GameUtils.screenWidth / 2 - GameUtils.screenWidth * 9 / 32, 29, GameUtils.screenWidth * 9 / 16, GameUtils.smallFont.getHeight() + 5);
                // icon indexes weaponIcons: gun shells 3, air to air 0, air to ground 1, bombs 2.
                // Gun shells show two icons per side and the other weapons three; none and fuel
                // show no icon.
                int icon = -1;
                int iconCount = 3;
                String label;
                switch (bayState[selectedBay]) {
                    case 0:
                        label = "None";
                        icon = -1;
                        break;
                    case 1:
                        label = "Extra fuel";
                        icon = -1;
                        break;
                    case 2:
                        label = "Gun shells";
                        icon = 3;
                        iconCount = 2;
                        break;
                    case 3:
                        label = "Air to air";
                        icon = 0;
                        break;
                    case 4:
                        label = "Air to ground";
                        icon = 1;
                        break;
                    case 5:
                        label = "Bombs";
                        icon = 2;
                        break;
                    default:
                        label = "";
                        break;
                }
                graphics.setColor(0);
                graphics.drawString(label, GameUtils.screenWidth / 2 + 1, 33, 17);
                graphics.setColor(0xd2be2b);
                graphics.drawString(label, GameUtils.screenWidth / 2, 32, 17);
                if (icon != -1)
                {
                    int offset = 0;
                    // Icons line up inward from both edges: anchor 6 (LEFT|VCENTER) on the left
                    // and 10 (RIGHT|VCENTER) on the right, each step moving by one icon width.
                    for (int i = 0; i < iconCount; i++)
                    {
                        graphics.drawImage(weaponIcons[icon], 4 + offset, 36, 6);
                        graphics.drawImage(weaponIcons[icon], GameUtils.screenWidth - 4 - offset, 36, 10);
                        offset += weaponIcons[icon].getWidth();
                    }

                }
                GameUtils.drawImageCentered(graphics, buttonIcon, GameUtils.screenWidth / 2, 25, 0, 2);
                GameUtils.drawImageCentered(graphics, buttonIcon, GameUtils.screenWidth / 2, 48, 1, 2);
                graphics.drawString("Ready", 2, GameUtils.screenHeight - 2, 36);
                // Shown on odd counter values only, so the banner flashes on alternate frames,
                // eight times between 1 and 16.
                if (weaponWarningTimer > 0 && weaponWarningTimer % 2 == 1)
                {
                    graphics.setColor(0xdd0000);
                    graphics.fillRect(15, GameUtils.screenHeight / 2 - 12, GameUtils.screenWidth - 30, 24);
                    graphics.setColor(0);
                    graphics.drawString("Select weapon!", GameUtils.screenWidth / 2 + 1, GameUtils.screenHeight / 2 - 3 + 8, 33);
                    graphics.setColor(0xffffff);
                    graphics.drawString("Select weapon!", GameUtils.screenWidth / 2, GameUtils.screenHeight / 2 - 4 + 8, 33);
                }
                paintOverlay(graphics);
                return;
            }
            if (currentDialog == null)
            {
                graphics.setColor(0xbc9945);
                graphics.fillRect(0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
                // A 5-pixel strip on the struck edge: hitSide 1 bottom, 2 left, 3 top, 4 right.
                // Resetting it after drawing makes the flash last a single frame.
                if (Hero.hitSide > 0)
                {
                    graphics.setColor(0x8d0000);
                    if (Hero.hitSide == 3)
                        graphics.fillRect(0, 0, GameUtils.screenWidth, 5);
                    if (Hero.hitSide == 2)
                        graphics.fillRect(0, 0, 5, GameUtils.screenHeight);
                    if (Hero.hitSide == 4)
                        graphics.fillRect(GameUtils.screenWidth - 5, 0, 5, GameUtils.screenHeight);
                    if (Hero.hitSide == 1)
                        graphics.fillRect(0, GameUtils.screenHeight - 5, GameUtils.screenWidth, 5);
                    Hero.hitSide = 0;
                }
                graphics.setColor(0);
                // Layering follows call order: decorations, then what drawAll paints, then visible
                // scenery, then visible nodes, each over the last; currentDrawable is the shared
                // iteration cursor.
                GameWorld.drawDecorations(graphics);
                GameWorld.drawAll(graphics);
                for (currentDrawable = GameWorld.firstVisibleScenery(); currentDrawable != null; currentDrawable = GameWorld.nextVisibleScenery())
                    currentDrawable.draw(graphics);

				graphics.setColor(0, 0, 0);
                for (currentDrawable = GameWorld.firstVisibleNode(); currentDrawable != null; currentDrawable = GameWorld.nextVisibleNode())
                    currentDrawable.draw(graphics);

                // State 2 is the target view: the HUD and marker are hidden, and a "TARGET" label
                // is shown.
                if (gameState != 2)
                {
                    paintHud(graphics);
                    paintTargetMarker(graphics);
                } else
                {
                    graphics.setColor(0xdd0000);
                    graphics.drawString("TARGET", GameUtils.screenWidth / 2, 10, 33);
                }
                if (GameUtils.mapShown)
                    GameUtils.paintMap(graphics);

                // Same odd-value blink as the weapon banner, with the title above the centre line
                // and the text below it, both shadowed.
                if (messageTimer > 0 && messageTimer % 2 == 1)
                {
                    graphics.setColor(0);
                    graphics.drawString(messageTitle, GameUtils.screenWidth / 2 + 1, GameUtils.screenHeight / 2 - 10, 33);
                    graphics.setColor(0xffffff);
                    graphics.drawString(messageTitle, GameUtils.screenWidth / 2, GameUtils.screenHeight / 2 - 11, 33);
                    graphics.setColor(0);
                    graphics.drawString(messageText, GameUtils.screenWidth / 2 + 1, GameUtils.screenHeight / 2 + 1, 33);
                    graphics.setColor(0xffffff);
                    graphics.drawString(messageText, GameUtils.screenWidth / 2, GameUtils.screenHeight / 2, 33);
                }
            } else
            {
                // An open dialog replaces the whole world view.
                currentDialog.paint(graphics, showHud);
            }
            paintOverlay(graphics);
            // "Next" over the bottom-left corner appears in states 0 to 2, and in flight only when
            // a dialog is open.
            if (gameState != 4 || currentDialog != null)
            {
                graphics.setColor(0xffffff);
                graphics.drawString("Next", 1, GameUtils.screenHeight - 1, 36);
            }
        }
        catch (Exception ex)
        {
            // A failure in one frame is printed and does not leave paint; the next repaint tries
            // again.
            ex.printStackTrace();
        }
    }


    /**
     * Red band across the middle of the screen, with the text drawn in black one pixel lower and
     * then in white.
     */
    public static void paintSuspendedBanner(javax.microedition.lcdui.Graphics graphics)
    {
        graphics.setColor(0xdd0000);
        graphics.fillRect(15, GameUtils.screenHeight / 2 - 12, GameUtils.screenWidth - 30, 24);
        graphics.setColor(0);
        graphics.drawString("GAME SUSPENDED", GameUtils.screenWidth / 2 + 1, GameUtils.screenHeight / 2 - 4 + 9, 33);
        graphics.setColor(0xffffff);
        graphics.drawString("GAME SUSPENDED", GameUtils.screenWidth / 2, GameUtils.screenHeight / 2 - 4 + 8, 33);
    }

    /**
     * value is a percentage of a 64-pixel bar growing upward from y; health 50 fills 32 pixels,
     * from y-32 to y.
     */
    private static void drawBar(javax.microedition.lcdui.Graphics graphics, int color, int x, int y, int value)
    {
        int barWidth = 4;
        int barHeight = 64;
        graphics.setColor(color);
        graphics.fillRect(x, y - barHeight * value / 100, barWidth, barHeight * value / 100);
    }


    private static void drawRadar(javax.microedition.lcdui.Graphics graphics, int x, int y)
    {
        int radarHalf = 8;
		int radarX = x - 1, radarY = y - radarHalf;

        // Heading strip 100 pixels wide, centred on the top edge: double-width marks at both ends
        // and the middle, and short ticks every 10 pixels between them.
        int stripX = (GameUtils.screenWidth - 100) / 2;
        graphics.drawLine(stripX, 0, stripX, 6);
        graphics.drawLine(stripX + 1, 0, stripX + 1, 6);
        graphics.drawLine(stripX + 100, 0, stripX + 100, 6);
        graphics.drawLine(stripX + 100 / 2, 0, stripX + 100 / 2, 6);
        graphics.drawLine(stripX + 1 + 100, 0, stripX + 1 + 100, 6);
        graphics.drawLine(stripX + 1 + 100 / 2, 0, stripX + 1 + 100 / 2, 6);
        for (int i = 1; i < 10; i++)
            graphics.drawLine(stripX + i * 10, 0, stripX + i * 10, 4);


		// Bearing to the home runway: heading plus findTangentAngle's result, shifted and
		// normalised, then mapped onto the strip as angle*100/360, so 180 lands on the centre mark
		// at stripX+50. A blue dot marks it.
		radarAngle = 180 + heading + GameUtils.findTangentAngle(playerX, playerY, GameWorld.homeRunway.posX, GameWorld.homeRunway.posY, radarAngle, 10) - 90;
		radarAngle = GameUtils.normalizeAngle(radarAngle + 180);
		int cursorX = radarAngle * 100 / 360 + stripX;
		graphics.setColor(0xFF);
		graphics.fillArc(cursorX-2, 2, 4, 4, 0, 360);

        // Same mapping toward the target, seeded with the runway bearing just stored in
        // radarAngle; a red dot marks it.
        radarAngle = 180 + heading + GameUtils.findTangentAngle(playerX, playerY, targetX, targetY, radarAngle, 10) - 90;
        radarAngle = GameUtils.normalizeAngle(radarAngle + 180);
        int targetCursorX = radarAngle * 100 / 360 + stripX;
        graphics.setColor(0xFF0000);
        graphics.fillArc(targetCursorX-2, 2, 4, 4, 0, 360);


        // The box frame flashes red and black with blinkPhase while the player is marked or a
        // missile is incoming.
        if (GameWorld.player.marked || GameWorld.missileIncoming)
            if (blinkPhase)
                graphics.setColor(0xdd0000);
            else
                graphics.setColor(0);
        else
            graphics.setColor(0);
        drawTargetIcon(graphics, GameUtils.screenWidth - 27, GameUtils.screenHeight - 27);

        graphics.setColor(0xff0000);
        // Plots each living obstacle of the current waypoint: the offset from the player, rotated
        // by heading, is divided by 25 and shifted by 12 so the player sits at the box centre,
        // then clamped to 0..24. A rotated offset of (250, -50) gives (22, 10); 400 would give 28,
        // clamped to 24.
        if (GameWorld.obstacles != null)
            for (int index = 0; index < GameWorld.obstacles[MissionController.waypointIndex].length; index++)
                if (!GameWorld.obstacles[MissionController.waypointIndex][index].isDead())
                {
                    int dotX = (int)GameUtils.rotatePointX(GameWorld.obstacles[MissionController.waypointIndex][index].posX - playerX, GameWorld.obstacles[MissionController.waypointIndex][index].posY - playerY, 0, 0, heading) / 25 + 12;
                    int dotY = (int)GameUtils.rotatePointY(GameWorld.obstacles[MissionController.waypointIndex][index].posX - playerX, GameWorld.obstacles[MissionController.waypointIndex][index].posY - playerY, 0, 0, heading) / 25 + 12;
                    if (dotX < 0)
                        dotX = 0;
                    else if (dotX > 24)
                        dotX = 24;
                    if (dotY < 0)
                        dotY = 0;
                    else if (dotY > 24)
                        dotY = 24;
                    graphics.drawRect(GameUtils.screenWidth - 27 + dotX - 1, GameUtils.screenHeight - 27 + dotY - 1, 2, 2);
                }

    }

    /**
     * 24 by 24 square outline with open corners and one-pixel gaps in each side, crossed through
     * its centre.
     */
    private static void drawTargetIcon(javax.microedition.lcdui.Graphics graphics, int x, int y)
    {
        graphics.drawLine(x + 1, y, x + 8, y);
        graphics.drawLine(x + 10, y, x + 14, y);
        graphics.drawLine(x + 16, y, x + 23, y);
        graphics.drawLine(x + 24, y + 1, x + 24, y + 8);
        graphics.drawLine(x + 24, y + 10, x + 24, y + 14);
        graphics.drawLine(x + 24, y + 16, x + 24, y + 23);
        graphics.drawLine(x + 23, y + 24, x + 16, y + 24);
        graphics.drawLine(x + 14, y + 24, x + 10, y + 24);
        graphics.drawLine(x + 8, y + 24, x + 1, y + 24);
        graphics.drawLine(x, y + 23, x, y + 16);
        graphics.drawLine(x, y + 14, x, y + 10);
        graphics.drawLine(x, y + 8, x, y + 1);
        graphics.drawLine(x + 12, y, x + 12, y + 24);
        graphics.drawLine(x, y + 12, x + 24, y + 12);
    }

    /**
     * Drawn only while airborne. It follows the target when weapon 1 or 2 has one; otherwise it is
     * a fixed reticle at the top centre, y 26.
     */
    private void paintTargetMarker(javax.microedition.lcdui.Graphics graphics)
    {
        Hero hero = GameWorld.player;
        if (!hero.airborne)
            return;
        graphics.setColor(0xaa00);
        if (Hero.target != null && (Hero.selected == 1 || Hero.selected == 2))
            paintSymbol(graphics, Hero.target.screenX(), Hero.target.screenY());
        else
            paintSymbol(graphics, GameUtils.screenWidth / 2, 26);
    }

    /**
     * One symbol per selected weapon; values outside 0 to 3 draw nothing.
     */
    private void paintSymbol(javax.microedition.lcdui.Graphics graphics, int x, int y)
    {
        switch (Hero.selected) {
            case 0:
                // circle, then the cross of case 3
                graphics.drawArc(x - 5, y - 5, 10, 10, 0, 360);
            case 3:
                graphics.drawLine(x - 6, y, x + 6, y);
                graphics.drawLine(x, y - 6, x, y + 6);
                break;
            // Diamond with 6-pixel arms.
            case 1:
                graphics.drawLine(x, y - 6, x - 6, y);
                graphics.drawLine(x - 6, y, x, y + 6);
                graphics.drawLine(x, y + 6, x + 6, y);
                graphics.drawLine(x + 6, y, x, y - 6);
                break;
            // 12-pixel square.
            case 2:
                graphics.drawRect(x - 6, y - 6, 12, 12);
                break;
        }
    }

    /**
     * blinkPhase flips on every HUD paint, driving both the low-level bar blink and the radar
     * frame blink.
     */
    private static void paintHud(javax.microedition.lcdui.Graphics graphics)
    {
        blinkPhase =! blinkPhase;
		Hero hero = GameWorld.player;
		// Red lock box when weapon 1 or 2 has a target, the same test paintTargetMarker uses.
		if(hero.target != null && hero.selected > 0 && hero.selected < 3)
			graphics.setColor(0xFF0000);
		else
			graphics.setColor(0);
		graphics.fillRect(GameUtils.screenWidth-8, 13, 5, 5);
		graphics.setColor(0);
		graphics.drawRect(GameUtils.screenWidth-10, 11, 8, 8);
        graphics.drawLine(0, 24, 8, 24);
        graphics.drawLine(GameUtils.screenWidth, 24, GameUtils.screenWidth - 8, 24);
        graphics.drawLine(0, 95, 8, 95);
        graphics.drawLine(GameUtils.screenWidth, 95, GameUtils.screenWidth - 8, 95);

        // In flight, the first drop below 30 starts the blinking message and latches the warning.
        // The latch clears once health is back at 30, and while latched the bar shows on alternate
        // frames only. "Return to base." is added only while retries remain.
        if (GameWorld.player.health < 30 && !lowArmourWarned && gameState == 4)
        {
            lowArmourWarned = true;
            messageTimer = 1;
            messageTitle = "Low armour!";
            if (MissionController.retries > 0)
                messageText = "Return to base.";
            else
                messageText = "";
        }
        if (GameWorld.player.health >= 30)
            lowArmourWarned = false;

        if (!lowArmourWarned || blinkPhase)
            drawBar(graphics, 0xaa0000, 2, 92, GameWorld.player.health);
        // Same latch as armour, with a fuel threshold of 20.
        if (GameWorld.player.fuel < 20 && !lowFuelWarned && gameState == 4)
        {
            lowFuelWarned = true;
            messageTimer = 1;
            messageTitle = "Low fuel!";
            if (MissionController.retries > 0)
                messageText = "Return to base.";
            else
                messageText = "";
        }
        if (GameWorld.player.fuel >= 20)
            lowFuelWarned = false;

        if (!lowFuelWarned || blinkPhase)
            drawBar(graphics, 0xaa00, GameUtils.screenWidth - 6, 92, GameWorld.player.fuel);
        graphics.setColor(0);
        // Power is shown times 25; power 3 reads "75".
        graphics.drawString((new StringBuffer()).append("").append(GameWorld.player.power * 25).toString(), 2, 12, 20);
        graphics.setColor(0);
        // The gun (weapon 0) shows icon 3 with a count; other weapons draw one
        // weaponIcons[selected-1] per round left.
        if (Hero.selected == 0)
        {
            graphics.drawImage(weaponIcons[3], 2, GameUtils.screenHeight - 9, 0);
            graphics.drawString((new StringBuffer()).append("").append(Hero.currentAmmo()).toString(), 13, GameUtils.screenHeight - 10, 20);
        } else
        {
            for (int i = 0; i < Hero.currentAmmo(); i++)
                graphics.drawImage(weaponIcons[Hero.selected - 1], 3 + i * weaponIcons[Hero.selected - 1].getWidth(), GameUtils.screenHeight - 7, 6);

        }

        drawRadar(graphics, GameUtils.screenWidth - 10, GameUtils.screenHeight - 10);
	}

	/**
	 * Only records the key; run's next pass hands it to processInput.
	 */
	protected void keyPressed(int key)
    {
        keyCode = key;
        activeCommand = 1;
		keyHeld=false;
	}

	/**
	 * A key already handled is dropped now. Otherwise keyHeld lets run drop it after one handling
	 * pass, so a tap shorter than a frame still acts once.
	 */
	protected void keyReleased(int key)
    {
		if(activeCommand > 1)
        {
			activeCommand = 0;
			keyCode = 0;
			keyHeld=false;
		}
        else
			keyHeld=true;
	}

	/**
	 * action is the Canvas game action of keyCode. Keys cleared here act once per press; keys left
	 * set (steering, fire with 5 or the FIRE action, power) repeat every frame while held. The
	 * left soft key becomes FIRE and is cleared, so it fires once per press.
	 */
	private static void handleKey(int action)
    {
        if (keyCode == KEY_SOFTKEY1) {
			action = FIRE;
			keyCode = 0;
		}
        if (keyCode == KEY_NUM7)
        {
			Hero.startAnimation();
			keyCode = 0;
			activeCommand = 2;
			return;
		}

        if (action == LEFT)
        {
            GameWorld.player.rotateCw(true);
            return;
		}

        if (action == RIGHT)
        {
            GameWorld.player.rotateCcw(true);
            return;
		}
		// Weapon switching, firing and power work only while airborne.
		if(!Hero.isAirborne())
			return;
		if(keyCode == KEY_NUM3)
        {
			Hero.nextWeapon();
			keyCode = 0;
			activeCommand=2;
			return;
		}

        if (keyCode == KEY_NUM1)
        {

		    Hero.prevWeapon();
			keyCode = 0;
			activeCommand=2;
			return;
		}

        if (keyCode == KEY_NUM5 || action == FIRE)
        {

			GameWorld.player.fire();
			return;
		}

        if (action == UP)
        {
            Hero.raisePower();
            return;
		}

        if (action == DOWN)
        {

		    Hero.lowerPower();
		}
	}

	/**
	 * Runs only while a dialog is open and its opening has finished. Up and down are ignored. A
	 * confirm resumes the clock (or opens the menu once the mission is over), then shows the
	 * queued dialog or closes this one and unloads panel images. Any other key is discarded.
	 */
	private void handleAction(int action)
    {
		switch(action){
			case UP:
				activeCommand=2;
				break;
			case DOWN:
				activeCommand=2;
				break;
			default:
				if (action == FIRE || keyCode == KEY_NUM5 || keyCode == KEY_SOFTKEY1)
                {
                    if (!missionOver)
                        setClockPaused(false);
                    else
                        midlet.showMenu(false);

					if (queuedDialog != null)
                    {
                        currentDialog = queuedDialog;
                        queuedDialog = null;
						// Resuming and then pausing again adds the span already paused before a
						// new pause starts for the next dialog.
						MissionCanvas.setClockPaused(true);
                    }
                    else
                    {
                        currentDialog = null;
						TextPanel.unloadImages();
                    }
				}
                keyCode = 0;
				activeCommand=2;
				break;
		}
	}

    /**
     * True outside a square of half-width 1600+margin around the origin; margin 200 means beyond
     * ±1800, while exactly ±1800 still counts as inside.
     */
    public static boolean isOutOfBounds(int margin)
    {
		int limit=1600;

        if (getPlayer().getPosX() < -(limit + margin) || getPlayer().getPosX() > limit + margin ||
                    getPlayer().getPosY() < -(limit + margin) || getPlayer().getPosY() > limit + margin)
            return true;
        return false;
    }

    /**
     * Empties every bay and selects the first, ready for a new loadout.
     */
    public static void resetLoadout()
    {
		for(int i=0;i < bayState.length;i++)
            bayState[i] = 0;
        selectedBay = 0;
	}



	/**
	 * run calls this only while a key is set.
	 */
	public void processInput()
    {

        // After hideNotify, the first key only wakes the game: the clock resumes only in flight,
        // and the key is swallowed.
        if(suspended)
        {
            suspended = false;
			TextPanel.showSuspended =false;
			TextPanel.needsBackground=true;
            if(gameState==4)setClockPaused(false);

			keyCode = 0;
            activeCommand = 0;
			return;
		}

		// Cleared here, so only the wake-up and the state changes below that set it ask for a
		// background.
		TextPanel.needsBackground=false;

        // -7 is FullCanvas.KEY_SOFTKEY2. It opens the menu in every state but -1, where it means
        // "No"; any open pause is resumed first so its span is counted before the new pause.
        if (keyCode == -7 && gameState != -1)
        {
			keyCode = 0;
            activeCommand = 0;

            if(clockPaused)setClockPaused(false);
            setClockPaused(true);
            midlet.showMenu(!missionOver);

			return;
		}

        int iSelected = -1;

		// Cases 0 and 3 return, and -1, 1 and 2 clear the key before leaving, so only states with
		// no case here, such as 4, reach the dialog, map and flight handling below with a key
		// still set.
		switch(gameState){
			case -1:
				// Left soft key (-6) accepts and goes to the briefing; right soft key (-7)
				// declines.
				if(keyCode != 0)
                {
                    if (keyCode == -6)
                    {
                        gameState+=1;
						TextPanel.needsBackground=true;
                    }
                    else if (keyCode == -7)
                    {
                        // With missionId -1, declining skips to the flight state with the HUD off
                        // and the mission ended, so the next dialog dismissal opens the menu.
                        if (MissionController.missionId == -1)
                        {
                            gameState = 4;
							currentDialog=null;
							TextPanel.needsBackground=true;

                            GameWorld.player.setMarked(false);
                            showHud = false;
                            MissionController.showMessage("");
                            endMission();
                            keyCode = 0;
                            activeCommand = 2;
                            return;
                        }
                        setClockPaused(true);

                        midlet.showMenu(false);
						return;
                    }

                }
				keyCode = 0;
                activeCommand = 2;
				break;
            case 0:
				if(keyCode!=0){

                    // The FIRE game action is turned into 53, the code for '5', so fire, 5 and the
                    // left soft key all confirm.
                    if (getGameAction(keyCode) == 8)
                        keyCode = 53;
                    if (keyCode == -6 || keyCode == 53)
                    {
                        // Leaving the briefing drops its dialog and shows the map.
                        currentDialog = null;

                        gameState += 1;
                        GameUtils.mapShown = true;
                    }
                }

				keyCode = 0;
                activeCommand = 2;
				return;
			case 1:
				if(keyCode != 0)
                {
                    if(getGameAction(keyCode) == 8)
                        keyCode = 53;

                    // Saves the position and moves the view 30 units right of the target, then
                    // clears the loadout. With missionId -1 there is no return, so the key falls
                    // into case 2 still set, which restores the position at once and goes to state
                    // 3, skipping the target view.
                    if (keyCode == -6 || keyCode == 53)
                    {
                        GameUtils.mapShown = false;
                        savedY = playerY;
                        savedX = playerX;
                        playerX = targetX + 30;
                        playerY = targetY;
                        gameState += 1;
                        resetLoadout();
                        if (MissionController.missionId != -1)
                        {
                            keyCode = 0;
							activeCommand=2;
                            return;
                        }
                    }
                    else
                    {
                        // Any other key on the map is dropped.
                        keyCode = 0;
                        activeCommand = 2;
                        return;
                    }
                }
                // falls through to the target view
            case 2:
                // Confirming the target view restores the saved position and moves on to the
                // loadout.
                if (keyCode != 0)
                {
                    if (getGameAction(keyCode) == 8)
                        keyCode = 53;
                    if (keyCode == -6 || keyCode == 53)
                    {
                        playerY = savedY;
                        playerX = savedX;
                        gameState += 1;
                    }
                }
                keyCode = 0;
                activeCommand = 2;
                break;
            case 3:
                if (keyCode != 0)
                {
                    // Canvas game actions: UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8.
                    iSelected = getGameAction(keyCode);
                    switch (iSelected) {
                        case 1:

                            // Up cycles the selected bay forward with wrap-around: mission 1
                            // allows 0 to 1 (none, fuel), mission 2 allows 0 to 2 (up to gun
                            // shells), and others allow 0 to 5. In mission 2 a bay goes 0, 1, 2,
                            // 0.
                            if (MissionController.missionId == 1)
                            {
                                if (bayState[selectedBay] < 1)
                                    bayState[selectedBay]+=1;
                                else
                                    bayState[selectedBay] = 0;
                            }
                            else if (MissionController.missionId == 2)
                            {
                                if (bayState[selectedBay] < 2)
                                    bayState[selectedBay]+=1;
                                else
                                    bayState[selectedBay] = 0;
                            }

                            else if (bayState[selectedBay] < 5)
                                bayState[selectedBay]+=1;
                            else
                                bayState[selectedBay] = 0;
                            break;
                        case 6:

                            // Down cycles backward, wrapping from 0 to the mission's maximum.
                            if (MissionController.missionId == 1)
                            {
                                if (bayState[selectedBay] > 0)
                                    bayState[selectedBay]--;
                                else
                                    bayState[selectedBay] = 1;
                            }
                            else if (MissionController.missionId == 2)
                            {
                                if (bayState[selectedBay] > 0)
                                    bayState[selectedBay]--;
                                else
                                    bayState[selectedBay] = 2;
                            }

                            else if (bayState[selectedBay] > 0)
                                bayState[selectedBay]--;
                            else
                                bayState[selectedBay] = 5;
                            break;
                        case 5:

                            // Right selects the next bay, wrapping from 4 to 0.
                            if (selectedBay < 4)
                                selectedBay++;
                            else
                                selectedBay = 0;
                            break;
                        case 2:

                            // The left soft key is skipped, so if it maps to LEFT it confirms
                            // without also moving the selection.
                            if (keyCode != -6)
                            {
                                if (selectedBay > 0)
                                    selectedBay--;
                                else
                                    selectedBay = 4;
                            }
                            break;
                        case 8:

                            keyCode = 53;
                            break;
                    }
                }
                if (keyCode == -6 || keyCode == 53)
                {
                    // True when any bay holds 2 to 5, a weapon. Every mission except mission 1
                    // needs one; otherwise the warning starts blinking.
                    boolean canFire = ((bayState[4] > 1 && bayState[4] < 6)
                            || (bayState[1] > 1 && bayState[1] < 6)
                            || (bayState[2] > 1 && bayState[2] < 6)
                            || (bayState[3] > 1 && bayState[3] < 6)
                            || (bayState[0] > 1 && bayState[0] < 6));
                    if (!canFire && MissionController.missionId != 1)
                    {
                        weaponWarningTimer = 1;
                    }
                    else
                    {
                        // Ammo is rebuilt from the bays: 100 gun shells per shell bay and 3 rounds
                        // per missile or bomb bay. Fuel starts at 25 and gains 25 per fuel bay.
                        // Bays (1, 2, 3, 3, 5) give fuel 50, ammo[0] 100, ammo[1] 6, ammo[3] 3.
                        Hero.ammo[3] = 0;
                        Hero.ammo[2] = 0;
                        Hero.ammo[1] = 0;
                        Hero.ammo[0] = 0;
                        Hero.fuel=25;
                        for (int i = 0; i < bayState.length; i++)
                        {
                            switch (bayState[i]) {
                                case 1:
                                    GameWorld.player.fuel += 25;
                                    break;
                                case 2:
                                    Hero.ammo[0] += 100;
                                    break;
                                case 3:
                                    Hero.ammo[1] += 3;
                                    break;
                                case 5:
                                    Hero.ammo[3] += 3;
                                    break;
                                case 4:
                                    Hero.ammo[2] += 3;
                                    break;
                            }
                        }

                        // Four fuel bays would give 125, which is cut to 100.
                        if (GameWorld.player.fuel > 100) GameWorld.player.fuel = 100;
                        GameWorld.player.resetSelection();
                        gameState += 1;
                        GameWorld.player.moveForward(0, true);
                        weaponWarningTimer = 0;
                        // A notice appears only when 0 or 1 re-arm is left.
                        if (MissionController.retries == 0)
                        {
                            messageTimer = 1;
                            messageTitle = "No re-arm and re-fuel";
                            messageText = "left.";
                        }
                        else if (MissionController.retries == 1)
                        {
                            messageTimer = 1;
                            messageTitle = "1 re-arm and re-fuel";
                            messageText = "left.";
                        }
                        // Paints the first flight frame before the clock starts running.
                        repaint();
                        serviceRepaints();
                        setClockPaused(false);
                    }
                }
                keyCode = 0;
                activeCommand = 2;
                return;
        }
		// Keys are dropped until the dialog's opening reaches step 2.
		if (currentDialog != null && keyCode != 0)
        {
            if (currentDialog.openingStep >= 2)
		        handleAction(getGameAction(keyCode));
            else
            {
                keyCode = 0;
                activeCommand = 0;
            }
		} else if (GameUtils.mapShown && keyCode !=0)
        {
            // With the map open, any key closes it and is used up.
            GameUtils.mapShown = false;
			keyCode = 0;
            activeCommand = 0;
		}

        // Flight keys act only while the clock runs. '0' (48) opens the map, and other keys go to
        // handleKey; activeCommand 2 lets release or run drop the key.
        if (!clockPaused && keyCode != 0)
        {
            if (keyCode == 48)
            {
                GameUtils.mapShown = true;
                keyCode = 0;
                activeCommand = 2;
            }
            else if (keyCode !=0) {
                handleKey(getGameAction(keyCode));
            }
			activeCommand = 2;
        }

	}

	public void run()
    {
		while(running){
            if(isShown())
            {
				long start = System.currentTimeMillis();
				// A key released before it was handled is dropped now that a pass has acted on it.
				if(keyHeld)
                {
					if(activeCommand>1)
                    {
						keyHeld=false;
						activeCommand=0;
						keyCode = 0;
					}
                }

                // A finished dialog fakes a press of '5', so processInput dismisses it like a
                // confirm.
                if(currentDialog != null)
                {
                    if( currentDialog.finished)
                    {
						activeCommand=1;
						keyCode=53;
					}
				}
                // Both counters run from 1 to 16 and then stop at 0 until set again.
                if (weaponWarningTimer > 0 && weaponWarningTimer < 16)
                    weaponWarningTimer++;
                else
                    weaponWarningTimer = 0;

				if (messageTimer > 0 && messageTimer < 16)
                    messageTimer++;
                else
                    messageTimer = 0;

				// The world advances only while the clock runs and the map is closed, so dialogs,
				// loadout, menu pauses and suspension freeze it.
				if (!clockPaused && !GameUtils.mapShown)
                {
                    ((Hero) player).update();
                    GameWorld.player.chooseTarget();
                    // Beyond ±1800, each pass adds a bullet 100 units off the player. Beyond
                    // ±1600, the warning shows once, when the player is first marked; inside, the
                    // mark clears.
                    if (isOutOfBounds(200))
                        GameWorld.tryAddBullet(player.getPosX() + 100, player.getPosY() + 100, player, (byte)1);
                    else if (isOutOfBounds(0))
                    {

                        if (!GameWorld.player.marked)
                        {
                            messageTimer = 1;

                            messageTitle = "Warning!";
                            messageText = "Return to mission!";
                        }
                        GameWorld.player.setMarked(true);
                    }
                    else
                    {
                        GameWorld.player.setMarked(false);
                    }
                    MissionController.updateMission();
                    updateClock();
                    // Steps every actor in the list from GameWorld.head through next.
                    Actor actor = GameWorld.head;
                    if (!GameUtils.mapShown)
                        do
                        {
                            if (actor == null)
                                break;
                            actor.advance();
                            actor = actor.next;
                        } while (true);

                }
                repaint();
                serviceRepaints();

                // keep the backlight on every frame
                DeviceControl.setLights(0, 100);
                // Input is handled after the paint, so its effects appear on the next frame.
                if(keyCode!=0 )
                    processInput();

				// A pass of 40 ms leaves 110, so frameTime is 40 and the thread sleeps 110 ms; a
				// pass over budget still sleeps 20 ms.
				long remaining = frameBudgetMs - (System.currentTimeMillis() - start);
				frameTime = frameBudgetMs - remaining;
                if (remaining > 0L)
                {
                    try
                    {
                        Thread.sleep(remaining);
                    }
                    catch(Exception ignored) { }
                } else
                {
                    try
                    {
                        Thread.sleep(20L);
                    }
                    catch(Exception ignored) { }
                }
			}
        }
	}

    /**
     * Marks the game suspended and pauses the clock, counting any open pause first; the next key
     * press wakes it in processInput.
     */
    protected void hideNotify()
    {
        suspended = true;
        if(clockPaused)setClockPaused(false);
        setClockPaused(true);
    }
}
