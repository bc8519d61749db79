/**
 * Base for moving game objects: it keeps a heading in degrees and a health value, and turns or
 * moves the object in the world coordinates held in the inherited posX/posY. Turning steps by
 * interval degrees and keeps angle in 0..359. When a turn or move is flagged as player movement,
 * the new heading or position is pushed to MissionCanvas. Subclasses supply damage handling and a
 * per-tick advance.
 */
abstract class Actor extends Drawable
{
    public int angle;
    public boolean visible = false;
    public int health = 100;
    public Actor next = null;
    final byte interval = 10;

    Actor()
    {
    }

    public int getAngle()
    {
        return angle;
    }

    public abstract void takeDamage(int amount);

    public abstract void advance();

    public boolean isDead()
    {
        return health <= 0;
    }

    public boolean isOnScreen()
    {
        int x = screenX();
        int y = screenY();
        // Bounds are strict, so an object exactly on an edge (x or y equal to 0 or to the screen
        // size) counts as off screen.
        if (x > 0 && x < GameUtils.screenWidth && y > 0 && y < GameUtils.screenHeight)
        {
            return true;
        }
        return false;
    }

    public void setAngle(int degrees)
    {
        angle = degrees;
    }

    public void setX(int rx)
    {
        posX = rx;
    }

    public void setY(int ry)
    {
        posY = ry;
    }

    public int getPosX()
    {
        return posX;
    }

    public int getPosY()
    {
        return posY;
    }

    protected void rotateCcw(boolean isMovement)
    {
        angle -= interval;
        // Wraps one step below zero back into range: angle 5 turned counterclockwise gives -5,
        // then 355.
        if (angle < 0)
        {
            angle += 360;
        }
        if (isMovement)
        {
            MissionCanvas.updateHeading(angle);
        }
    }

    protected void rotateCw(boolean isMovement)
    {
        angle += interval;
        if (angle > 359)
        {
            angle -= 360;
        }
        if (isMovement)
        {
            MissionCanvas.updateHeading(angle);
        }
    }

    protected void moveForward(int units, boolean flip)
    {
        int rotation = flip ? -angle : angle + 90;

        MissionCanvas.updatePlayerX(posX = (int) GameUtils.rotatePointX(posX, posY + units, posX, posY, rotation));
        MissionCanvas.updatePlayerY(posY = (int) GameUtils.rotatePointY(posX, posY + units, posX, posY, rotation));
    }

    protected void moveBy(int ax, int ay)
    {
        MissionCanvas.updatePlayerX(posX = (int) GameUtils.rotatePointX(posX + ax, posY + ay, posX, posY, -angle));
        MissionCanvas.updatePlayerY(posY = (int) GameUtils.rotatePointY(posX + ax, posY + ay, posX, posY, -angle));
    }

}
