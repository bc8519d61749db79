import javax.microedition.lcdui.Graphics;

final class PathWalker extends Actor
{
    private final int speed;
    private final int targetX;
    private final int targetY;
    private final int[] pathX;
    private final int[] pathY;
    private final Turret game;
    public boolean moving = false;
    public boolean finished = false;
    private int pathIndex = 0;

    PathWalker(Turret ai, int pX, int pY, int targetPosX, int targetPosY, int[] trackX, int[] trackY, int s)
    {
        game = ai;
        posX = pX;
        posY = pY;
        targetX = targetPosX;
        targetY = targetPosY;
        pathX = trackX;
        pathY = trackY;
        speed = s;
        game.setX(posX);
        game.setY(posY);
        this.visible = game.visible;
    }

    public void advance()
    {
        if (isDead() || !moving || finished)
        {
            return;
        }
        int tx = targetX;
        int ty = targetY;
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
        boolean hor = GameUtils.absDiff(posX, tx) > GameUtils.absDiff(posY, ty);
        if (hor)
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

        game.setAngle(turnAngle);
        game.setX(posX);
        game.setY(posY);

        if (game.bodySprite != null)
        {
            game.bodySprite.spinCount = turnAngle;
        }
        
        if (game.type == Turret.TYPE_BASIC || game.type == Turret.TYPE_DOUBLE || game.type == Turret.TYPE_TRIPLE)
        {
            game.aimAt(MissionCanvas.getPlayer().getPosX(), MissionCanvas.getPlayer().getPosY());
        }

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
        game.takeDamage(damage);
    }

    public boolean isDead()
    {
        return game.isDead();
    }

    public void draw(Graphics g)
    {
        game.draw(g);
    }

    public boolean contains(int x, int y)
    {
        return game.contains(x, y);
    }

}
