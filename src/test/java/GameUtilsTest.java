/*
 * Checks the fixed-point maths and text layout helpers against worked values and against Java's
 * floating-point Math results.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GameUtilsTest {

    @BeforeClass
    public static void start() {
        Phone.start();
    }

    @Test
    public void anglesAreBroughtIntoZeroTo360() {
        assertEquals(0, GameUtils.normalizeAngle(360));
        // Negative angles and angles of 360 or more wrap into 0 to 359, for example -10 to 350 and
        // 730 to 10.
        assertEquals(350, GameUtils.normalizeAngle(-10));
        assertEquals(10, GameUtils.normalizeAngle(730));
        assertEquals(0, GameUtils.normalizeAngle(-720));
    }

    @Test
    public void sineAndCosineAreFixedPointWithTwentyBitsInEveryQuadrant() {
        // 1 << 20 is 1048576, which stands for 1.0 in this fixed-point format.
        int one = 1 << 20;
        int[] angles = {0, 30, 90, 150, 180, 210, 270, 330, -30, 390};
        // sin 30 comes out at 524287, one below half of one.
        int[] sines = {0, 524287, one, 524287, 0, -524287, -one, -524287, -524287, 524287};
        for (int i = 0; i < angles.length; i++) {
            assertEquals("sin " + angles[i], sines[i], GameUtils.sinFixed(angles[i]));
            // Cosine must equal the sine 90 degrees further on.
            assertEquals("cos " + angles[i], GameUtils.sinFixed(angles[i] + 90), GameUtils.cosFixed(angles[i]));
        }
        assertEquals(one, GameUtils.cosFixed(0));
        assertEquals(-one, GameUtils.cosFixed(180));
    }

    @Test
    public void pointsRotateAroundTheirCentre() {
        // The point (15, 5) lies 10 units right of the centre (5, 5). Turning it by 90 degrees
        // gives (5, 15), and by 180 degrees gives x -5.
        assertEquals(5, GameUtils.rotatePointX(15, 5, 5, 5, 90));
        assertEquals(15, GameUtils.rotatePointY(15, 5, 5, 5, 90));
        assertEquals(-5, GameUtils.rotatePointX(15, 5, 5, 5, 180));
        assertEquals(5, GameUtils.rotatePointY(15, 5, 5, 5, 180));
        assertEquals(15, GameUtils.rotatePointX(15, 5, 5, 5, 360));
    }

    @Test
    public void squareRootsAndDistancesRoundToTheNearestWhole() {
        for (int i = 0; i <= 20000; i++) {
            // Every input from 0 to 20000 is checked, so the rounding to the nearest whole number
            // holds across the whole range, not only on perfect squares.
            assertEquals("isqrt " + i, Math.round(Math.sqrt(i)), GameUtils.isqrt(i));
        }
        assertEquals(3, GameUtils.distance(0, 0, 3, 0));
        // The offsets 3 and 4 give a distance of 5.
        assertEquals(5, GameUtils.distance(-1, -1, 2, 3));
    }

    @Test
    public void theTangentAngleTurnsTowardsTheTargetWhicheverWayItStarts() {
        for (int target = 0; target < 360; target += 15) {
            // The targets are points on a circle of radius 100, placed every 15 degrees.
            int x = (int) Math.round(100 * Math.cos(Math.toRadians(target)));
            int y = (int) Math.round(100 * Math.sin(Math.toRadians(target)));
            for (int centre = 0; centre < 360; centre += 90) {
                int found = GameUtils.findTangentAngle(0, 0, x, y, centre, 10);
                // Normalising into -180 to 179 makes an error across 0 and 360 count as small.
                int off = GameUtils.normalizeAngle(found - target + 180) - 180;
                // the search steps 8 units out, so it lands within two of its steps
                assertTrue("towards " + target + " from " + centre + ": " + found, Math.abs(off) <= 20);
            }
        }
    }

    @Test
    public void textWrapsAtSpacesToTheScreenAndBreaksAtCarets() {
        // The second argument of 2 appears as two empty lines ahead of the text, and two carets
        // leave one empty line between the words.
        assertArrayEquals(new String[] {"", "", "One", "", "Two"}, GameUtils.wrapText("One^^Two", 2));
        String text = "Align your aircraft with the red dot in the top of your screen.";
        String[] lines = GameUtils.wrapText(text, 0);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            // Each line fits the screen width less 19 on each side.
            assertTrue(lines[i], GameUtils.smallFont.stringWidth(lines[i]) <= GameUtils.screenWidth - 2 * 19);
            joined.append(i > 0 ? " " : "").append(lines[i]);
        }
        assertTrue(lines.length > 1);
        // Rejoining the lines with single spaces rebuilds the text, so wrapping splits only at
        // spaces and drops only them.
        assertEquals(text, joined.toString());
    }
}
