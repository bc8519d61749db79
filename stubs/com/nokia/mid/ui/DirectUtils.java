/*
 * Replacement for the Nokia UI API's DirectUtils, which no registry serves:
 * DirectGraphics done with MIDP 2.0 calls on MicroEmulator. Mutable images are
 * opaque on MIDP 2.0, so createImage drops the alpha of its colour.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.microemu.device.DisplayGraphics;

public class DirectUtils {

    public static DirectGraphics getDirectGraphics(Graphics g) {
        return new Direct(g);
    }

    public static Image createImage(int width, int height, int argb) {
        Image image = Image.createImage(width, height);
        Graphics g = image.getGraphics();
        g.setColor(argb);
        g.fillRect(0, 0, width, height);
        return image;
    }

    private static final class Direct implements DirectGraphics {

        private final Graphics g;

        Direct(Graphics g) {
            this.g = g;
        }

        public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
            int transform = Sprite.TRANS_NONE;
            // Only an exact single manipulation picks a transform here, so a combined value such
            // as FLIP_HORIZONTAL | ROTATE_90 is drawn untransformed, unlike the Nokia API, which
            // applies the combination.
            if (manipulation == ROTATE_90) {
                /* counter-clockwise on screen, the way the game's sprite sheets turn */
                transform = Sprite.TRANS_ROT270;
            } else if (manipulation == FLIP_HORIZONTAL) {
                transform = Sprite.TRANS_MIRROR;
            } else if (manipulation == FLIP_VERTICAL) {
                transform = Sprite.TRANS_MIRROR_ROT180;
            }
            g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
        }

        /* fans triangles out from the first point: right for convex polygons such as Quad's */
        public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor) {
            int color = g.getColor();
            g.setColor(argbColor);
            for (int i = 2; i < nPoints; i++) {
                g.fillTriangle(xPoints[xOffset], yPoints[yOffset], xPoints[xOffset + i - 1], yPoints[yOffset + i - 1],
                        xPoints[xOffset + i], yPoints[yOffset + i]);
            }
            g.setColor(color);
        }

        public void drawPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor) {
            int color = g.getColor();
            g.setColor(argbColor);
            for (int i = 0; i < nPoints; i++) {
                int j = (i + 1) % nPoints;
                g.drawLine(xPoints[xOffset + i], yPoints[yOffset + i], xPoints[xOffset + j], yPoints[yOffset + j]);
            }
            g.setColor(color);
        }

        /* the game passes no manipulation here */
        public void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength,
                int x, int y, int width, int height, int manipulation, int format) {
            // Any format except 4444 ARGB throws in this stub, unlike the Nokia API, which also
            // draws the other pixel formats it defines.
            if (format != TYPE_USHORT_4444_ARGB) {
                throw new IllegalArgumentException("format " + format);
            }
            int[] argb = new int[width * height];
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    int p = pixels[offset + row * scanlength + col];
                    int c = (p & 0xF000) << 12 | (p & 0xF00) << 8 | (p & 0xF0) << 4 | (p & 0xF);
                    argb[row * width + col] = c | c << 4;
                }
            }
            g.drawRGB(argb, 0, width, x, y, width, height, transparency);
        }

        /* reads the mutable image behind the Graphics, as MicroEmulator hands it out */
        public void getPixels(short[] pixels, int offset, int scanlength, int x, int y, int width, int height, int format) {
            // Any format except 444 RGB throws in this stub, unlike the Nokia API, which also
            // reads into its other formats.
            if (format != TYPE_USHORT_444_RGB) {
                throw new IllegalArgumentException("format " + format);
            }
            int[] rgb = new int[width * height];
            ((DisplayGraphics) g).getImage().getRGB(rgb, 0, width, x, y, width, height);
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    int c = rgb[row * width + col];
                    pixels[offset + row * scanlength + col] = (short) (c >> 12 & 0xF00 | c >> 8 & 0xF0 | c >> 4 & 0xF);
                }
            }
        }
    }
}
