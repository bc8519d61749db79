/*
 * Abstract base for objects drawn relative to the player. Subclasses supply position, a hit test
 * and drawing. The helpers map a world point to the screen by rotating it about
 * MissionCanvas.playerX/playerY by MissionCanvas.heading, then shifting so the player sits at
 * screen center.
 */
import javax.microedition.lcdui.Graphics;

abstract class Drawable {
    public int size;
    public int posX;
    public int posY;

    public abstract void draw(Graphics graphics);

    /**
     * After rotation the player's own x maps to screenWidth/2, so a point 10 units right of the
     * player lands 10 pixels right of center.
     */
    public static int screenXAt(int x, int y) {
        return (int) GameUtils.rotatePointX(x, y, MissionCanvas.playerX, MissionCanvas.playerY, MissionCanvas.heading) - MissionCanvas.playerX + GameUtils.screenWidth / 2;
    }

    public int screenX() {
        return (int) GameUtils.rotatePointX(this.getPosX(), this.getPosY(), MissionCanvas.playerX, MissionCanvas.playerY, MissionCanvas.heading) - MissionCanvas.playerX + GameUtils.screenWidth / 2;
    }

    public int screenYAt(int x, int y) {
        int rotatedY = (int) GameUtils.rotatePointY(x, y, MissionCanvas.playerX, MissionCanvas.playerY, MissionCanvas.heading);
        // Only while the canvas follows GameWorld.player is the result lowered by 30 pixels.
        // Otherwise the player sits exactly at screen center.
        return MissionCanvas.player == GameWorld.player ? rotatedY - MissionCanvas.playerY + GameUtils.screenHeight / 2 + 30 : rotatedY - MissionCanvas.playerY + GameUtils.screenHeight / 2;
    }

    public int screenY() {
        int rotatedY = (int) GameUtils.rotatePointY(this.getPosX(), this.getPosY(), MissionCanvas.playerX, MissionCanvas.playerY, MissionCanvas.heading);
        return MissionCanvas.player == GameWorld.player ? rotatedY - MissionCanvas.playerY + GameUtils.screenHeight / 2 + 30 : rotatedY - MissionCanvas.playerY + GameUtils.screenHeight / 2;
    }

    public abstract int getPosX();

    public abstract int getPosY();

    public abstract boolean contains(int x, int y);
}
