/*
 * Enemy actor covering several kinds chosen by type: rotating gun turrets (basic, double, triple),
 * an orbiting plane, a helicopter that chases the player, and static radar, bunker and fuel-drum
 * targets. Alarm and the two bomb codes become gun turrets that keep their original code in
 * imageKind. advance moves the sprite layers and aims them at the player. draw paints the layers,
 * runs the shooting logic through fire, and shows one-frame effects (muzzle flash, hit flash,
 * destruction coin) whose flags it clears after drawing. takeDamage lowers health and adds score
 * once, on the hit that kills.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class Turret extends Actor {
    public static final byte TYPE_BASIC = 1;
    public static final byte TYPE_DOUBLE = 2;
    public static final byte TYPE_TRIPLE = 3;
    public static final byte TYPE_PLANE = 4;
    public static final byte TYPE_HELICOPTER = 5;
    public static final byte TYPE_RADAR = 6;
    public static final byte TYPE_BUNKER = 7;
    public static final byte TYPE_FUEL_DRUM = 8;
    public static final byte TYPE_ALARM = 9;
    public static final byte TYPE_BOMB_A = 10;
    public static final byte TYPE_BOMB_B = 11;

    public static Image[] basicImages, gunImages, laserImages, bodyImages, barrelImages, baseImages, shieldImages, ringImages, flashImages;

    public static Image upgradeImage;
    public static Image bunkerImage;
    public static Image radarImage;
    public static Image fuelDrumImage;

    private static final int DEFAULT_HEALTH = 80;
    private static final byte DEFAULT_RANGE = 30;
    private static final byte BASE_SPEED = 3;
    
    /**
     * Up to four sprite layers drawn in the order base, body, barrel, extra; null layers are
     * skipped everywhere.
     */
    public RotatingSprite baseSprite = null;
    public RotatingSprite bodySprite = null;
    public RotatingSprite barrelSprite = null;
    public RotatingSprite extraSprite = null;

    /**
     * Chooses which image draw uses. 0 and any value below 6 mean baseSprite; 6 to 11 mean a
     * single fixed image.
     */
    public int imageKind = 0;

    private int phase;
    public int type;
    /**
     * Frames a turret must wait before it may shoot. After each shot it is replaced by a random
     * value from randomInt(10).
     */
    private int fireDelay = 5;
    /**
     * Counts frames since the last shot while the turret is on screen and not shooting.
     */
    private byte fireTimer = 0;
    private boolean shotPending = false;

    public int health;
    public boolean hitFlash = false;

    private int originX;
    private int originY;
    private int period;
    private int angle = 0;
    /**
     * Degrees per advance the plane moves along its orbit; its sign gives the direction. Zero
     * blocks shooting and the plane's direction flips.
     */
    private int spinDirection = 1;
    /**
     * draw resets it to 15 for planes and advance counts it down. The plane reverses when advance
     * brings it to 1, which needs about 14 advances without a draw in between.
     */
    private int flashTimer = 0;
    private int spinOffset = 0;
    /**
     * Set to 1 when a plane is killed so advance keeps running. It counts to 10, then the body is
     * removed and the coin is shown.
     */
    private int crashTimer = 0;
    public boolean justDestroyed = false;
    /**
     * Set during draw of a live helicopter once MissionCanvas.gameState exceeds 2. From then on
     * advance steers it toward the player while it is off screen.
     */
    private boolean chasing = false;
    private int animFrame = 0;

    /**
     * Builds a plane-style enemy from a body and barrel sprite. The orbit center comes from the
     * body sprite's position, and period and angle set the orbit. The closing advance call puts a
     * plane on its orbit before the first draw.
     */
    public Turret(int x, int y, int period, int angle, int type, int spinDirection) {
        this.spinDirection = spinDirection;
        this.type = type;
        this.visible = true;
        bodySprite = new RotatingSprite(bodyImages, x, y, 0, new int[]{-3,-2,0,2,3,2,0,-2}, new int[]{0,2,3,2,0,-2,-3,-2}, 8);
        // The barrel offset tables trace 8 points on a circle of radius 9 around the body, one per
        // sprite frame.
        barrelSprite = new RotatingSprite(barrelImages, x, y, 0, new int[]{9,6,0,-6,-9,-6,0,6}, new int[]{0,-6,-9,-6,0,6,9,6}, 8);
        
        originX = bodySprite.posX;
        originY = bodySprite.posY;
        this.posX = x;
        this.posY = y;
        size = bodySprite.size;
        // Stored but not read anywhere in this class.
        phase = RotatingSprite.getFrameAngle();
        health = 60;
        fireDelay = 3;
        this.period = period;
        this.angle = angle;
        bodySprite.setAngle(-this.angle - 90);
        advance();
    }

    public Turret(int x, int y, int period, int type) {
        // Alarm, bomb A and bomb B are rewritten to basic, double and triple guns, keeping the
        // original code in imageKind. For example, type 9 becomes TYPE_BASIC with imageKind 9, so
        // draw shows upgradeImage instead of the base sprite.
        this.type = type;

        if (this.type == TYPE_ALARM) {
            this.type = TYPE_BASIC;
            imageKind = TYPE_ALARM;
        } else if (this.type == TYPE_BOMB_A) {
            this.type = TYPE_DOUBLE;
            imageKind = TYPE_BOMB_A;
        } else if (this.type == TYPE_BOMB_B) {
            this.type = TYPE_TRIPLE;
            imageKind = TYPE_BOMB_B;
        }

        // Gun turrets get a 4-frame base plus type-specific layers, and take their position from
        // the base sprite.
        if (this.type == TYPE_BASIC || this.type == TYPE_DOUBLE || this.type == TYPE_TRIPLE) {
            baseSprite = new RotatingSprite(baseImages, x, y, period, new int[]{0,0,0,0,0,0,0,0}, new int[]{0,0,0,0,0,0,0,0}, 4);
            this.posX = baseSprite.posX;
            this.posY = baseSprite.posY;

            switch(this.type) {
                case TYPE_BASIC:
                    bodySprite = new RotatingSprite(basicImages, x, y, period, new int[]{0,0,0,0,0,0,0,0}, new int[]{0,0,0,0,0,0,0,0}, 4);
                    barrelSprite = new RotatingSprite(gunImages, x, y, period, new int[]{12,8,0,-8,-12,-8,0,8}, new int[]{0,-8,-12,-8,0,8,12,8}, 4);
                    // Initial wait before the first shot: 15 frames for basic, 5 for double, 10
                    // for triple.
                    fireDelay = 15;
                    break;
                case TYPE_DOUBLE:
                    bodySprite = new RotatingSprite(gunImages, x, y, period, new int[]{9,4,-3,-8,-9,-4,3,8}, new int[]{-3,-8,-9,-4,3,8,9,4}, 4);
                    barrelSprite = new RotatingSprite(gunImages, x, y, period, new int[]{9,8,3,-4,-9,-8,-3,4}, new int[]{3,-4,-9,-8,-3,4,9,8}, 4);
                    extraSprite = new RotatingSprite(laserImages, x, y, period, new int[]{0,0,0,0,0,0,0,0}, new int[]{0,0,0,0,0,0,0,0}, 8);
                    fireDelay = 5;
                    break;
                case TYPE_TRIPLE:
                    bodySprite = new RotatingSprite(gunImages, x, y, period, new int[]{0, -2, -3, -2, 0, 2, 3, 2}, new int[]{-3,-2,0,2,3,2,0,-2}, 4);
                    barrelSprite = new RotatingSprite(gunImages, x, y, period, new int[]{0,0,0,0,0,0,0,0}, new int[]{0,0,0,0,0,0,0,0}, 4);
                    extraSprite = new RotatingSprite(gunImages, x, y, period, new int[]{0,2,3,2,0,-2,-3,-2}, new int[]{3,2,0,-2,-3,-2,0,2}, 4);
                    fireDelay = 10;
                    break;
            }
            
            size = baseSprite.size;
            phase = RotatingSprite.getFrameAngle();
            health = 80;

        } else if (this.type == TYPE_HELICOPTER) {
            this.visible = true;
            bodySprite = new RotatingSprite(shieldImages, x, y, 0, new int[]{0,0,0,0,0,0,0,0}, new int[]{0,0,0,0,0,0,0,0}, 4);
            // The ring offsets trace a circle of radius 11 around the helicopter body.
            barrelSprite = new RotatingSprite(ringImages, x, y, 0, new int[]{-11,-8,0,7,11,8,0,-7}, new int[]{0,7,11,8,0,-7,-11,-8}, 2);
            originX = bodySprite.posX;
            originY = bodySprite.posY;
            this.posX = x;
            this.posY = y;
            size = bodySprite.size;
            phase = RotatingSprite.getFrameAngle();
            health = 80;
            fireDelay = 5;
            this.period = period;
        } else if (this.type == TYPE_RADAR || this.type == TYPE_BUNKER || this.type == TYPE_FUEL_DRUM) {

            // Static targets have no sprites and are drawn from one image chosen by imageKind.
            this.posX = x;
            this.posY = y;

            if (this.type == TYPE_BUNKER) {
                imageKind = TYPE_BUNKER;
                // 5000 health equals the damage of one Missile bomb, so a single bomb hit destroys
                // a bunker.
                health = 5000;
            } else if (this.type == TYPE_RADAR) {
                health = 40;
                imageKind = TYPE_RADAR;
            } else {
                health = 40;
                imageKind = TYPE_FUEL_DRUM;
            }
            fireDelay = 10;
        }
    }

    /**
     * Keeps every existing layer at the same point as the turret itself.
     */
    public void setX(int x) {
        this.posX = x;
        if (baseSprite != null) baseSprite.setX(x);
        if (bodySprite != null) bodySprite.setX(x);
        if (barrelSprite != null) barrelSprite.setX(x);
        if (extraSprite != null) extraSprite.setX(x);
    }

    public void setY(int y) {
        this.posY = y;
        if (baseSprite != null) baseSprite.setY(y);
        if (bodySprite != null) bodySprite.setY(y);
        if (barrelSprite != null) barrelSprite.setY(y);
        if (extraSprite != null) extraSprite.setY(y);
    }

    public int getPosX() {
        return this.posX;
    }

    public int getPosY() {
        return this.posY;
    }

    /**
     * Open square of half-size 25: for posX 100, x must lie strictly between 75 and 125, and
     * likewise for y.
     */
    public boolean contains(int x, int y) {
        int halfWidth = 25;
        int halfHeight = 25;
        if (x > posX - halfWidth && x < posX + halfWidth) {
            if (y > posY - halfHeight && y < posY + halfHeight) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when a shot actually happened. Basic and double guns, and bunkers, hit the
     * player directly for 8, 5 and 5. Triple guns launch a small missile and report whether
     * GameWorld accepted it. Planes and helicopters hit for 8 only when the player is near a point
     * ahead of their body. Radar and fuel drums never fire.
     */
    public boolean fire() {
        if (type == TYPE_BASIC) {
            ((Hero)MissionCanvas.getPlayer()).hitBy(8, this);
            return true;
        } else if (type == TYPE_DOUBLE) {
            ((Hero)MissionCanvas.getPlayer()).hitBy(5, this);
            return true;
        } else if (type == TYPE_TRIPLE) {
            return GameWorld.tryAddBullet(posX, posY, GameWorld.player, Missile.TYPE_SMALL);
        } else if (type == TYPE_PLANE || type == TYPE_HELICOPTER) {
            // The point ahead lies in the body's spinCount direction, scaled down 14 bits from the
            // cosFixed/sinFixed range. The player must be within 64 units of it.
            int vecX = posX + (GameUtils.cosFixed(GameUtils.normalizeAngle(-bodySprite.spinCount)) >> 14);
            int vecY = posY + (GameUtils.sinFixed(GameUtils.normalizeAngle(-bodySprite.spinCount)) >> 14);

            if (GameUtils.distance(GameWorld.player.posX, GameWorld.player.posY, vecX, vecY) < 64) {
                ((Hero)MissionCanvas.getPlayer()).hitBy(8, this);
                return true;
            }

        } else if (type == TYPE_BUNKER) {
            ((Hero)MissionCanvas.getPlayer()).hitBy(5, this);
            return true;
        }
        return false;
    }

    public void takeDamage(int damage) {
        // Health drops only while the turret is alive, but hitFlash is set on every hit, even a
        // dead one.
        boolean wasAlive = health > 0;
        if (wasAlive) health -= damage;
        hitFlash = true;
        // Only the hit that takes health from positive to zero or below adds score and plays the
        // beep, so later hits on a wreck score nothing.
        if (wasAlive && health <= 0) {
            // Starting crashTimer keeps advance running for the plane's crash sequence.
            if (type == TYPE_PLANE) crashTimer++;
            GameUtils.playLongBeep();
            switch(this.type) {
                case TYPE_BASIC:
                    MissionCanvas.score = MissionCanvas.score + 500;
                    break;
                case TYPE_DOUBLE:
                    MissionCanvas.score = MissionCanvas.score + 900;
                    break;
                case TYPE_TRIPLE:
                    MissionCanvas.score = MissionCanvas.score + 750;
                    break;
                case TYPE_PLANE:
                    MissionCanvas.score = MissionCanvas.score + 750;
                    break;
                case TYPE_HELICOPTER:
                    MissionCanvas.score = MissionCanvas.score + 900;
                    break;
                case TYPE_RADAR:
                    MissionCanvas.score = MissionCanvas.score + 250;
                    break;
                case TYPE_BUNKER:
                    MissionCanvas.score = MissionCanvas.score + 400;
                    break;
                case TYPE_FUEL_DRUM:
                    MissionCanvas.score = MissionCanvas.score + 250;
                    break;
                default:
                    MissionCanvas.score = MissionCanvas.score + 400;
                    break;
            }
            justDestroyed = true;
        }
    }

    public boolean isDead() {
        return health <= 0;
    }

    public void aimAt(int targetX, int targetY) {
        // The angle runs from the body sprite's position to the target. Every layer receives it
        // negated, matching the sprites' opposite rotation sense.
        int newAngle = GameUtils.findAngle(bodySprite.getPosX(), bodySprite.getPosY(), targetX, targetY, -bodySprite.getAngle());

        if (bodySprite != null) bodySprite.setAngle(-newAngle);
        if (barrelSprite != null) barrelSprite.setAngle(-newAngle);
        if (extraSprite != null) extraSprite.setAngle(-newAngle);
    }

    public void draw(Graphics g) {

        // Gun turrets draw their base sprite. Upgraded guns, radar, fuel drum and bunker draw one
        // centered image instead.
        if (imageKind < 6) {
            if (baseSprite != null) baseSprite.draw(g);
        } else if (imageKind == TYPE_ALARM || imageKind == TYPE_BOMB_A || imageKind == TYPE_BOMB_B) {
            g.drawImage(upgradeImage, screenX(), screenY(), Graphics.HCENTER | Graphics.VCENTER);
        } else if (imageKind == TYPE_RADAR) {
            g.drawImage(radarImage, screenX(), screenY(), Graphics.HCENTER | Graphics.VCENTER);
        } else if (imageKind == TYPE_FUEL_DRUM) {
            g.drawImage(fuelDrumImage, screenX(), screenY(), Graphics.HCENTER | Graphics.VCENTER);
        } else if (imageKind == TYPE_BUNKER) {
            g.drawImage(bunkerImage, screenX(), screenY(), Graphics.HCENTER | Graphics.VCENTER);
        }

        if (type == TYPE_PLANE) {
            // After a crash has removed the body, a plane is shown as the star image.
            if (bodySprite == null) g.drawImage(GameWorld.starImage, screenX(), screenY(), Graphics.HCENTER | Graphics.VCENTER);
            flashTimer = 15;
        }

        if (bodySprite != null) bodySprite.draw(g);
        if (barrelSprite != null) barrelSprite.draw(g);
        if (extraSprite != null) extraSprite.draw(g);

        if (type == TYPE_HELICOPTER && health > 0) {
            // The helicopter overlay alternates between flashImages[0] and flashImages[1] on each
            // draw.
            animFrame = (animFrame + 1) % 2;
            if (MissionCanvas.gameState > 2) chasing = true;
            g.drawImage(flashImages[animFrame], screenX(), screenY(), Graphics.HCENTER | Graphics.VCENTER);
        }

        if (health > 0) {
            if (!MissionCanvas.clockPaused && isOnScreen()) {   // Only on-screen turrets may shoot
                
                // Once fireTimer exceeds fireDelay, a non-plane shoots only when randomInt(15) is
                // below 5, while planes always try. If fire reports no shot, the timer keeps its
                // value and the turret tries again next frame.
                if (fireTimer > fireDelay && ((GameUtils.randomInt(15) < 5) || type == TYPE_PLANE) && spinDirection != 0) {
                    if (fire()) {
                        fireTimer = 0;
                        fireDelay = GameUtils.randomInt(10);
                        shotPending = true;
                    }
                } else {
                    fireTimer++;
                }
            }
        } else {
            drawSparks(g);  // Anything dead shouldn't shoot
        }

        if (hitFlash) drawHit(g);
        if (shotPending) drawShot(g);

        if (justDestroyed) {
            // The coin appears for exactly one frame after destruction.
            g.drawImage(GameWorld.coinImage, screenX(), screenY(), Graphics.HCENTER | Graphics.VCENTER);
            justDestroyed = false;
        }
    }

    public void advance() {
        // Runs while the turret is alive, or while a plane's crash count is still running.
        if (health > 0 || crashTimer > 0) {

            if (type == TYPE_BASIC || type == TYPE_DOUBLE || type == TYPE_TRIPLE || type == TYPE_HELICOPTER) {
                aimAt(MissionCanvas.getPlayer().getPosX(), MissionCanvas.getPlayer().getPosY());
            }

            if (type == TYPE_PLANE) {
                this.angle = this.angle - spinDirection;
                
                // Calculate position in orbit
                int newPosX = (originX * 1000000 / period + GameUtils.cosFixed(this.angle)) / (1000000 / period);
                int newPosY = (originY * 1000000 / period + GameUtils.sinFixed(this.angle)) / (1000000 / period);

                posX = newPosX;
                posY = newPosY;

                bodySprite.setX(newPosX);
                bodySprite.setY(newPosY);
                // spinCount is kept normalized because fire reads it to find the point ahead of
                // the plane.
                bodySprite.spinCount = GameUtils.normalizeAngle(-this.angle + 90 + spinOffset);
                bodySprite.setAngle(-this.angle + 90 + spinOffset);

                barrelSprite.setX(newPosX);
                barrelSprite.setY(newPosY);
                barrelSprite.setAngle(-this.angle + 90 + spinOffset);


                if (flashTimer > 0 && spinDirection != 0) {
                    flashTimer--;
                    if (flashTimer == 1) {
                        // Reversing also turns the sprites 180 degrees so the plane faces its new
                        // direction.
                        spinDirection = -spinDirection;
                        spinOffset = GameUtils.normalizeAngle(spinOffset + 180);
                    }
                }

                if (this.health <= 0) {
                    // After 10 crash steps the body is dropped and crashTimer returns to 0, which
                    // stops advance from running again.
                    if (crashTimer == 10) {
                        crashTimer = 0;
                        justDestroyed = true;
                        bodySprite = null;
                    } else {
                        crashTimer++;
                    }
                }
            } else if (type == TYPE_HELICOPTER && chasing) {
                // The helicopter moves 3 units per axis per step toward the player, only while off
                // screen, so it stops once it becomes visible.
                if (!isOnScreen()) {
                    if (posX < GameWorld.player.posX) posX += 3;
                    if (posX > GameWorld.player.posX) posX -= 3;
                    if (posY < GameWorld.player.posY) posY += 3;
                    if (posY > GameWorld.player.posY) posY -= 3;
                    bodySprite.setX(posX);
                    bodySprite.setY(posY);
                    barrelSprite.setX(posX);
                    barrelSprite.setY(posY);
                }
            }
        } else {
            // Dead gun turrets lose their upper layers and keep only the base.
            if (type == TYPE_BASIC || type == TYPE_DOUBLE || type == TYPE_TRIPLE) {
                bodySprite = null;
                barrelSprite = null;
                extraSprite = null;
            }
        }
    }

    /**
     * Draws the muzzle flash at an offset from 8-entry tables per type, indexed by the body's
     * current frame. Bunkers have no body sprite, so they use a random entry at half size. Other
     * types keep the all-zero table.
     */
    private void drawShot(Graphics g) {
        int[] spriteX = new int[] {0, 0, 0, 0, 0, 0, 0, 0};
        int[] spriteY = new int[] {0, 0, 0, 0, 0, 0, 0, 0};

        if (type == TYPE_BASIC || type == TYPE_PLANE || type == TYPE_BUNKER) {
            spriteX = new int[] {16, 8, -4, -15, -21, -15, -4, 7};
            spriteY = new int[] {-3, -18, -21, -17, -3, 10, 14, 10};
        } else if (type == TYPE_DOUBLE) {
            spriteX = new int[] {12, 6, -3, -11, -15, -11, -3, 5};
            spriteY = new int[] {-2, -13, -15, -12, -2, 7, 10, 7};
        } else if (type == TYPE_TRIPLE || type == TYPE_HELICOPTER) {
            spriteX = new int[] {10, 5, -2, -10, -14, -10, -2, 4};
            spriteY = new int[] {-2, -12, -14, -11, -2, 6, 9, 6};
        }
        if (type == TYPE_BUNKER) {
            g.drawImage(GameWorld.bannerImage, screenXAt(posX, posY) + spriteX[GameUtils.randomInt(8)] / 2, 
                    screenYAt(posX, posY) + spriteY[GameUtils.randomInt(8)] / 2, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawImage(GameWorld.bannerImage, screenXAt(posX, posY) + spriteX[bodySprite.angleIndex], 
                    screenYAt(posX, posY) + spriteY[bodySprite.angleIndex], Graphics.TOP | Graphics.LEFT);
        }
        shotPending = false;
    }

    private void drawSparks(Graphics g) {
        // Four images, badge and trophy twice each, scattered randomly up to 10 pixels around the
        // turret every frame while it is dead.
        g.drawImage(GameWorld.badgeImage, screenXAt(posX, posY) - 10 + GameUtils.randomInt(10), screenYAt(posX, posY) - 10 + GameUtils.randomInt(10), Graphics.TOP | Graphics.LEFT);
        g.drawImage(GameWorld.trophyImage, screenXAt(posX, posY) - 10 + GameUtils.randomInt(10), screenYAt(posX, posY) - 10 + GameUtils.randomInt(10), Graphics.TOP | Graphics.LEFT);

        g.drawImage(GameWorld.badgeImage, screenXAt(posX, posY) - 10 + GameUtils.randomInt(10), screenYAt(posX, posY) - 10 + GameUtils.randomInt(10), Graphics.TOP | Graphics.LEFT);
        g.drawImage(GameWorld.trophyImage, screenXAt(posX, posY) - 10 + GameUtils.randomInt(10), screenYAt(posX, posY) - 10 + GameUtils.randomInt(10), Graphics.TOP | Graphics.LEFT);
    }

    private void drawHit(Graphics g) {
        int spreadX = 14;
        int spreadY = 14;

        // Four flash images are scattered up to 14 pixels around the turret for one frame after
        // each hit.
        g.drawImage(GameWorld.bannerImage, screenXAt(posX, posY) - 7 + GameUtils.randomInt(spreadX), screenYAt(posX, posY) - 7 + GameUtils.randomInt(spreadY), Graphics.TOP | Graphics.LEFT);
        g.drawImage(GameWorld.bannerImage, screenXAt(posX, posY) - 7 + GameUtils.randomInt(spreadX), screenYAt(posX, posY) - 7 + GameUtils.randomInt(spreadY), Graphics.TOP | Graphics.LEFT);
        g.drawImage(GameWorld.bannerImage, screenXAt(posX, posY) - 7 + GameUtils.randomInt(spreadX), screenYAt(posX, posY) - 7 + GameUtils.randomInt(spreadY), Graphics.TOP | Graphics.LEFT);
        g.drawImage(GameWorld.bannerImage, screenXAt(posX, posY) - 7 + GameUtils.randomInt(spreadX), screenYAt(posX, posY) - 7 + GameUtils.randomInt(spreadY), Graphics.TOP | Graphics.LEFT);

        hitFlash = false;
    }

    public void setAngle(int angle) {
        // Gun turrets rotate only the base; planes and helicopters rotate every layer; static
        // targets ignore the call.
        if (type == TYPE_BASIC || type == TYPE_DOUBLE || type == TYPE_TRIPLE) {
            baseSprite.setAngle(-angle);
        } else if (type == TYPE_PLANE || type == TYPE_HELICOPTER) {
            if (bodySprite != null) bodySprite.setAngle(-angle);
            if (barrelSprite != null) barrelSprite.setAngle(-angle);
            if (extraSprite != null) extraSprite.setAngle(-angle);
        }
    }
}
