/*
 * Player aircraft: holds the plane's flight and weapon state, mostly in static fields shared with
 * the rest of the game, and draws the plane each frame. update moves the plane by power and the
 * held side keys and burns fuel. draw runs the takeoff or landing animation that startAnimation
 * begins, picks the plane, shadow and exhaust images, and eases the turn frame back to the middle.
 * Turns go through the rotateCw/rotateCcw overrides, which tilt the turn frame before the shared
 * heading change. fire spends ammunition from the selected slot, and hitBy/takeDamage record
 * damage and the side it came from.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class Hero extends Actor
{
    
    static final int ICON_HEIGHT = 15;
    static final int ICON_WIDTH = 35;
    static final int UNIT_STEP = 1;
    static final int TURN_STEP = 1;
    public static final int MAX_POWER = 12;
    public static final int MIN_POWER = 5;
    static final int ORIGIN_X = (GameUtils.screenWidth - ICON_HEIGHT) / 2;
    static final int ORIGIN_Y = (GameUtils.screenHeight - ICON_WIDTH) / 2;
    /**
     * Throttle; raisePower/lowerPower keep it in MIN_POWER..MAX_POWER, but the landing, takeoff
     * and wreck code in draw takes it down to 0 and back up.
     */
    public static int power = MIN_POWER;
    /**
     * Index of the turn frame in planeFrames, 0..4 with 2 as the middle; turns move it and draw
     * eases it back.
     */
    private static int facing = 3;
    /**
     * Set by a turn so that the next draw skips the easing step once, letting the tilted frame
     * show for at least one frame.
     */
    private static boolean skipFacing = false;
    static final int FACING_MAX = 4;
    static final int FACING_MID = 2;
    static final int FACING_MIN = 0;
    public static boolean charging = false;
    public static boolean leftHeld = false;
    public static boolean rightHeld = false;
    public static Actor target;
    public static Drawable hud;
    public static short hitSide = 0;
    public static boolean paused = false;
    public static int tick = 0;
    private static int frameCounter = 0;
    private static final int FRAME_CYCLE = 25;
    public static int fuel = 0;
    public static int selected = 0;
    private static boolean showFlash = false;
    private static boolean flashPending = false;
    private static boolean blinkOn = false;
    private static boolean blinkState = false;
    public static boolean airborne = true;
    public static int stage = 0;
    public static int animTimer = 0;
    private static int spare = 0;
    public static boolean animating;
    private static boolean wasAirborne;
    private static int exhaustTimer = 0;
    /**
     * Rounds per weapon slot; slot 0 is the gun, and slots 1 to 3 fire projectiles.
     */
    public static int[] ammo = new int[4];
    public static long startTime;
    public static Image[] planeFrames;
    public static Image[] shadowFrames;
    public static Image exhaustImage;
    private static int bobFrame = 0;
    public static Actor opponent = null;
    public boolean marked = false;

    Hero(int playerPosX, int playerPosY, int playerAngle)
    {
        posX = playerPosX;
        posY = playerPosY;
        angle = playerAngle;
        opponent = null;
    }

    static void loadImages()
    {
        try
        {
            // Seven plane frames: indexes 0..4 are the turn frames chosen by facing, and 5 and 6
            // are the stage 1 and stage 2 frames.
            planeFrames = GameUtils.splitFrames(Image.createImage("/f.png"),
                    new short[] { 19, 22, 24, 22, 19, 21, 15 },
                    new short[] { 30, 30, 30, 30, 30, 25, 21 }, 7);
            // Only two shadow frames, indexed by stage, which is why draw skips the shadow at
            // stage 2.
            shadowFrames = GameUtils.splitFrames(Image.createImage("/g.png"),
                    new short[] { 22, 20 },
                    new short[] { 29, 25 }, 2);
        }
        catch (Exception e)
        {
        }

    }

    public void update()
    {
        // Side keys slide the plane 5 units sideways while it still moves forward by power,
        // measured in the plane's own frame and rotated by its heading.
        if (leftHeld)
        {
            moveBy(-UNIT_STEP * 5, -power);
        }
        else if (rightHeld)
        {
            moveBy(UNIT_STEP * 5, -power);
        }
        else
        {
            // With zero power and no side key the plane stays put, returning before the key flags
            // are cleared and before fuel is counted.
            if (power == 0)
            {
                return;
            }
            moveForward(-power, true);
        }

        // Key flags last for one update, so input must set them again every frame.
        rightHeld = leftHeld = false;
        // One fuel unit per 26 moving updates: frameCounter counts from 0 to 25, and the next
        // update spends the unit and resets the counter. With no fuel the counter just keeps
        // growing.
        if (frameCounter >= FRAME_CYCLE && fuel > 0)
        {
            fuel--;
            frameCounter = 0;
        }
        else
        {
            frameCounter++;
        }
    }

    public static void raisePower()
    {
        if (animating)
        {
            return;
        }
        // Shows the exhaust image on the next draw, even when power is already at the maximum.
        exhaustTimer = 1;
        if (power < MAX_POWER)
        {
            power++;
        }
    }

    public static void lowerPower()
    {
        if (animating)
        {
            return;
        }
        if (power > MIN_POWER)
        {
            power--;
        }
    }

    public static void startAnimation()
    {
        if (animating)
        {
            return;
        }
        // This snapshot of airborne decides which branch draw runs: true plays the landing and
        // false the takeoff.
        wasAirborne = airborne;
        animating = true;
        animTimer = 0;
    }

    public static boolean isAirborne()
    {
        return airborne;
    }

    public void drawFlash(Graphics g)
    {
        // draw flash
        g.drawImage(GameWorld.bannerImage, GameUtils.screenWidth / 2 - 8 + GameUtils.randomInt(12), 15 + GameUtils.randomInt(12), 0);
        g.drawImage(GameWorld.bannerImage, GameUtils.screenWidth / 2 - 8 + GameUtils.randomInt(12), 15 + GameUtils.randomInt(12), 0);
        g.drawImage(GameWorld.bannerImage, GameUtils.screenWidth / 2 - 8 + GameUtils.randomInt(12), 15 + GameUtils.randomInt(12), 0);
        g.drawImage(GameWorld.bannerImage, GameUtils.screenWidth / 2 - 8 + GameUtils.randomInt(12), 15 + GameUtils.randomInt(12), 0);
        showFlash = false;
    }

    public void draw(Graphics g)
    {
        // check player power cycles
        if (animating)
        {
            // Landing: stage 1 at tick 0 and stage 2 at tick 5. From tick 15, power drops by one
            // per draw until it reaches 0, and the next draw ends the animation on the ground with
            // stage left at 2. Outside the home runway power is zeroed at once, so the landing
            // ends in that same draw.
            if (wasAirborne)
            {
                if (animTimer == 0)
                {
                    stage = 1;
                }
                else if (animTimer == 5)
                {
                    stage = 2;
                }
                else if (animTimer == 15)
                {
                    if (!GameWorld.homeRunway.contains(GameWorld.player.posX, GameWorld.player.posY))
                    {
                        power = 0;
                    }
                    if (power > 0)
                    {
                        power--;
                    }
                    else
                    {
                        animating = false;
                        power = 0;
                        airborne = false;
                        wasAirborne = false;
                    }
                }
            }
            else
            {
                // Takeoff: power climbs by one per draw toward MIN_POWER during ticks 0..9, so
                // from 0 it reaches 5 at tick 4. The plane becomes airborne at tick 10 and returns
                // to stage 0 at tick 15.
                if (animTimer >= 0 && animTimer < 10)
                {
                    if (power < MIN_POWER)
                    {
                        power++;
                    }
                }
                else if (animTimer == 10)
                {
                    stage = 1;
                    airborne = true;
                }
                else if (animTimer == 15)
                {
                    stage = 0;
                    animating = false;
                    wasAirborne = false;
                }
            }
            // The timer halts at 15, so the landing branch repeats its tick 15 step on every draw;
            // the timer also does not advance while the clock is paused.
            if (!MissionCanvas.clockPaused && animTimer < 15)
            {
                animTimer++;
            }
        }
        if (airborne)
        {
            bobFrame = (bobFrame + 1) % 3;
        }

        if (stage != 2)
        {
            // The shadow is offset diagonally by (3 - stage) * 4 world units: 12 at stage 0 and 8
            // at stage 1.
            g.drawImage(shadowFrames[stage], screenXAt(posX + (3 - stage) * 4, posY + (3 - stage) * 4),
                    screenYAt(posX + (3 - stage) * 4, posY + (3 - stage) * 4), Graphics.VCENTER + Graphics.HCENTER);
        }
        if (flashPending)
        {
            drawBlink(g);
        }
        if (showFlash)
        {  // draw flash
            drawFlash(g);
        }
        // Stage 0 uses the turn frame given by facing; stages 1 and 2 use frames 5 and 6.
        int frame = 0;
        if (stage == 0)
        {
            frame = facing;
        }
        else
        {
            frame = 4 + stage;
        }
        // Exhaust shows after a throttle raise or while taxiing on the ground with power between 1
        // and 4. It is drawn half a plane-frame height below the plane's centre, and exhaustTimer
        // counts on past zero, since only a positive value matters.
        if (exhaustTimer > 0 || (power < MIN_POWER && power > 0 && !airborne))
        {// draw ghost
            g.drawImage(exhaustImage, screenXAt(posX, posY), screenYAt(posX, posY) + (planeFrames[frame].getHeight() + 1) / 2, Graphics.VCENTER
                    + Graphics.HCENTER);
            exhaustTimer--;
        }
      
        g.drawImage(planeFrames[frame], screenXAt(posX, posY), screenYAt(posX, posY), Graphics.VCENTER + Graphics.HCENTER);
        if (health <= 0)
        {
            // startAnimation must run while airborne is still true so that it records a landing;
            // clearing airborne afterwards keeps this branch from starting the animation again.
            if (airborne)
            {
                startAnimation();
                airborne = false;
            }

            // Once the crash landing has finished, the plane is held at zero power and the wreck
            // effect is redrawn every frame.
            if (!animating)
            {
                power = 0;
                drawWreck(g);
            }
        }

        // ease facing back towards the middle frame
        if (skipFacing)
        {
            skipFacing = false;
        }
        else if (!MissionCanvas.clockPaused)
        {
            // Moves one step per unpaused frame toward the middle frame, so facing 4 returns to 2
            // over two frames.
            if (facing > FACING_MID)
            {
                facing--;
            }
            else if (facing < FACING_MID)
            {
                facing++;
            }
        }
    }

    protected void rotateCcw(boolean isMovement)
    {
        // A counterclockwise turn tilts the frame up to at most 4, and a clockwise turn tilts it
        // down to at least 0. The next easing step is skipped only when the frame actually
        // changed.
        if (facing < FACING_MAX)
        {
            facing++;
            skipFacing = true;
        }
        super.rotateCcw(isMovement);
    }

    protected void rotateCw(boolean isMovement)
    {
        if (facing > FACING_MIN)
        {
            facing--;
            skipFacing = true;
        }
        super.rotateCw(isMovement);
    }

    private void drawBlink(Graphics g)
    {
        g.setColor(0xff4030);
        // Alternates the image between the left and right of the screen centre on each shot, at
        // the plane's screen height.
        if (blinkState)
        {
            g.drawImage(GameWorld.bannerImage, GameUtils.screenWidth / 2 - 9, screenYAt(posX, posY) - 9, 0);
        }
        else
        {
            g.drawImage(GameWorld.bannerImage, GameUtils.screenWidth / 2 + 1, screenYAt(posX, posY) - 9, 0);
        }
        blinkState = !blinkState;
        blinkOn = !blinkOn;
        // Cleared here so that each gun shot produces a single blink.
        flashPending = false;
    }

    public void advance()
    {
    }

    private void drawWreck(Graphics g)
    {
        // Two images jittered by up to 8 pixels around the plane's screen position on every frame.
        g.drawImage(GameWorld.badgeImage, screenXAt(posX, posY) - 8 + GameUtils.randomInt(8), screenYAt(posX, posY) - 8 + GameUtils.randomInt(8),
                0);
        g.drawImage(GameWorld.trophyImage, screenXAt(posX, posY) - 8 + GameUtils.randomInt(8), screenYAt(posX, posY) - 8 + GameUtils.randomInt(8),
                0);

    }

    public static int currentAmmo()
    {
        return ammo[selected];
    }

    public static void resetSelection()
    {
        // When the gun is empty, selection moves to the first stocked slot after it; if every slot
        // is empty it wraps back to 0.
        selected = 0;
        if (currentAmmo() == 0)
        {
            nextWeapon();
        }
    }

    public static void nextWeapon()
    {
        // Slot 0 is never skipped, so the loop ends even when all projectile slots are empty.
        // Starting from slot 1 with slot 2 empty and slot 3 stocked, it lands on 3.
        selected = (selected + 1) % 4;
        while (selected != 0 && currentAmmo() == 0)
        {
            selected = (selected + 1) % 4;
        }
    }

    public static void prevWeapon()
    {
        selected--;
        if (selected < 0)
        {
            // Wraps below 0 to the last slot, then walks down past empty slots toward the gun.
            selected = 3;
        }
        while (selected != 0 && currentAmmo() == 0)
        {
            selected = (selected - 1) % 4;
        }
    }

    public static void setAmmo(int gunShells, int airToAir, int airToGround)
    {
        ammo[0] = gunShells;
        ammo[1] = airToAir;
        ammo[2] = airToGround;
    }

    public void fire()
    {

        switch (selected)
        {
        case 0:
            // The gun hits at once: the current target loses 10 health, or a miss flash is drawn
            // when there is no target. Sound, vibration and blink happen in both cases.
            if (ammo[0] > 0)
            {
                if (target != null)
                {
                    target.takeDamage(10);
                }
                else
                {
                    showFlash = true;
                }

                GameUtils.playShortBeep();
                GameUtils.vibrate(1, 50);
                flashPending = true;

                ammo[0]--;
            }
            break;

        case 1:
            if (ammo[1] > 0)
            {
                // Projectile slots spend a round only when tryAddBullet accepts the shot, and they
                // switch weapon automatically when the slot runs out.
                if (GameWorld.tryAddBullet(getPosX(), getPosY(), target, (byte) 1))
                {
                    ammo[1]--;
                    if (ammo[1] == 0)
                    {
                        nextWeapon();
                    }
                    GameUtils.playLongBeep();
                    GameUtils.vibrate(50, 200);
                }
            }
            break;
        case 2:
            if (ammo[2] > 0)
            {
                if (GameWorld.tryAddBullet(getPosX(), getPosY(), target, (byte) 2))
                {
                    ammo[2]--;
                    if (ammo[2] == 0)
                    {
                        nextWeapon();
                    }
                    GameUtils.playLongBeep();
                    GameUtils.vibrate(50, 200);
                }
            }
            break;
            
        case 3:
     
            if (ammo[3] > 0)
            {
                if (GameWorld.tryAddBullet(getPosX(), getPosY(), target, (byte) 3))
                {
                    ammo[3]--;
                    if (ammo[3] == 0)
                    {
                        nextWeapon();
                    }
                    GameUtils.playLongBeep();
                    GameUtils.vibrate(50, 200);
                }
            }
            break;
        }
    }

    public void chooseTarget()
    {

        // On the ground no target is kept, so gun shots only flash.
        if (airborne)
        {
            target = GameWorld.findTarget(this, -1);
        }
        else
        {
            target = null;
        }
    }

    public void hitBy(int damage, Actor actor)
    {
        opponent = actor;
     
        hitSide = 1;
        health -= damage;
        GameUtils.vibrate(50, 100);
        // x and y point from the attacker's screen position to the plane, and the larger of |x|
        // and |y| picks the side. Sides 1 and 3 come from a larger vertical gap (y negative or
        // positive), and sides 2 and 4 from a larger horizontal gap (x positive or negative). Ties
        // go to the vertical sides; for example x = -10, y = 4 gives 4.
        int x = screenX() - actor.screenX();
        int y = screenY() - actor.screenY();
        if (x < 0)
        {
            if (y < 0)
            {
                if (x < y)
                {
                    hitSide = 4;
                }
                else
                {
                    hitSide = 1;
                }
            }
            else
            {
                if (-x > y)
                {
                    hitSide = 4;
                }
                else
                {
                    hitSide = 3;
                }
            }
        }
        else
        {
            if (y < 0)
            {
                if (-x < y)
                {
                    hitSide = 2;
                }
                else
                {
                    hitSide = 1;
                }
            }
            else
            {
                if (x > y)
                {
                    hitSide = 2;
                }
                else
                {
                    hitSide = 3;
                }
            }
        }
    }

    public void takeDamage(int amount)
    {
    
        // 5 marks damage with no direction, unlike the sides 1 to 4 that hitBy sets.
        hitSide = 5;
        health -= amount;
        GameUtils.vibrate(50, 100);
    }

    public boolean contains(int x, int y)
    {
        return false;
    }

   
    public static int idleTime()
    {
        return 0;
    }

    public void setX(int rx)
    {
        posX = rx;
    }

    public void setY(int ry)
    {
        posY = ry;
    }

    public boolean getMarked()
    {
        return marked;
    }

    public void setMarked(boolean b)
    {
        marked = b;
    }

    public void setVisible(boolean b)
    {
        visible = b;
    }
}
