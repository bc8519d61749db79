/*
 * A circular ring around a world point, drawn as dots only on the arc near the player. The
 * constructor precomputes 361 points, the last repeating the first so index b + 1 stays in range;
 * draw scans 60 degrees around the bearing to the player; and contains accepts points within 50
 * units of the circle line.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class Ring extends Drawable {

    public static Image ringImage;
    int xs[];
    int ys[];

    Ring(int x, int y, int radius) {
        this.posX = x;
        this.posY = y;
        this.size = radius;
        int x1;
        int y1;
        xs = new int[360 + 1];
        ys = new int[360 + 1];
        for (int a = 0; a < 360; a++) {
            // In a frame scaled by 1000000 / size, the fixed-point cosine and sine are added and
            // the result is scaled back, giving an offset of cosFixed(a) × size / 1000000 from the
            // centre.
            x1 = x * 1000000 / size + GameUtils.cosFixed(a);
            y1 = y * 1000000 / size + GameUtils.sinFixed(a);

            xs[a] = x1 / (1000000 / size);
            ys[a] = y1 / (1000000 / size);
        }
        xs[360] = xs[0];
        ys[360] = ys[0];
        // size is remeasured from the first computed point, so contains uses the radius as
        // rounded.
        size = GameUtils.distance(x, y, xs[0], ys[0]);
    }

    public void draw(Graphics g) {
        int test = GameUtils.normalizeAngle(GameUtils.findTangentAngle(posX, posY, MissionCanvas.playerX, MissionCanvas.playerY, 0, 10));
        int b;
        for (int a = test - 30; a < test + 30; a++) {
            b = GameUtils.normalizeAngle(a);
            // Only points within squared distance 15000 of the player, about 122 units, are drawn,
            // and a second dot at the midpoint to the next point doubles their density.
            if(((MissionCanvas.playerX - xs[b]) * (MissionCanvas.playerX - xs[b])
                    + (MissionCanvas.playerY - ys[b]) * (MissionCanvas.playerY - ys[b])) < 15000) {
                g.drawImage(ringImage, screenXAt(xs[b], ys[b]), screenYAt(xs[b], ys[b]),
                    Graphics.HCENTER | Graphics.VCENTER);

                g.drawImage(ringImage, screenXAt((xs[b] + xs[b + 1]) / 2, (ys[b] +  ys[b + 1]) / 2), screenYAt((xs[b] + xs[b + 1]) / 2, (ys[b] +  ys[b + 1]) / 2),
                    Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }

    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    public boolean contains(int x, int y) {
        int distance = GameUtils.distance(this.posX, this.posY, x, y);

        // Accepts a band 100 units wide, centred on the radius.
        if (distance > size - 50 && distance < size + 50) {
            return true;
        }
        return false;
    }
}
