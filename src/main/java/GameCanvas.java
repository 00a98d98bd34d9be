/*
 * Runs the game loop on its own thread. Each frame of about 50 ms ticks the current screen
 * (splash, menu, match loading or match) under the canvas lock, clears the one-tick key latches,
 * repaints and sleeps out the rest of the frame. Key events arrive on the system thread and set
 * latches and held levels under the same lock, so a tick never sees a half-made change. start()
 * must run once before resume() does anything, and pause() stops the loop and the sound. Static
 * helpers give table-based fixed-point sine and bearing (256 units per turn, 1024 = 1.0), random
 * ints, anchored text and soft-key boxes.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's full-screen canvas. It owns the game thread, which ticks at a fixed frame time and
 * repaints, the key flags that the menu and the match read, and the shared drawing, text and
 * trigonometry helpers.
 */
public class GameCanvas extends Canvas implements Runnable {
	/** Target frame time in milliseconds. */
	private static final int FRAME_MS = 50;

	/** Free-running frame counter; callers test its low bits for blinking. */
	public static int tickCounter;
	/** Language 0..4 chosen on the first screen; it picks the country-name table. */
	public static int language;

	/** Soft-key label ids; a soft-key id is the LocalizedStrings id of its label, OK to CLEAR. */
	public static final short[] labelIds = new short[LocalizedStrings.CLEAR + 1];
	/**
	 * Each soft-key id is also a label id, so it indexes labelIds directly: the right key reads
	 * BACK, and in a match the left key reads PAUSE.
	 */
	public static final int DEFAULT_SOFTKEYS = LocalizedStrings.OK, SOFT_KEY_LEFT = LocalizedStrings.OK,
			SOFT_KEY_RIGHT = LocalizedStrings.BACK, SOFTKEY_PAUSE = LocalizedStrings.PAUSE;

	/**
	 * One generator shared by every random(n) call.
	 */
	private static final Random rnd = new Random();

	/** Sine of 0..64 in 256 units per turn, 1024 = 1.0. */
	private static final int[] SINE = new int[65];
	/** Bearing 0..32 of a slope of r/64, r = 0..64. */
	private static final int[] ATAN = new int[65];

	static {
		// This is a rounded quarter-wave that cos and sin fold the other three quarters onto:
		// SINE[32] = round(0.7071 × 1024) = 724 and SINE[64] = 1024.
		for (int i = 0; i <= 64; i++) {
			SINE[i] = (int) Math.floor(Math.sin(i * Math.PI / 128) * 1024 + 0.5);
		}
		// Since a only grows as r grows, the table takes one pass, and a stops at 32, the bearing
		// whose slope is 1. Both sides of the test are a candidate's cross-multiplied error, and
		// <= lets a tie move to the larger bearing. For r = 0, a stays 0; for r = 64, the error at
		// a = 32 is SINE[32]·64 − 64·SINE[32] = 0.
		for (int r = 0, a = 0; r <= 64; r++) {
			// tan(a) = SINE[a] / SINE[64 - a]; take the nearest a to r/64
			while (a < 32 && Math.abs(SINE[a + 1] * 64 - r * SINE[63 - a]) <= Math.abs(SINE[a] * 64 - r * SINE[64 - a])) {
				a++;
			}
			ATAN[r] = a;
		}
		// Maps each id from OK to CLEAR to itself, so a soft-key id passes straight to
		// LocalizedStrings.getString; entries below OK stay 0.
		for (short i = LocalizedStrings.OK; i <= LocalizedStrings.CLEAR; i++) {
			labelIds[i] = i;
		}
	}

	private final GameMIDlet midlet;
	private Thread thread;
	/**
	 * Written by pause() and resume() on the caller's thread and read by run() on every loop;
	 * volatile makes the change visible to the game thread.
	 */
	private volatile boolean running;
	/**
	 * Reset in resume(), so the first frameTime after a pause does not include the paused time.
	 */
	private long lastTick;

	public SoundManager sound;
	public boolean soundOn = true;
	public boolean musicOn, musicSuppressed, musicForced, vibrateOn, inGame;

	public BracketView manager;
	public MatchScene engine;
	/** What the loop runs: 0 splash, 1 menu, 2 match loading, 3 match. */
	public int screen = 1;
	public boolean needsRepaint, exitRequested, pauseRequested, matchActive;
	/**
	 * These labels are for the next paint only, since paint() resets them to -1; a screen that
	 * does not set them again before then loses them.
	 */
	private int softLeft = -1, softRight = -1;

	/** Milliseconds since the previous frame. */
	public long frameTime;
	public int screenWidth;
	public int height;
	public int centerX;
	/** Bottom of the content area, above the soft-key labels; statusY is the loading bar's base. */
	public int contentBottom, statusY;
	public int unitSize = 16;
	public int fontIndex, altFontIndex, textFont;

