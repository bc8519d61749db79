/*
 * Draws a strip as two edge polylines with a dotted centre line between them, skipping segments
 * that are far from the player. Both arrays hold flat x,y pairs in world coordinates, matched
 * index by index, so otherEdge needs at least as many entries as points.
 */
import javax.microedition.lcdui.Graphics;

final class TrackLine extends Drawable
{
    private int lastX, lastY;
    public final short[] points ;
    public final short[] otherEdge ;

    TrackLine(short[] line, short[] otherLine)
    {
        points = line;
        otherEdge = otherLine;
        this.size = 5000;
        lastX = line[0];
        lastY = line[1];
        posY = 0;
        // Position stays at 0,0 because the points are absolute world coordinates passed straight
        // to screenXAt/screenYAt.
        posX = 0;
    }

    public void draw(Graphics g)
    {
        // Half-width, in world units, of the window around the player within which a segment is
        // drawn.
        int PADDING = 115;
        // Stopping two entries before the end keeps i + 3 in range, so each pass draws the segment
        // from one pair to the next.
        for (int i = 0; i < points.length - 2; i += 2)
        {
            // Reset to solid on each pass because the centre line of the previous segment left the
            // stroke dotted.
            g.setStrokeStyle(Graphics.SOLID);
            lastX = points[i];
            lastY = points[i + 1];

            int x;
            int y;

            x = 0;
            // A segment is horizontally near when either of its ends lies within 115 of the
            // player's x.
            int diff = MissionCanvas.playerX - lastX;
            if (diff < 0)
            {
                diff = -diff;
            }
            if (diff < PADDING)
            {
                x = 1;
            }
            else
            {
                diff = MissionCanvas.playerX - points[i + 2];

                if (diff < 0)
                {
                    diff = -diff;
                }
                if (diff < PADDING)
                {
                    x = 1;
                }
            }

            int minX, maxX;
            if (lastX > points[i + 2])
            {
                minX = points[i + 2];
                maxX = lastX;
            }
            else
            {
                minX = lastX;
                maxX = points[i + 2];
            }

            // It is also near when the player's x minus or plus 115 falls strictly inside the
            // segment's x span. With the player at 500 and a segment from 300 to 800, the ends are
            // 200 and 300 away, but 385 lies inside the span, so x is set.
            if (((MissionCanvas.playerX - (PADDING)) > minX && (MissionCanvas.playerX - PADDING) < maxX)
                    || ((MissionCanvas.playerX + (PADDING)) > minX && (MissionCanvas.playerX + PADDING) < maxX) //
            )
            {
                x = 1;
            }

            y = 0;
            // The same test runs on y, and both axes must pass before the segment is drawn.
            diff = MissionCanvas.playerY - lastY;
            if (diff < 0)
            {
                diff = -diff;
            }
            if (diff < PADDING)
            {
                y = 1;
            }
            else
            {
                diff = MissionCanvas.playerY - points[i + 3];
                if (diff < 0)
                {
                    diff = -diff;
                }
                if (diff < PADDING || diff > -PADDING)
                {
                    y = 1;
                }
            }

            int minY, maxY;
            if (lastY > points[i + 3])
            {
                minY = points[i + 3];
                maxY = lastY;
            }
            else
            {
                minY = lastY;
                maxY = points[i + 3];
            }

            if (((MissionCanvas.playerY - (PADDING)) > minY && (MissionCanvas.playerY - PADDING) < maxY) //
                    || ((MissionCanvas.playerY + (PADDING)) > minY && (MissionCanvas.playerY + PADDING) < maxY) //
            )
            {
                y = 1;
            }

            if (x != 0 && y != 0)
            {

                g.setColor(0xffffff);
                g.drawLine(screenXAt(lastX, lastY), screenYAt(lastX, lastY), screenXAt(points[i + 2], points[i + 3]),
                        screenYAt(points[i + 2], points[i + 3]));
                g.drawLine(screenXAt(otherEdge[i], otherEdge[i + 1]), screenYAt(otherEdge[i], otherEdge[i + 1]),
                        screenXAt(otherEdge[i + 2], otherEdge[i + 3]), screenYAt(otherEdge[i + 2], otherEdge[i + 3]));
                g.setStrokeStyle(Graphics.DOTTED);
                // The centre line joins the midpoints of matching points on the two edges,
                // computed in screen space.
                g.drawLine((screenXAt(otherEdge[i], otherEdge[i + 1]) + screenXAt(points[i], points[i + 1])) / 2,
                        (screenYAt(otherEdge[i], otherEdge[i + 1]) + screenYAt(points[i], points[i + 1])) / 2,
                        (screenXAt(otherEdge[i + 2], otherEdge[i + 3]) + screenXAt(points[i + 2], points[i + 3])) / 2,
                        (screenYAt(otherEdge[i + 2], otherEdge[i + 3]) + screenYAt(points[i + 2], points[i + 3])) / 2);

            }
        }
        // Leaves the stroke solid for whatever draws next.
        g.setStrokeStyle(Graphics.SOLID);
    }

    public int getPosX()
    {
        return posX;
    }

    public int getPosY()
    {
        return posY;
    }

    public boolean contains(int rx, int ry)
    {
        return false;
    }

    public short[] getPoints()
    {
        return points;
    }
}
