/*
 * Moves a Turret along a list of waypoints and then to a final target point, copying each new
 * position and heading onto the unit. advance does nothing until moving is set, and it stops once
 * finished. Health, damage, drawing and hit tests all come from the wrapped unit.
 */
import javax.microedition.lcdui.Graphics;

final class PathWalker extends Actor
{
    private final int speed;
    private final int targetX;
    private final int targetY;
    private final int[] pathX;
    private final int[] pathY;
    private final Turret unit;
    public boolean moving = false;
    public boolean finished = false;
    private int pathIndex = 0;

    PathWalker(Turret unit, int pX, int pY, int targetPosX, int targetPosY, int[] trackX, int[] trackY, int s)
    {
        this.unit = unit;
        posX = pX;
        posY = pY;
        targetX = targetPosX;
        targetY = targetPosY;
        pathX = trackX;
        pathY = trackY;
        speed = s;
        unit.setX(posX);
        unit.setY(posY);
        this.visible = unit.visible;
    }

    public void advance()
    {
        if (isDead() || !moving || finished)
        {
            return;
        }
        int tx = targetX;
        int ty = targetY;
        // Past the last waypoint, the walker heads for the final target.
        if (pathIndex > pathX.length - 1)
        {
            tx = targetX;
            ty = targetY;
        }
        else
        {
            tx = pathX[pathIndex];
            ty = pathY[pathIndex];
        }
        int turnAngle = GameUtils.findTangentAngle(posX, posY, tx, ty, 0, 5);
        // step along the axis with the larger distance, interpolate the other one
        boolean horizontal = GameUtils.absDiff(posX, tx) > GameUtils.absDiff(posY, ty);
        if (horizontal)
        {
            int oldX = posX;
            int oldY = posY;
            posX = posX < tx ? posX + speed : posX - speed;
            if(tx - oldX != 0) {
            posY = oldY + ((posX-oldX)*(ty-oldY)/(tx-oldX));
            }
        }
        else
        {
            int oldX = posX;
            int oldY = posY;
            posY = posY < ty ? posY + speed : posY - speed;
            if(ty - oldY != 0) {
            posX = oldX + ((posY-oldY)*(tx-oldX)/(ty-oldY));
            }

        }

        unit.setAngle(turnAngle);
        unit.setX(posX);
        unit.setY(posY);

        if (unit.bodySprite != null)
        {
            unit.bodySprite.spinCount = turnAngle;
        }
        
        // Basic, double and triple turrets keep aiming at the player while they travel.
        if (unit.type == Turret.TYPE_BASIC || unit.type == Turret.TYPE_DOUBLE || unit.type == Turret.TYPE_TRIPLE)
        {
            unit.aimAt(MissionCanvas.getPlayer().getPosX(), MissionCanvas.getPlayer().getPosY());
        }

        // Being within 3 units on both axes counts as arrival. Reaching a waypoint advances
        // pathIndex; arriving once pathIndex equals the number of waypoints, which is at the final
        // target, ends the walk.
        if (GameUtils.absDiff(tx, posX) < 3 && GameUtils.absDiff(posY, ty) < 3)
        {
            if (pathIndex != pathX.length)
            {
                pathIndex++;
            }
            else
            {
                finished = true;
            }
        }

    }

    public void takeDamage(int damage)
    {
        unit.takeDamage(damage);
    }

    public boolean isDead()
    {
        return unit.isDead();
    }

    public void draw(Graphics g)
    {
        unit.draw(g);
    }

    public boolean contains(int x, int y)
    {
        return unit.contains(x, y);
    }

}
