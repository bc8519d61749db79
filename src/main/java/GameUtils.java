/*
 * Static helpers for a MIDlet game. They cover image cropping, frame slicing and
 * white-to-transparent conversion through Nokia DirectGraphics; integer angle math built on a
 * per-degree table (folded sine and cosine, fixed-point rotation, direction search, rounded square
 * root); text wrapping; sound and vibration behind on/off switches; and the overview map painter.
 * All state is static: the Sound objects must be built by loadSounds before any play or stop call,
 * and paintMap reads GameWorld and MissionController state and flips blink on each call so markers
 * flash.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameUtils {

    /**
     * Default screen size; the clip-restoring helpers reset the clip to this full area and layout
     * code reads it, so it must match the real canvas.
     */
    public static int screenWidth = 128;
    public static int screenHeight = 128;
    /**
     * Master switch checked by every sound and vibration method; if false, loadSounds builds
     * nothing and the play, stop and vibrate calls return at once.
     */
    private static final boolean enabled = true;
    /**
     * Seeded from the clock, so randomInt sequences differ between runs.
     */
    private static final Random random = new Random(System.currentTimeMillis());
    
    public static final Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    
    public static final int magicKey = 12360005;

    /**
     * Holds 91 entries, one per whole degree from 0 to 90, read only through sinFixed and cosFixed
     * after foldAngle brings the angle into [-90, 90]. The last entry equals 2^20, which matches
     * the 20-bit shifts in rotatePointX and rotatePointY.
     */
    private static final int[] sineTable = {
        0, 18300, 36594, 54878, 73144, 91389, 109606, 127789,
        145933, 164033, 182083, 200077, 218011, 235878, 253673, 271391,
        289026, 306573, 324027, 341382, 358634, 375776, 392803, 409711,
        426494, 443147, 459665, 476043, 492276, 508359, 524287, 540056,
        555660, 571095, 586356, 601438, 616337, 631048, 645567, 659890,
        674011, 687927, 701634, 715127, 728402, 741455, 754282, 766879,
        779243, 791370, 803255, 814896, 826289, 837430, 848315, 858943,
        869308, 879409, 889242, 898805, 908093, 917105, 925837, 934288,
        942453, 950332, 957921, 965219, 972222, 978930, 985339, 991448,
        997255, 1002758, 1007955, 1012846, 1017428, 1021701, 1025662, 1029310,
        1032645, 1035666, 1038371, 1040760, 1042831, 1044585, 1046021, 1047138,
        1047937, 1048416, 1048576
    };
    
    public static boolean soundOn = true;
    public static boolean vibraOn = true;
    /**
     * Null until loadSounds runs; every method that checks playback state dereferences all three.
     */
    private static Sound shortBeep;
    private static Sound longBeep;
    private static Sound tune;
    private static byte[] tuneData = {
        2,74,58,-128,64,14,-111,-92,
        96,-126,48,55,2,48,45,3,
        112,35,4,-111,-126,8,-64,-36,
        8,-64,-76,13,-64,-116,11,64,
        -116,18,70,8,35,3,112,35,
        2,-48,55,2,48,73,24,32,
        -116,13,-64,-116,11,64,-36,8,
        -64,-36,14,65,36,96,-126,48,
        55,2,48,45,3,48,35,4,
        -111,-126,8,-64,-36,8,-64,-76,
        12,-64,-116,11,64,-116,18,70,
        8,35,3,112,35,2,-48,51,
        2,48,73,24,32,-116,13,-64,
        -116,11,64,-52,8,-64,-36,14,
        65,36,96,-126,48,55,2,48,
        49,3,112,35,4,-111,-126,8,
        -64,-36,8,-64,-60,13,-64,-116,
        12,64,-116,18,70,8,35,3,
        112,35,3,16,55,2,48,73,
        24,32,-116,13,-64,-116,12,64,
        0
    };
    public static boolean mapShown = false;
    static final int gridStep = 4;
    static final int gridCount = 4;
    /**
     * Side in pixels of the square map area, framed at (4, 4) in paintMap and used by the
     * world-to-screen scaling.
     */
    static final int mapSize = 120;
    /**
     * Flipped at the end of each paintMap call; drawCursor and the player marker read it, so they
     * alternate between two looks on successive frames.
     */
    static boolean blink;
    /**
     * Screen coordinates of the free cursor that paintMap draws when no mission route is shown;
     * -10 keeps it off the visible area until setCursor is called.
     */
    public static int cursorX = -10;
    public static int cursorY = -10;

    /**
     * Treats image as a horizontal strip of frameCount equally wide frames and draws the chosen
     * frame centered on (x, y). The clip is set to one frame's box and the whole strip is shifted
     * left by frame times the frame width, so only that frame shows; VCENTER centers it
     * vertically. E.g. a 48-pixel strip with 3 frames gives w = 16, and frame 2 is drawn with the
     * strip starting at x - 8 - 32.
     */
    public static void drawImageCentered(Graphics g, Image image, int x, int y, int frame, int frameCount) {
        int h = image.getHeight();
        int w = image.getWidth() / frameCount;
        int s = w * frame;
        g.setClip(x - (w >> 1), y - (h >> 1), w, h);
        g.drawImage(image, (x - (w >> 1)) - s, y, Graphics.LEFT | Graphics.VCENTER);
        g.setClip(0, 0, screenWidth, screenHeight);
    }
    
    /**
     * Draws a portion from an image.
     */
    public static void drawImageRegion(Graphics g, Image src, int dstX, int dstY, int srcX, int srcY, int w, int h) {
        // The clip limits drawing to the w by h destination box while the whole source is offset
        // so (srcX, srcY) lands on (dstX, dstY). The clip is then reset to the full screen,
        // discarding any clip the caller had set.
        g.setClip(dstX, dstY, w, h);
        g.drawImage(src, dstX - srcX, dstY - srcY, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, screenWidth, screenHeight);
    }
    
    public static short[] readPixels(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        
        short[] rgb = new short[width * height];
        // getGraphics works only on mutable images, so callers must pass one made with
        // Image.createImage(w, h), as splitFrames does.
        Graphics g = image.getGraphics();
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        
        // Each pixel comes back as 12-bit RGB with the top 4 bits, the alpha nibble in the 4444
        // format, clear.
        dg.getPixels(rgb, 0, width, 0, 0, width, height, DirectGraphics.TYPE_USHORT_444_RGB);
        
        for(int i = 0; i < rgb.length; i++){
            // Exact white 0x0FFF keeps alpha 0, so it is fully transparent when drawn as
            // TYPE_USHORT_4444_ARGB in createImageFromPixels; every other colour gets alpha 0xF
            // and is fully opaque.
            if(rgb[i] != 0x0FFF){ /*white stays transparent*/
                /*add alpha channel*/
                rgb[i] |= 0xF000;
            }
        }
        
        return rgb;
    }

    /**
     * Cuts image, a horizontal strip, into n = widths.length frames read left to right, frame i
     * being widths[i] by heights[i], then derives further frames until numFrames are filled. The
     * derived frames come in this order: frame 0 rotated 90 degrees, then horizontal mirrors of
     * the cut frames from last to first, then vertical mirrors of frames 2n-1 down to 1. At most
     * 4n frames are produced, and any further entries stay null. numFrames must be at least n.
     */
    public static final Image[] splitFrames(Image image, short[] widths, short[] heights, int numFrames) {
        int numSegments = widths.length;
        Image[] result = new Image[numFrames];
        int index = 0;
        int x = 0;
        for (int i = 0; i < numSegments; i++) {
            short w = widths[i];
            short h = heights[i];
            // Each segment is copied into its own mutable image at offset -x so readPixels can
            // read it, then rebuilt with white made transparent.
            Image fragment = Image.createImage(w, h);
            Graphics g = fragment.getGraphics();
            g.drawImage(image, -x, 0, Graphics.LEFT | Graphics.TOP);
            result[index++] = createImageFromPixels(readPixels(fragment), w, h);
            x += w;
        }
        // If frames are still needed, frame 0 is drawn a quarter turn into a new transparent image
        // whose width and height are swapped.
        if (index == numFrames) {
            return result;
        }
        /*derive the remaining frames by rotating and flipping*/
        result[index] = DirectUtils.createImage(result[0].getHeight(), result[0].getWidth(), 0);
        Graphics g = result[index].getGraphics();
        DirectUtils.getDirectGraphics(g).drawImage(result[0], 0, 0, Graphics.TOP | Graphics.LEFT, DirectGraphics.ROTATE_90);
        if (++index == numFrames) {
            return result;
        }
        for (int i = numSegments - 1; i >= 0; i--) {
            result[index] = DirectUtils.createImage(result[i].getWidth(), result[i].getHeight(), 0);
            g = result[index].getGraphics();
            DirectUtils.getDirectGraphics(g).drawImage(result[i], 0, 0, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
            if (++index == numFrames) {
                return result;
            }
        }
        // With n = 3, the cut frames are 0-2, the rotation is 3 and the mirrors of 2, 1 and 0 are
        // 4-6; this loop then flips frames 5, 4, 3, 2 and 1 vertically into 7-11.
        for (int i = 2 * numSegments - 1; i > 0; i--) {
            /*frame 0 is not flipped*/
            result[index] = DirectUtils.createImage(result[i].getWidth(), result[i].getHeight(), 0);
            g = result[index].getGraphics();
            DirectUtils.getDirectGraphics(g).drawImage(result[i], 0, 0, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_VERTICAL);
            if (++index == numFrames) {
                return result;
            }
        }
        return result;
    }
    
    /**
     * Requires pixels to hold at least w * h values, row by row with w values per row, in the 4444
     * ARGB form that readPixels produces. The transparency flag lets alpha-0 pixels leave the
     * transparent background untouched.
     */
    public static Image createImageFromPixels(short[] pixels, int w, int h){
        Image result = DirectUtils.createImage(w, h, 0);
        Graphics g = result.getGraphics();
        DirectUtils.getDirectGraphics(g).drawPixels(pixels, true, 0, w, 0, 0, w, h, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
        return result;
    }

    /**
     * Converts an angle to a value in the range [0, 360).
     */
    public static int normalizeAngle(int angle) {
        // Java's % keeps the sign of the left operand, so -30 stays -30 here and becomes 330
        // below; -360 gives 0.
        angle %= 360;
        if (angle < 0) {
            angle = 360 + angle;
        }
        return angle;
    }

    /**
     * Returns the sign of the cross product of u = p1 - p0 and v = p2 - p0.
     */
    public static int crossSign(int p0x, int p0y, int p1x, int p1y, int p2x, int p2y) {
        // The sign tells which side of the line from p0 through p1 the point p2 lies on; it is 0
        // when the three points are collinear. The products are computed in int before being
        // widened.
        long a = ((p1x - p0x) * (p2y - p0y) - (p2x - p0x) * (p1y - p0y));
        if (a > 0) {
            return 1;
        }
        if (a < 0) {
            return -1;
        }
        return 0;
    }

    /**
     * Returns the x-coordinate moved a short step (up to 8 units) along the angle.
     */
    public static int pointX(int radius, int angle) {
        // The table value is scaled by 2^20, so shifting the coordinate up 17 bits and the sum
        // back down adds the cosine times 8, rounded toward minus infinity. E.g. x = 100 gives 108
        // at angle 0, 100 at 90 and 92 at 180; at 95 the small negative cosine gives 99.
        return ((radius << 17) + cosFixed(angle)) >> 17;
    }

    /**
     * Returns the y-coordinate moved a short step (up to 8 units) along the angle.
     */
    public static int pointY(int radius, int angle) {
        // Same scaling as pointX but with the sine: y = 100 gives 108 at angle 90 and 92 at 270.
        return ((radius << 17) + sinFixed(angle)) >> 17;
    }

    /**
     * Finds the direction from the anchor towards x/y in steps of 20 degrees.
     */
    public static int findAngle(int anchorX, int anchorY, int targetX, int targetY, int centerAngle) {
        return findTangentAngle(anchorX, anchorY, targetX, targetY, centerAngle, 20 /*degrees*/);
    }

    /**
     * Finds the direction from the anchor towards x/y, searching in steps of stepAngle.
     */
    public static int findTangentAngle(int anchorX, int anchorY, int targetX, int targetY, int centerAngle, int stepAngle) {

        // The search keeps a window of stepAngle degrees around centerAngle. At each window edge a
        // test point 8 units from the anchor is placed and checked against the anchor-to-target
        // line with crossSign.
        int startAngle = centerAngle - (stepAngle >> 1);
        int endAngle = startAngle + stepAngle;

        endAngle %= 360;

        //point at the most recently tested angle
        int lastX = pointX(anchorX, startAngle);
        int lastY = pointY(anchorY, startAngle);
        int startSign = crossSign(anchorX, anchorY, targetX, targetY, lastX, lastY);
        int endSign = crossSign(anchorX, anchorY, targetX, targetY, pointX(anchorX, endAngle), pointY(anchorY, endAngle));

        // While both edge points lie on the same side of the line, the window slides one step: the
        // old end becomes the start and the new end moves against the sign, until a sign change or
        // a zero brackets the line. With anchor equal to target every sign is 0, so the loop is
        // skipped.
        while (startSign * endSign > 0) {
            startSign = endSign;
            startAngle = endAngle;
            endAngle -= startSign * stepAngle;
            endAngle %= 360;

            lastX = pointX(anchorX, endAngle);
            lastY = pointY(anchorY, endAngle);
            endSign = crossSign(anchorX, anchorY, targetX, targetY, lastX, lastY);
        }

        // The bracketed line fits two opposite directions. When the target is more than 20 units
        // away in Manhattan distance, and the last test point is farther from it than the anchor
        // is, the window faces away from the target and is turned 180 degrees.
        if ((Math.abs(targetX - anchorX) + Math.abs(targetY - anchorY)) > 20 && (Math.abs(targetX - anchorX) + Math.abs(targetY - anchorY)) < (Math.abs(targetX - lastX) + Math.abs(targetY - lastY))) {
            startAngle = (startAngle + 180) % 360;
        }

        // Returns the middle of the window without normalizing it, so the result may be negative
        // or 360 and above; e.g. a window starting at 355 after a flip, with step 20, returns 365.
        return startAngle + (stepAngle >> 1);
    }

    /**
     * Returns the integer square root rounded to the nearest whole number; inputs of 0 or below
     * give 0.
     */
    public static int isqrt(int i) {
        // rho is doubled until its square reaches i, and newRho keeps the previous value. This
        // brackets the root with newRho squared below i and rho squared at least i; newRho stays 0
        // when i is 1 or less.
        int rho = 1;
        int newRho = 0;

        /*establish initial bounds*/
        while (rho * rho < i) {
            newRho = rho;
            rho <<= 1;
        }
        /*do not look outside of the initial bounds*/
        while (rho - newRho > 1) {
            // Each step halves the gap while keeping that bracket, until the two bounds are
            // adjacent.
            int middle = newRho + ((rho - newRho) >> 1);
            if (middle * middle < i) {
                newRho = middle;
            } else {
                rho = middle;
            }
        }

        // Picks the bound whose square is nearer i. For i = 10, the bounds grow 1, 2, 4; the
        // search tests 3 (9 < 10) and stops at 3 and 4; 16 - 10 = 6 exceeds 10 - 9 = 1, so the
        // result is 3. For i = 13 the result is 4.
        return rho * rho - i > i - newRho * newRho ? newRho : rho;
    }
    
    public static int distance(int ax, int ay, int bx, int by){
        // Euclidean distance rounded to the nearest integer through isqrt; e.g. (0, 0) to (3, 4)
        // gives 5.
        return isqrt((ax - bx) * (ax - bx) + (ay - by) * (ay - by));
    }
    
    public static int absDiff(int i, int j) {
        return Math.abs(i - j);
    }
    
    public static int randomInt(int max) {
        // Negative values are negated before the modulo; max must not be 0, since % by zero throws
        // ArithmeticException.
        int r = random.nextInt();
        if (r < 0) {
            r = -r;
        }
        return r % max;
    }

    /**
     * Splits text into lines that fit the screen; '^' forces a line break.
     * The result starts with lineCount empty lines.
     */
    public static final String[] wrapText(String text, int lineCount) {
        // offsets[k] is the index where line k starts, so at most 299 lines fit; lineIndex counts
        // the lines started so far.
        int[] offsets = new int[300];
        int beginIndex = 0;
        int index = 0;
        int lineIndex = 1;
        int spaceIndex = 0;
        offsets[0] = 0;
        for (int i = 0; i < text.length(); i++) {
            // Break candidates are spaces, '^' and the last character; the width measured runs
            // from the current line start up to, but not including, the candidate.
            if (text.charAt(i) == '^' || text.charAt(i) == ' ' || i + 1 == text.length()) {
                int oldLeadingSpaceIndex = spaceIndex;
                spaceIndex = i;
                // The usable width is the screen width less 19 pixels on each side, which is 90
                // pixels on a 128-pixel screen.
                if (GameUtils.smallFont.substringWidth(text, beginIndex, i - beginIndex) > GameUtils.screenWidth - 2 * 19) {
                    //the line is too wide, but maybe there is no space to skip to
                    if (offsets[lineIndex - 1] != oldLeadingSpaceIndex + 1) {
                        /*break at the previous space unless a line already starts there*/
                        offsets[lineIndex] = oldLeadingSpaceIndex + 1;
                        beginIndex = oldLeadingSpaceIndex + 1;
                        lineIndex++;
                    }
                    if (text.charAt(i) == '^' && offsets[lineIndex - 1] != spaceIndex + 1) {
                        /*a forced break also starts a new line*/
                        offsets[lineIndex] = spaceIndex + 1;
                        beginIndex = spaceIndex + 1;
                        lineIndex++;
                    }
                } else {
                    //the line is small enough, but maybe we are forced to break the lines
                    if (text.charAt(i) == '^') {
                        offsets[lineIndex] = spaceIndex + 1;
                        beginIndex = spaceIndex + 1;
                        lineIndex++;
                    }
                }
            }
        }
        // A sentinel one past the end lets every line, the last included, be cut from offsets[i]
        // to offsets[i + 1] - 1, which drops the space or '^' that ended the line. E.g. "ab^cd"
        // with lineCount 1 gives offsets 0, 3, 6 and the array "", "ab", "cd". Empty text gives
        // one empty line after the padding.
        offsets[lineIndex] = text.length() + 1;
        String[] lines = new String[lineIndex + lineCount];
        for (int i = 0; i < lineCount; i++) {
            lines[i] = "";
        }
        for (int i = 0; i < lineIndex; i++) {
            lines[i + lineCount] = text.substring(offsets[i], offsets[i + 1] - 1);
        }
        return lines;
    }

    /**
     * Maps any angle to one in [-90, 90] with the same sine, so a single quarter-wave table serves
     * all quadrants: 120 gives 60, 200 gives -20, 300 gives -60 and -30 stays -30.
     */
    private static int foldAngle(int angle) {
        //bring the angle into [0, 360)
        angle = angle % 360;
        if(angle < 0) angle += 360;
        if (angle <= 90) {
            return angle;
        }
        if (angle <= 180) {
            return 180 - angle;
        }
        if (angle <= 270) {
            return -(angle - 180);
        }
        return -(360 - angle);
    }

    public static int sinFixed(int angle) {
        angle = foldAngle(angle);
        if (angle < 0) {
            // A negative folded angle indexes the table by its magnitude and the value is negated,
            // since sine is odd.
            return -sineTable[-angle];
        }
        return sineTable[angle];
    }

    public static int cosFixed(int angle) {
        // Uses cos(a) = sin(a + 90): angle 0 folds 90 to the table's maximum, and 180 folds 270 to
        // -90, giving its negative.
        angle = foldAngle(angle + 90);
        if (angle < 0) {
            return -sineTable[-angle];
        }
        return sineTable[angle];
    }

    /**
     * Rotates (x, y) around (rx, ry) by the angle and returns the new x.
     * Sine and cosine are fixed point values shifted down by 20 bits.
     */
    public static long rotatePointX(int x, int y, int rx, int ry, int angle) {
        // The products are taken in long and shifted right by 20 to undo the table scale. At angle
        // 0 the point comes back unchanged; at 90, a point 10 right of the center moves to the
        // center column.
        return rx + ((long) (ry - y) * sinFixed(angle) >> 20) + ((long) (x - rx) * cosFixed(angle) >> 20);
    }

    public static long rotatePointY(int x, int y, int rx, int ry, int angle) {
        // Pairs with rotatePointX: at angle 90 the point 10 right of (rx, ry) ends at y = ry + 10,
        // so on a screen whose y grows downward a positive angle turns clockwise.
        return ((long) (x - rx) * sinFixed(angle) >> 20) - ((long) (ry - y) * cosFixed(angle) >> 20) + ry;
    }
    
    /**
     * Must run before any play, stop or state check, since those methods use the three Sound
     * fields directly; GameMIDlet calls it in its constructor. The two beeps are built from a
     * frequency and a duration in milliseconds, and the tune from tone data.
     */
    public static void loadSounds(){
        if(!enabled){
            return;
        }
        //Create sounds
        shortBeep = new Sound(600, 200);
        longBeep = new Sound(700, 300);
        tune = new Sound(tuneData, Sound.FORMAT_TONE);
    }
    
    /**
     * Reports whether any of the three sounds is playing. The play methods use it so a new sound
     * never cuts off one already playing; a request made in the meantime is simply dropped.
     */
    private static boolean isSoundPlaying() {
        if (shortBeep.getState() == Sound.SOUND_PLAYING) {
            return true;
        }
        if (longBeep.getState() == Sound.SOUND_PLAYING) {
            return true;
        }
        if (tune.getState() == Sound.SOUND_PLAYING) {
            return true;
        }
        return false;
    }
    
    public static void playTune() {
        if(!enabled || !soundOn){
            return;
        }
        if (!isSoundPlaying()) {
            // A loop count of 0 repeats the tune until it is stopped, while the beeps pass 1 to
            // play once.
            tune.play(0);
        }
    }
    
    public static void stopTune() {
        if(!enabled){
            return;
        }
        
        // Returns early when nothing is playing, so stop is only called on an active player.
        if (!isSoundPlaying()) {
            return;
        }
        
        tune.stop();
    }

    public static void playShortBeep() {
        if(!enabled || !soundOn){
            return;
        }
        
        if (!isSoundPlaying()) {
            shortBeep.play(1);
        }
    }

    public static void playLongBeep() {
        if(!enabled || !soundOn){
            return;
        }
        
        if (!isSoundPlaying()) {
            longBeep.play(1);
        }
    }
    
    /**
     * Vibrates the device.
     * @param intensity vibration intensity between 0 and 100
     * @param duration vibration duration in milliseconds
     */
    public static final void vibrate(int intensity, long duration){
        // Both switches are checked first. Any exception from startVibra, IllegalStateException
        // included, is swallowed, so a device that cannot vibrate simply stays still.
        if(!enabled || !vibraOn){
            return;
        }
        
        try{
        DeviceControl.startVibra(intensity, duration);
        }catch (IllegalStateException ex) {
            return ;
        }catch (Exception ex) {
            return ;
        }
    }
    
    /**
     * Draws a white disc 5 pixels wide centered on (x, y) with a diagonal cross over it. The cross
     * is black or red depending on blink, so the marker flashes between paintMap calls.
     */
    public static void drawCursor(Graphics g, int x, int y) {
        g.setColor(0xFFFFFF);
        g.fillArc(x - 2, y - 2, 5, 5, 0, 360);
        if (blink) {
            g.setColor(0x000000);
        } else {
            g.setColor(0xFF0000);
        }
        g.drawLine(x - 2, y - 2, x + 2, y + 2);
        g.drawLine(x - 2, y + 2, x + 2, y - 2);
    }
    
    /**
     * Paints the map in layers, later ones covering earlier: background, river rings, scenery
     * dots, runways, roads, bridges over the roads, frame and margins, and live actors other than
     * the player. Then comes either the mission route or the free cursor, and last the player dot
     * on every other call. World positions go through toScreenX, toScreenY and scaleLength.
     */
    public static void paintMap(Graphics g) {
        //The world is drawn into a 120x120 area in the middle of the screen
        int tx, ty, tr;

        //Clear screen
        g.setStrokeStyle(Graphics.SOLID);
        g.setColor(0xCFA750);
        g.fillRect(1, 1, screenWidth - 2, screenHeight - 2);

        //Draw the zones
        g.setColor(0x5599FF);
        // Each river is a filled blue disc with a background-coloured disc inside it, 3 pixels
        // smaller on every side, leaving a ring 3 pixels wide.
        tx = toScreenX(GameWorld.eastRiver.posX);
        ty = toScreenY(GameWorld.eastRiver.posY);
        tr = scaleLength(GameWorld.eastRiver.size) + 2;
        g.fillArc(tx - tr, ty - tr, 2 * tr, 2 * tr, 0, 360);
        g.setColor(0xCFA750);
        g.fillArc(tx - tr + 3, ty - tr + 3, 2 * tr - 6, 2 * tr - 6, 0, 360);

        g.setColor(0x5599FF);
        tx = toScreenX(GameWorld.westRiver.posX);
        ty = toScreenY(GameWorld.westRiver.posY);
        tr = scaleLength(GameWorld.westRiver.size) + 4;
        g.fillArc(tx - tr, ty - tr, 2 * tr, 2 * tr, 0, 360);
        g.setColor(0xCFA750);
        g.fillArc(tx - tr + 3, ty - tr + 3, 2 * tr - 6, 2 * tr - 6, 0, 360);

        g.setColor(0x238603);
        for (int i = 0; i < GameWorld.scenery.length; i++) {
            tx = toScreenX(GameWorld.scenery[i].posX);
            ty = toScreenY(GameWorld.scenery[i].posY);
            // Scenery of size 11 is drawn dark green; everything else is drawn in a lighter tone.
            if (GameWorld.scenery[i].size == 11) {
                g.setColor(0x238603);
            } else {
                g.setColor(0xCFC770);
            }
            g.fillArc(tx - 1, ty - 1, 3, 3, 0, 360);
        }

        int zx, zy;
        zx = toScreenX(GameWorld.homeRunway.posX - (GameWorld.homeRunway.width >> 1));
        zy = toScreenY(GameWorld.homeRunway.posY - (GameWorld.homeRunway.height >> 1));
        g.setColor(0x000000);
        g.fillRect(zx, zy, scaleLength(GameWorld.homeRunway.width) + 2, scaleLength(GameWorld.homeRunway.height) + 2);

        zx = toScreenX(GameWorld.secondRunway.posX - (GameWorld.secondRunway.width >> 1));
        zy = toScreenY(GameWorld.secondRunway.posY - (GameWorld.secondRunway.height >> 1));
        g.setColor(0x000000);
        g.fillRect(zx, zy, scaleLength(GameWorld.secondRunway.width) + 2, scaleLength(GameWorld.secondRunway.height) + 2);

        g.setColor(0xAA5500);
        // Each road stores its points as x, y pairs in one array, joined into a polyline. The
        // array must hold at least one pair and an even count.
        for (int i = 0; i < GameWorld.roads.length; i++) {
            TrackLine road = GameWorld.roads[i];
            int lastX = toScreenX(road.points[0]);
            int lastY = toScreenY(road.points[1]);
            for (int j = 2; j < road.points.length; j += 2) {
                int newX = toScreenX(road.points[j]);
                int newY = toScreenY(road.points[j + 1]);
                g.drawLine(lastX, lastY, newX, newY);
                lastX = newX;
                lastY = newY;
            }
        }

        // Bridges are painted after the roads so they cover them. The -3 and +1 x offsets and the
        // extra width of 3 are pixel adjustments to the scaled positions.
        zx = toScreenX(GameWorld.eastBridge.posX - (GameWorld.eastBridge.width >> 1)) - 3;
        zy = toScreenY(GameWorld.eastBridge.posY - (GameWorld.eastBridge.height >> 1));
        g.setColor(0x000000);
        g.fillRect(zx, zy, scaleLength(GameWorld.eastBridge.width) + 3, scaleLength(GameWorld.eastBridge.height) + 2);

        zx = toScreenX(GameWorld.westBridge.posX - (GameWorld.westBridge.width >> 1)) + 1;
        zy = toScreenY(GameWorld.westBridge.posY - (GameWorld.westBridge.height >> 1));
        g.setColor(0x000000);
        g.fillRect(zx, zy, scaleLength(GameWorld.westBridge.width) + 3, scaleLength(GameWorld.westBridge.height) + 2);

        g.setColor(0x7E7560);
        g.drawRect(0, 0, screenWidth - 1, screenHeight - 1);
        g.setStrokeStyle(Graphics.DOTTED);

        g.setColor(0x7E7560);
        g.drawRect(4, 4, mapSize, mapSize);

        // These fills cover 3 pixels on the left and top and 2 on the right and bottom, just
        // inside the 1-pixel outer border.
        g.setColor(0x000000);
        //left
        g.fillRect(1, 1, 3, screenHeight - 2);
        //bottom
        g.fillRect(1, screenHeight - 4 + 1, screenWidth - 2, 2);
        //top
        g.fillRect(1, 1, screenWidth - 2, 3);
        //right
        g.fillRect(screenWidth - 4 + 1, 1, 2, screenHeight - 2);

        // Walks the actor list from GameWorld.head; each actor that is neither the player nor dead
        // gets a red 3-pixel dot.
        for (Actor it = GameWorld.head; it != null; it = it.next) {
            if ((it != GameWorld.player) && !it.isDead()) {
                tx = toScreenX(it.posX);
                ty = toScreenY(it.posY);
                g.setColor(0xFF0000);
                g.fillArc(tx - 1, ty - 1, 3, 3, 0, 360);
            }
        }

        // The route is drawn only when a mission is selected and gameState is not 4; otherwise the
        // free cursor from setCursor is shown. The waypoint arrays must be non-empty and of equal
        // length.
        if (MissionCanvas.gameState != 4 && MissionController.missionId != -1) {
            //Draw way points
            g.setColor(0xFF0000);

            //Lines from the void zone to the first and last way point
            g.setStrokeStyle(Graphics.DOTTED);
            g.drawLine(toScreenX(GameWorld.homeRunway.posX), toScreenY(GameWorld.homeRunway.posY), toScreenX(MissionController.waypointsX[0]), toScreenY(MissionController.waypointsY[0]));
            g.drawLine(toScreenX(GameWorld.homeRunway.posX), toScreenY(GameWorld.homeRunway.posY), toScreenX(MissionController.waypointsX[MissionController.waypointsX.length - 1]), toScreenY(MissionController.waypointsY[MissionController.waypointsX.length - 1]));
            //Ways - Way point n
            g.setStrokeStyle(Graphics.SOLID);
            GameUtils.drawCursor(g, toScreenX(MissionController.waypointsX[0]), toScreenY(MissionController.waypointsY[0]));
            GameUtils.drawCursor(g, toScreenX(MissionController.waypointsX[MissionController.waypointsX.length - 1]), toScreenY(MissionController.waypointsY[MissionController.waypointsX.length - 1]));
            // Each leg from waypoint i to i + 1 is dotted, and every waypoint but the last gets a
            // cursor here; the last was drawn above.
            for (int i = 0; i < MissionController.waypointsX.length - 1; i++) {
                g.setStrokeStyle(Graphics.DOTTED);
                g.setColor(0xFF0000);
                g.drawLine(toScreenX(MissionController.waypointsX[i]), toScreenY(MissionController.waypointsY[i]), toScreenX(MissionController.waypointsX[i + 1]), toScreenY(MissionController.waypointsY[i + 1]));
                g.setStrokeStyle(Graphics.SOLID);
                GameUtils.drawCursor(g, toScreenX(MissionController.waypointsX[i]), toScreenY(MissionController.waypointsY[i]));
            }

        } else {
            g.setStrokeStyle(Graphics.SOLID);
            GameUtils.drawCursor(g, cursorX, cursorY);
        }
        // The player dot shows only while blink is set, and blink is flipped right after, so the
        // dot flashes on alternate calls.
        if (blink) {
            tx = toScreenX(GameWorld.player.posX);
            ty = toScreenY(GameWorld.player.posY);
            g.setColor(0x1521BC);
            g.fillArc(tx - 2, ty - 2, 4, 4, 0, 360);
        }
        blink = !blink;
    }

    //The world is 3200 units across
    private static int toScreenX(int worldX){
        // Multiplies before dividing to keep precision in integer math, then adds 60 (half the
        // map) plus the 4-pixel margin. World coordinate 0 thus lands at 64 and WORLD_SIZE / 2 at
        // 124, the map's far edge; the division truncates toward zero.
        return worldX * mapSize / GameWorld.WORLD_SIZE + 60 + 4;
    }
    
    private static int toScreenY(int worldY){
        return worldY * mapSize / GameWorld.WORLD_SIZE + 60 + 4;
    }
    
    private static int scaleLength(int worldLength){
        // Same scale as toScreenX but without the offset, for widths, heights and radii.
        return worldLength * mapSize / GameWorld.WORLD_SIZE;
    }
    
    public static void setCursor(int x, int y){
        // Stores the world point in screen coordinates for paintMap's cursor branch.
        cursorX = toScreenX(x);
        cursorY = toScreenY(y);
    }

}
