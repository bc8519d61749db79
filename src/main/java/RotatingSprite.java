/*
 * Draws one of a set of pre-rotated images, chosen by the sprite's angle combined with the map
 * heading, each with its own offset from the centre. The angle step per image is static and shared
 * by every sprite, and it is set through setFrameCount before any sprite is drawn.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class RotatingSprite extends Drawable
{
    private int[] offsetX;
    private int[] offsetY;
    private Image[] images;
    public int spinCount = 0;
    public int frameIndex;
    public int angleIndex;
    private int frameTotal;
    public int angle;
    private static int frameAngle;
    private static int frameCount;

    public RotatingSprite(Image[] frames, int posX, int posY, int initialAngle, //
            int[] frameOffsetX, int[] frameOffsetY, int totalFrames)
    {
        setImages(frames, frameOffsetX, frameOffsetY);
        frameTotal = totalFrames;
        this.posX = posX;
        this.posY = posY;
        angle = initialAngle;
    }

    /**
     * 36 frames give 10 degrees per frame. Until this runs, frameAngle is 0 and frameFor would
     * divide by zero.
     */
    public static void setFrameCount(int frames)
    {
        frameCount = frames;
        frameAngle = (360) / frames;
    }

    public static int getFrameAngle()
    {
        return frameAngle;
    }

    /**
     * each frame has associated x/y translation (measured from center)
     * to align rotated registration box
     */
    public void setImages(Image[] images, int[] frameOffsetX, int[] frameOffsetY)
    {
        this.images = images;
        this.offsetX = frameOffsetX;
        this.offsetY = frameOffsetY;
        // size is GameUtils.distance from the centre to a corner of the first image, so the array
        // must not be empty.
        this.size = GameUtils.distance(0, 0, this.images[0].getWidth() / 2, this.images[0].getHeight() / 2);
    }

    public int frameFor(int angle)
    {
        return GameUtils.normalizeAngle(this.angle + angle) / frameAngle;
    }

    public int getAngle()
    {
        return angle;
    }

    public void setAngle(int newAngle)
    {
        angle = GameUtils.normalizeAngle(newAngle);
    }

    public void setX(int x)
    {
        posX = x;
    }

    public void setY(int y)
    {
        posY = y;
    }

    public int getPosX()
    {
        return posX;
    }

    public int getPosY()
    {
        return posY;
    }

    public boolean contains(int tx, int ty)
    {
        return false;
    }

    public void draw(Graphics g)
    {
        // determine which image to draw
        angleIndex = frameFor(360 - MissionCanvas.heading) ;
        frameIndex = angleIndex % frameTotal;
        g.drawImage(images[frameIndex], //
                screenX() + offsetX[angleIndex], screenY() + offsetY[angleIndex], //
                Graphics.VCENTER | Graphics.HCENTER);
    }

}
