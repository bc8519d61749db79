/*
 * A rectangle in world space, optionally with a dotted centre line. The constructor stores four
 * world corners from the centre and size, draw maps them to screen coordinates through screenXAt
 * and screenYAt each frame and fills then outlines the polygon, and contains tests a box around
 * posX and posY.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;

final class Quad extends Drawable {

    public static final int STYLE_PLAIN = 0;
    public static final int STYLE_LINED = 1;
    private int x0, y0, x1, y1, x2, y2, x3, y3;
    private int rotation;
    private int style;
    public int width, height;

    Quad(int style, int x, int y, int width, int height, int rotation) {
        this.rotation = rotation;
        this.style = style;
        this.posX = x;
        this.posY = y;
        this.width = width;
        this.height = height;
        // Corners 1 and 2 trade places between wide and tall shapes so that draw's order 0, 1, 3,
        // 2 always walks the perimeter. Halving with >> 1 rounds down, so a width of 5 spans only
        // 4 units.
        if (width > height) {
            x0 = x - (width >> 1);
            y0 = y - (height >> 1);
            x1 = x - (width >> 1);
            y1 = y + (height >> 1);
            x2 = x + (width >> 1);
            y2 = y - (height >> 1);
            x3 = x + (width >> 1);
            y3 = y + (height >> 1);
        } else {

            x0 = x - (width >> 1);
            y0 = y - (height >> 1);
            x1 = x + (width >> 1);
            y1 = y - (height >> 1);
            x2 = x - (width >> 1);
            y2 = y + (height >> 1);
            x3 = x + (width >> 1);
            y3 = y + (height >> 1);
        }
    }

    public void draw(Graphics g) {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        int xs0 = screenXAt(x0, y0);
        int ys0 = screenYAt(x0, y0);
        int xs1 = screenXAt(x3, y3);
        int ys1 = screenYAt(x3, y3);
        int xs2 = screenXAt(x1, y1);
        int ys2 = screenYAt(x1, y1);
        int xs3 = screenXAt(x2, y2);
        int ys3 = screenYAt(x2, y2);

        int[] x = new int[4];
        int[] y = new int[4];

        x[0] = xs0;
        y[0] = ys0;
        x[1] = xs2;
        y[1] = ys2;
        x[2] = xs1;
        y[2] = ys1;
        x[3] = xs3;
        y[3] = ys3;

        // The last argument of fillPolygon and drawPolygon is the ARGB colour.
        dg.fillPolygon(x, 0, y, 0, 4, -10461088);

        if (style == STYLE_LINED) {
            g.setStrokeStyle(Graphics.DOTTED);
            g.setColor(0xffffff);
            // The line joins the midpoint of corners 0 and 1 to the midpoint of corners 3 and 2,
            // which with the corner order above always runs along the longer side.
            g.drawLine((xs0 + xs2) >> 1, (ys0 + ys2) >> 1,
                    (xs1 + xs3) >> 1, (ys1 + ys3) >> 1);
            g.setStrokeStyle(Graphics.SOLID);
        }

        dg.drawPolygon(x, 0, y, 0, 4, -16777216);
    }

    public boolean contains(int x, int y) {
        // The bounds are strict and measured in world coordinates around the centre.
        if (x < (this.posX + (width >> 1)) && x > (this.posX - (width >> 1)) && y < (this.posY + (height >> 1))
                && y > (this.posY - (height >> 1))) {
            return true;
        }

        return false;
    }

    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }
}