	private static final Font[] FONTS = {
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL),
	};
	/**
	 * Heights are cached per FONTS index; fontIndex picks the one used by the soft keys and the
	 * status line.
	 */
	public int[] fontHeights = { FONTS[0].getHeight(), FONTS[1].getHeight() };

	// Key latches: set on a press, consumed by their reader or cleared after the tick.
	public boolean firePressed, backPressed, upPressed, downPressed, leftPressed, rightPressed;
	/**
	 * Digit keys 0..9, indexed by keyCode − KEY_NUM0 and latched like the other presses.
	 */
	public boolean[] buttonDown = new boolean[10];
	// Direction levels: true while the key is held.
	public boolean leftHeld, rightHeld, upHeld, downHeld;
	// The * and # keys (long ball, in the key help), true while held.
	public boolean starKeyHeld, poundKeyHeld;
	/** Ticks per unit of a player script's wait. */
	public int ticksPerScriptWait = 10;

	public GameCanvas(GameMIDlet midlet) {
		this.midlet = midlet;
		// Full screen mode gives the canvas the soft-key strip, where drawSoftKeys paints its own
		// labels.
		setFullScreenMode(true);
	}

	public void start() {
		screenWidth = getWidth();
		height = getHeight();
		centerX = screenWidth >> 1;
		// Both sit one font line plus a pixel above the bottom: on a 320 pixel screen with a 15
		// pixel font they are 304.
		contentBottom = statusY = height - fontHeights[fontIndex] - 1;
		new LocalizedStrings(null, null, null);
		sound = new SoundManager(this);
		sound.load();
		engine = new MatchScene(this);
		manager = new BracketView(this);
		manager.loadSettings();
		manager.loadNames();
		manager.loadSlots();
		// The language list; choosing a language starts the splash (screen 0).
		manager.setPendingScreen(0, 0, true);
		// Called last, so the thread starts only once sound, engine and manager exist; while sound
		// is null, resume() starts no thread.
		resume();
	}

	public synchronized void resume() {
		// The running check keeps a call during play from starting a second game thread.
		if (sound == null || running) {
			return;
		}
		running = true;
		// The manager plays only while enabled; pause() disables it and stops what plays.
		sound.enable();
		lastTick = System.currentTimeMillis();
		thread = new Thread(this);
		thread.start();
	}

	public synchronized void pause() {
		// run() sees this at its next test of running; the thread is not interrupted.
		running = false;
		thread = null;
		// Leaving a live match opens its pause menu.
		pauseRequested = matchActive;
		if (sound != null) {
			sound.disable();
			sound.stopSound();
		}
	}

	public void destroy() {
		// Stops the loop and the sound before settings and slots are saved.
		pause();
		if (manager != null) {
			manager.saveSettings();
			manager.saveSlots();
		}
	}

	public void run() {
		while (running) {
			long now = System.currentTimeMillis();
			// Measured from frame start to frame start, so it includes the previous sleep: about
			// 50 ms when the work fits, longer when it does not.
			frameTime = now - lastTick;
			lastTick = now;
			// Keys arrive on another thread; the lock keeps a press from being cleared unseen.
			synchronized (this) {
				tick();
			}
			if (exitRequested) {
				midlet.exit();
				return;
			}
			// Loading and match screens repaint every frame, splash and menu only when asked.
			// serviceRepaints waits for paint, so drawing time counts toward this frame.
			if (needsRepaint || screen >= 2) {
				needsRepaint = false;
				repaint();
				serviceRepaints();
			}
			// Sleeps what is left of the 50 ms: 20 ms of work sleeps 30. With 70 ms of work the
			// result is -20, which is clamped to 1 ms so other threads still get to run.
			long wait = FRAME_MS - (System.currentTimeMillis() - now);
			try {
				Thread.sleep(wait > 1 ? wait : 1);
			} catch (InterruptedException e) {
				// An interrupt ends the game thread.
				return;
			}
		}
	}

	private void tick() {
		tickCounter++;
		sound.tickCooldown();
		if (screen == 0) {
			manager.tickLoading();
		} else if (screen == 2) {
			engine.loadNextResource();
		} else if (screen == 3) {
			// The engine sets matchActive again while play goes on unpaused.
			matchActive = false;
			engine.update();
		} else {
			manager.runScript();
		}
		// Clearing after the screen's tick means each latched press is seen by exactly one tick; a
		// press arriving mid-tick waits for the lock and is kept for the next tick.
		clearKeys();
	}

	protected void paint(Graphics g) {
		// Before start() there is no manager, so the screen is only filled black.
		if (manager == null) {
			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());
		} else if (screen == 0) {
			manager.paintLoading(g);
		} else if (screen == 2) {
			manager.drawProgress(g);
		} else if (screen == 3) {
			engine.draw(g);
		} else {
			manager.renderScript(g);
		}
		// The soft keys are drawn over whatever the screen drew.
		drawSoftKeys(g, softLeft, softRight);
		softLeft = softRight = -1;
	}

	/** Records the soft-key labels (-1 = none) that the next paint draws. */
	public void setSoftKeys(Object unused, int left, int right) {
		softLeft = left;
		softRight = right;
	}

	/** Draws the soft-key boxes and their labels in the bottom corners. */
	public void drawSoftKeys(Graphics g, int left, int right) {
		int h = fontHeights[fontIndex] + 1;
		// Resets any clip the screen left, so the boxes reach the corners.
		g.setClip(0, 0, screenWidth, height);
		g.setColor(0);
		if (left != -1) {
			// Each box is the label width plus 6: a 30 pixel label gets a 36 pixel box, leaving 3
			// pixels on either side of the text placed by drawSoftKeyLabels.
			g.fillRect(0, height - h, textWidth(LocalizedStrings.getString(labelIds[left]), fontIndex) + 6, h);
		}
		if (right != -1) {
			int w = textWidth(LocalizedStrings.getString(labelIds[right]), fontIndex) + 6;
			g.fillRect(screenWidth - w, height - h, w, h);
		}
		drawSoftKeyLabels(g, left, right);
	}

	/** Draws the soft-key labels inside the boxes at the bottom corners. */
	public void drawSoftKeyLabels(Graphics g, int left, int right) {
		// The labels start one pixel below the box top. Anchor 20 is TOP|LEFT and 24 is TOP|RIGHT,
		// so drawText right-aligns the second label 3 pixels from the edge.
		int y = height - fontHeights[fontIndex];
		if (left != -1) {
			drawText(g, LocalizedStrings.getString(labelIds[left]), 3, y, 20, -1, fontIndex, false);
		}
		if (right != -1) {
			drawText(g, LocalizedStrings.getString(labelIds[right]), screenWidth - 3, y, 24, -1, fontIndex, false);
		}
	}

	public void clipTo(Graphics g, int x, int y, int w, int h) {
		g.setClip(x, y, w, h);
	}

	/** Drops the key presses made before a screen change and asks for a repaint. */
	public void flush() {
		clearKeys();
		needsRepaint = true;
	}

	/** Clears every key latch, the digit keys and the held directions. */
	public void clearKeys() {
		// Clears only the one-tick latches; the held levels and the star and pound flags stay set
		// until keyReleased lowers them.
		firePressed = backPressed = upPressed = downPressed = leftPressed = rightPressed = false;
		for (int i = 0; i < buttonDown.length; i++) {
			buttonDown[i] = false;
		}
	}

	protected synchronized void keyPressed(int keyCode) {
		// Checked first and returns, so in an unpaused match this key does not also latch fire; on
		// other screens it reaches the fire case below.
		if (keyCode == -6 && screen == 3 && !engine.paused) {
			// In a match the left soft key (labelled PAUSE) asks for the pause menu.
			pauseRequested = true;
			return;
		}
		// Digits latch here and still go on through holdDiagonal and the game-action lookup, which
		// the device may also map to a direction.
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
			buttonDown[keyCode - KEY_NUM0] = true;
		}
		holdDiagonal(keyCode, true);
		// Star, pound and these four codes return before the game-action lookup, so they never set
		// a direction.
		switch (keyCode) {
		case KEY_STAR:
			starKeyHeld = true;
			return;
		case KEY_POUND:
			poundKeyHeld = true;
			return;
		case -6:
		case -5:
			firePressed = true;
			return;
		case -7:
		case -8:
			backPressed = true;
			return;
		}
		// A direction latches its press for one tick and also raises its held level until release.
		switch (gameAction(keyCode)) {
		case UP:
			upPressed = upHeld = true;
			break;
		case DOWN:
			downPressed = downHeld = true;
			break;
		case LEFT:
			leftPressed = leftHeld = true;
			break;
		case RIGHT:
			rightPressed = rightHeld = true;
			break;
		case FIRE:
			firePressed = true;
			break;
		}
	}

	protected synchronized void keyReleased(int keyCode) {
		// A release lowers only held levels; latches are left for the tick to clear.
		holdDiagonal(keyCode, false);
		if (keyCode == KEY_STAR) {
			starKeyHeld = false;
		} else if (keyCode == KEY_POUND) {
			poundKeyHeld = false;
		}
		switch (gameAction(keyCode)) {
		case UP:
			upHeld = false;
			break;
		case DOWN:
			downHeld = false;
			break;
		case LEFT:
			leftHeld = false;
			break;
		case RIGHT:
			rightHeld = false;
			break;
		}
	}

	/** Keys 1, 3, 7 and 9 hold the two directions of their corner: 1 up and left, 9 down and right. */
	private void holdDiagonal(int keyCode, boolean held) {
		if (keyCode == KEY_NUM1 || keyCode == KEY_NUM3 || keyCode == KEY_NUM7 || keyCode == KEY_NUM9) {
			// KEY_NUM1..KEY_NUM9 are consecutive codes, so 1 and 3 fall below 5 and hold up, while
			// 7 and 9 hold down; 7, for example, holds down and left.
			if (keyCode < KEY_NUM5) {
				upHeld = held;
			} else {
				downHeld = held;
			}
			if (keyCode == KEY_NUM1 || keyCode == KEY_NUM7) {
				leftHeld = held;
			} else {
				rightHeld = held;
			}
		}
	}

	private int gameAction(int keyCode) {
		// getGameAction throws IllegalArgumentException for a code the device does not know;
		// returning 0 matches no case, so such a key moves nothing.
		try {
			return getGameAction(keyCode);
		} catch (Exception e) {
			return 0;
		}
	}

	/** A random int in [0, n); 0 when n is not positive. */
	public static int random(int n) {
		// >>> 1 clears the sign bit, so the remainder is never negative: random(4) gives 0..3.
		return n > 0 ? (rnd.nextInt() >>> 1) % n : 0;
	}

	/** The x part of bearing a (256 units per turn, 0 = up, clockwise), 1024 = 1.0. */
	public static int cos(short a) {
		// The mask wraps any short into one turn: -64 becomes 192, giving -SINE[64] = -1024. A
		// bearing of 0 gives 0 and 64 gives 1024.
		int i = a & 0xFF;
		return i <= 64 ? SINE[i] : i <= 128 ? SINE[128 - i] : i <= 192 ? -SINE[i - 128] : -SINE[256 - i];
	}

	/** The upward part of bearing a, so that (cos(a), -sin(a)) points along it on screen. */
	public static int sin(short a) {
		// Shifting by a quarter turn gives sin(0) = cos(64) = 1024, pointing up, and sin(128) =
		// cos(192) = -1024.
		return cos((short) (a + 64));
	}

	/** The bearing of (dx, dy), screen y down: 0 = up, 64 = right, 128 = down, 192 = left. */
	public static short angle(int dx, int dy) {
		// Long arithmetic keeps abs(Integer.MIN_VALUE) and ax * 64 from overflowing.
		long ax = Math.abs((long) dx);
		long ay = Math.abs((long) dy);
		if (ax == 0 && ay == 0) {
			return 0;
		}
		// Steep vectors look up dx/dy as the distance from up; shallow ones take 64 minus the
		// lookup of dy/dx. Either way the index stays in 0..64.
		int a = ax <= ay ? ATAN[(int) (ax * 64 / ay)] : 64 - ATAN[(int) (ay * 64 / ax)];
		// Downward vectors are then mirrored into 64..128 and leftward ones into 128..256. For
		// (-9, -9), ATAN[64] = 32, dy is not positive and dx is negative, giving 224.
		if (dy > 0) {
			a = 128 - a;
		}
		if (dx < 0) {
			a = 256 - a;
		}
		// The mask turns 256 back into 0: for (-1, -100) the ratio is 0, so a = 0 and 256 − 0
		// becomes 0.
		return (short) (a & 0xFF);
	}

	/** The pixel width of s in font 0 or 1; null counts as empty. */
	public int textWidth(String s, int font) {
		return s == null ? 0 : FONTS[font].stringWidth(s);
	}

	/**
	 * Draws s with its own anchor arithmetic: bit 1 centres, bit 8 right-aligns, bit 2 centres
	 * vertically, bit 32 bottom-aligns; otherwise the anchor is TOP|LEFT. A color of -1 is the
	 * default text colour.
	 */
	public void drawText(Graphics g, String s, int x, int y, int anchor, int color, int font, boolean flag) {
		if (s == null) {
			return;
		}
		// The anchor bits are applied by hand and the string is drawn TOP|LEFT: centring a 40
		// pixel string at x 120 draws it from x 100.
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= textWidth(s, font) >> 1;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= textWidth(s, font);
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= fontHeights[font] >> 1;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= fontHeights[font];
		}
		// Like a glyph-by-glyph font, text ignores the clip a sprite left behind.
		g.setClip(0, 0, screenWidth, height);
		g.setFont(FONTS[font]);
		// A colour of -1 draws white.
		g.setColor(color == -1 ? 0xFFFFFF : color);
		g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
