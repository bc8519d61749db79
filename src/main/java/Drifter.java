/*
 * Background image that scrolls opposite to the player's per-frame motion and wraps inside a
 * square centered on the screen, rotated by the heading. draw both moves and paints it, so it must
 * be called exactly once per frame.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class Drifter {
    /**
     * Half-width of the wrap square: a coordinate past ±190 jumps by 380, so 195 becomes -185.
     */
    public static int WRAP_LIMIT = 190;

    private int posX;
    private int posY;
    private Image image;

    Drifter(Image image, int x, int y) {
        this.posX = x;
        this.posY = y;
        this.image = image;
    }

    public int screenX() {
        // The pivot is the screen center lowered by 30, which is where Drawable.screenY puts the
        // player when following GameWorld.player.
        return (int) GameUtils.rotatePointX(this.posX, this.posY, GameUtils.screenWidth / 2, GameUtils.screenHeight / 2 + 30, MissionCanvas.heading);
    }

    public int screenY() {
        return (int) GameUtils.rotatePointY(this.posX, this.posY, GameUtils.screenWidth / 2, GameUtils.screenHeight / 2 + 30, MissionCanvas.heading);
    }

    public void draw(Graphics g) {
        posX = posX - MissionCanvas.deltaX;
        posY = posY - MissionCanvas.deltaY;
        int x = screenX();
        int y = screenY();
        
        // Wrapping runs after x and y were computed, so this frame still paints at the unwrapped
        // spot.
        if (posX < -Drifter.WRAP_LIMIT) {
            posX +=  2 * Drifter.WRAP_LIMIT;
        } else if (posX > Drifter.WRAP_LIMIT) {
            posX = posX - 2 * Drifter.WRAP_LIMIT;
        }

        if (posY < -Drifter.WRAP_LIMIT) {
            posY += 2 * Drifter.WRAP_LIMIT;
        } else if (posY > Drifter.WRAP_LIMIT) {
            posY = posY - 2 * Drifter.WRAP_LIMIT;
        }

        if (MissionCanvas.player == GameWorld.player) {
            g.drawImage(image, x, y, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            // Undo the 30-pixel pivot drop when the canvas is not following GameWorld.player.
            g.drawImage(image, x, y - 30, Graphics.HCENTER | Graphics.VCENTER);  
        }
    }
}
