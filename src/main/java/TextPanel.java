import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class TextPanel {

	private static final int visibleLines = 6;
	private static final int lineSpacing = 12;
	/** When set, paint draws the suspended banner and stops the scrolling. */
	public static boolean showSuspended;
	/** Set when the scene behind the panel must be redrawn
	 * (first frame after the panel was opened). */
	public static boolean needsBackground = true;
	/** Image loaded from "/k.png". */
	public static Image panelImage = null;
	/** Corner decoration ("/b.png"). */
	public static Image cornerImage = null;
	/** Counts painted frames after opening, up to 2. */
	public static int openingStep = 0;
	public int panelY;
	/** Vertical scroll offset of the visible lines. */
	private int scrollPhase;
	/** Index of the first line currently visible in the panel. */
	private int firstLine = 0;
	/** True once the whole text has scrolled past and the hold frames have run out. */
	public boolean finished = false;
	/** Number of extra frames the panel is held open after
	 * the last line has scrolled in. */
	private int holdFrames = 0;
	/** The text split into lines. */
	private final StringBuffer[] lines;
	/**
	 * Reused for every line in paint, so a line must fit in 50 chars.
	 */
	private char[] charBuffer = new char[50];

	public TextPanel(String text) {
		String[] wrapped = GameUtils.wrapText(text, visibleLines);
		lines = new StringBuffer[wrapped.length];
		for (int i = 0; i < wrapped.length; i++) {
			lines[i] = new StringBuffer(wrapped[i]);
		}
		panelY = 3;
		openingStep = 0;
		// The first line slides up from 12 px below its slot.
		scrollPhase = lineSpacing;
		showSuspended = false;
		loadImages();
		needsBackground = true;
	}

	/**
	 * Takes text that is already wrapped, and unlike the String constructor leaves showSuspended
	 * unchanged.
	 */
	public TextPanel(String[] wrapped) {
		lines = new StringBuffer[wrapped.length];
		for (int i = 0; i < wrapped.length; i++) {
			lines[i] = new StringBuffer(wrapped[i]);
		}
		panelY = 3;
		openingStep = 0;
		scrollPhase = lineSpacing;
		loadImages();
		needsBackground = true;
	}

	/** Loads the panel graphics ("/k.png" and "/b.png"). */
	public static void loadImages() {
		try {
			panelImage = Image.createImage("/k.png");
			cornerImage = Image.createImage("/b.png");
		} catch (Exception ignore) {
		}
	}

	/** Releases the panel graphics and forces a garbage collection. */
	public static void unloadImages() {
		panelImage = null;
		cornerImage = null;
		System.gc();
	}

	public void paint(Graphics g, boolean drawMap) {
		int i;
		// The background is cleared only on the first frame after opening, and later frames redraw
		// just the panel.
		if (needsBackground) {
			if (drawMap) {
				GameUtils.paintMap(g);
			} else {
				g.setColor(0);
				g.fillRect(0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
			}
			needsBackground = false;
		}

		g.setColor(0x097800);


		// The text is clipped to a 90x60 window that starts 12 px below panelY.
		g.fillRect(4, panelY + 12, 90, 60);
		g.setClip(4, panelY + 12, 90, 60);
		g.setColor(0xffffff);
		g.setFont(GameUtils.smallFont);

		for (i = 0; i < visibleLines; ++i) {
			if (i + firstLine < lines.length) {
				int length = lines[i + firstLine].length();
				if (length > 0) {
					lines[i + firstLine].getChars(0, length, charBuffer, 0);
					g.drawChars(charBuffer, 0, length,
							GameUtils.screenWidth / 2 - 15,
							panelY + (i * lineSpacing) + scrollPhase, Graphics.TOP | Graphics.HCENTER);
				}
			}
		}

		g.setClip(0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
		g.setColor(0);

		g.setColor(0xc9d2d1);
		g.drawRect(3, panelY + 12 - 1, 91, 61);

		g.drawImage(cornerImage, GameUtils.screenWidth - 1, GameUtils.screenHeight - 1, Graphics.RIGHT | Graphics.BOTTOM);
		g.drawImage(panelImage, GameUtils.screenWidth - 52, GameUtils.screenHeight - 52, Graphics.LEFT | Graphics.TOP);
		g.setColor(0xaaaaaa);
		g.drawLine(77, 77, 45 - scrollPhase, 43 + scrollPhase);
		g.drawLine(76, 77, 44 - scrollPhase, 43 + scrollPhase);
		// Returning here freezes the scrolling while the game is suspended.
		if (showSuspended) {
			MissionCanvas.paintSuspendedBanner(g);
			return;
		}

		if (openingStep < 2) {
			++openingStep;
		}

		// Scrolling moves 2 px per frame and then advances one line, resetting to 10. That is 6
		// frames per line, and 7 for the first line, which starts at 12.
		if (scrollPhase > 0) {
			scrollPhase -= 2;
		} else {
			++firstLine;
			scrollPhase = 10;
			// After the last line is visible, 6 more line steps run before finished is set and the
			// menu closes the panel.
			if (visibleLines + firstLine >= lines.length) {
				if (holdFrames < 6) {
					++holdFrames;
				} else {
					finished = true;
				}
			}
		}
	}
}
