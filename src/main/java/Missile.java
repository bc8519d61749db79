/*
 * Projectile actor that either homes on a target, re-aimed every advance, or flies straight ahead
 * of the player when it has no target or is a bomb. Position is kept with 8 fractional bits in
 * posXFixed/posYFixed and truncated into posX/posY after each step. advance counts frames until
 * the missile gets close enough to explode, dealing damage through explode, or until maxFrames
 * runs out. The advance after that removes it from GameWorld and updates the missile counters.
 * draw shows the rotating sprite in flight and explosion images afterwards.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class Missile extends Actor {
    /**
     * Value 3 is also TYPE_LARGE, so every bomb check here is true for large missiles as well.
     */
    private static final byte TYPE_BOMB = 3; // Bombs, loaded as the fourth weapon

    public static final byte TYPE_SMALL = 1;
    public static final byte TYPE_MEDIUM = 2;
    public static final byte TYPE_LARGE = 3;
    public static Image[] images;

    public static Image[] bombImages;

    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * Speed with 8 fractional bits; the constructor overwrites this default.
     */
    private int speedScale = 20;
    private int baseSpeed = 15;
    private byte type;
    private boolean alive;
    private boolean exploded;
    private short frames;
    private short maxFrames;
    private Actor target;
    /**
     * Starts at -1, so each step moves velX - velX*(-1)/20, slightly more than velX. Bombs add 3
     * per frame through 2, 5, …, 20, where the step becomes zero and the bomb stops.
     */
    private int thrust = -1;
    private int targetX;
    private int targetY;
    int velX;
    int velY;
    /**
     * posX equals posXFixed >> 8; for example, 2560 gives posX 10.
     */
    private int posXFixed;
    private int posYFixed;
    public RotatingSprite sprite;

    Missile(int x, int y, Actor target, byte type) {
        this.type = type;
        this.target = target;

        // Shots aimed at the player use Hero.power alone, without baseSpeed, so they are slower.
        if (target != GameWorld.player) {
            speedScale = ((Hero.power + baseSpeed) << 8);
        } else {
            speedScale = ((Hero.power) << 8);
        }

        if (type == TYPE_BOMB) {
            sprite = new RotatingSprite(bombImages, 0, 0, 0, new int[]{0,0,0,0,0,0,0,0}, new int[]{0,0,0,0,0,0,0,0}, 8);
            maxFrames = 14;
        } else {
            sprite = new RotatingSprite(images, 0, 0, 0, new int[]{0,0,0,0,0,0,0,0}, new int[]{0,0,0,0,0,0,0,0}, 8);
        }

        size = 15;

        // Untargeted missiles and bombs take a fixed direction from the current heading, rotated
        // by -90 and scaled down 11 bits from the cosFixed/sinFixed range.
        if (target == null || type == TYPE_BOMB) {
            velX = GameUtils.cosFixed(GameUtils.normalizeAngle(-MissionCanvas.heading - 90)) >> 11;
            velY = GameUtils.sinFixed(GameUtils.normalizeAngle(-MissionCanvas.heading - 90)) >> 11;

            // offsetX/offsetY is a point 1/8 + 1/64 of the direction vector ahead of the player.
            // Only the bomb hit test reads it. targetX/targetY is one full vector ahead and serves
            // as the aim point.
            offsetX = GameWorld.player.posX + (velX >> 3) + (velX >> 6);
            offsetY = GameWorld.player.posY + (velY >> 3) + (velY >> 6);
            targetX = GameWorld.player.posX + velX;
            targetY = GameWorld.player.posY + velY;

            // speedScale determines the speed of the missile
            velX = velX * speedScale >> 9;
            velY = velY * speedScale >> 9;
            // Lifetime in advance steps: 14 for bombs, 6 for medium and 8 for other untargeted
            // shots.
            if (type == TYPE_BOMB) {
                maxFrames = 14;
            } else if (type == TYPE_MEDIUM) {
                maxFrames = 6;
            } else {
                maxFrames = 8;
            }
        } else {
            // Homing missiles get 50 steps to reach their target.
            maxFrames = 50;
        }

        this.posX = x;
        this.posY = y;
        this.posXFixed = x << 8;
        this.posYFixed = y << 8;
        // The sprite gets 360 - angle because its rotation runs opposite to the angle used for
        // movement.
        this.angle = 170;
        sprite.setX(x);
        sprite.setY(y);
        sprite.setAngle(360 - angle);
        this.frames = 0;
        this.alive = true;
        this.exploded = false;
        // Health stays 0 and takeDamage does nothing, so missiles cannot be destroyed.
        this.health = 0;
    }

    public void takeDamage(int damage) {
    }

    public void draw(Graphics g) {

        int x = screenX();
        int y = screenY();

        // In flight the sprite draws itself. After exploding, a bomb shows the coin image centered
        // and other missiles show three trophy images at small offsets.
        if (!exploded) { 
            this.sprite.draw(g);
        } else {
            if (type == TYPE_BOMB) {
                g.drawImage(GameWorld.coinImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                g.drawImage(GameWorld.trophyImage, x, y, Graphics.TOP | Graphics.LEFT);
                g.drawImage(GameWorld.trophyImage, x - 4, y -3, Graphics.TOP | Graphics.LEFT);
                g.drawImage(GameWorld.trophyImage, x, y +1, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    public void advance() {
        // A paused clock freezes the missile. Once exploded is set, the next call removes it. A
        // player-targeted missile clears missileIncoming; any other, including untargeted ones,
        // decrements playerMissileCount.
        if (!MissionCanvas.clockPaused) {
            if (this.exploded) {
                this.alive = false;
                GameWorld.removeNode(this);
                if (this.target == GameWorld.player) {
                    GameWorld.missileIncoming = false;
                } else {
                    GameWorld.playerMissileCount--;
                }
            } else {
                // If the target exists, update the coordinates
                if (target != null) {
                    this.targetX = target.getPosX();
                    this.targetY = target.getPosY();
                }

                // Determine whether we explode now based on type and distance to target
                if (type == TYPE_BOMB) {
                    // A bomb can only hit after 14 frames, which is its whole life, and is tested
                    // at its launch offset rather than its current position. So it damages a
                    // target within 14 units of that point on both axes, or expires without damage
                    // on the same step.
                    if (target != null && this.frames >= 14 && GameUtils.absDiff(targetX, offsetX) < 14 && GameUtils.absDiff(targetY, offsetY) < 14) {
                        explode();
                        return;
                    }
                } else {
                    // Non-bombs explode within 15 units on both axes of the tracked point. An
                    // untargeted shot reaching its fixed aim point explodes without damage because
                    // target is null.
                    if (GameUtils.absDiff(this.posX, this.targetX) < 15 && GameUtils.absDiff(this.posY, this.targetY) < 15) {
                        explode();
                        return;
                    }
                }
                
                // Bombs slow down until they stop
                if (type == TYPE_BOMB && this.thrust < 20) this.thrust += 3;


                // Check the target is being tracked
                if (target != null && type != TYPE_BOMB) {
                    // Turn towards the target
                    angle = GameUtils.findAngle(this.posX, this.posY, targetX, targetY, this.angle);
                    // Calculate the velocity of the missile
                    velX = speedScale * (GameUtils.cosFixed(angle) >> 10) >> 10;
                    // Homing velocity is recomputed from the new angle every step; untargeted
                    // shots keep their launch velocity.
                    velY = speedScale * (GameUtils.sinFixed(angle) >> 10) >> 10;
                } else {
                    // Calculate the angle of the missile
                    angle = GameUtils.findAngle(posX, posY, targetX, targetY, angle) - 20;
                }

                // Checked before the frame count increases. A missile reaching maxFrames is
                // flagged exploded without any damage and is removed on the next advance.
                if (this.frames >= this.maxFrames) {
                    this.exploded = true;
                    return;
                }

                ++this.frames;

                // With thrust at -1 and velX 400, the step is 400 - (-400/20) = 420 fixed units.
                posXFixed += velX - (velX * thrust / 20);
                posYFixed += velY - (velY * thrust / 20);

                posX = posXFixed >> 8;
                posY = posYFixed >> 8;

                sprite.setX(this.posX);
                sprite.setY(this.posY);
                sprite.setAngle(360 - angle);
            }
        }
    }


    public boolean isAlive() {
        return this.alive;
    }

    /**
     * Damage rules: the player takes 100 when MissionCanvas.isOutOfBounds(0) holds, else 25. Other
     * targets take 5000 from a bomb, else 40. With no target only the flag is set.
     */
    public void explode() {
        if (target != null) {
            if (target == GameWorld.player) {
                if (MissionCanvas.isOutOfBounds(0)) {
                    target.takeDamage(100);
                } else {
                    target.takeDamage(25);
                }
            } else {
                if (type == TYPE_BOMB) {
                    target.takeDamage(5000);
                } else {
                    target.takeDamage(40);
                }
            }
        }
        exploded = true;
    }

    /**
     * Always false, so point hit tests never select a missile.
     */
    public boolean contains(int x, int y) {
        return false;
    }
}
