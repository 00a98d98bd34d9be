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
	public static int flags;

	private static final Random rnd = new Random();

	/** Sine of 0..64 in 256 units per turn, 1024 = 1.0. */
	private static final int[] SINE = new int[65];
	/** Bearing 0..32 of a slope of r/64, r = 0..64. */
	private static final int[] ATAN = new int[65];

	static {
		for (int i = 0; i <= 64; i++) {
			SINE[i] = (int) Math.floor(Math.sin(i * Math.PI / 128) * 1024 + 0.5);
		}
		for (int r = 0, a = 0; r <= 64; r++) {
			// tan(a) = SINE[a] / SINE[64 - a]; take the nearest a to r/64
			while (a < 32 && Math.abs(SINE[a + 1] * 64 - r * SINE[63 - a]) <= Math.abs(SINE[a] * 64 - r * SINE[64 - a])) {
				a++;
			}
			ATAN[r] = a;
		}
	}

	private final GameMIDlet midlet;
	private Thread thread;
	private volatile boolean running;
	private long lastTick;

	public SoundManager sound;
	public boolean soundOn = true;

	/** Milliseconds since the previous frame. */
	public long frameTime;
	public int screenWidth;
	public int height;
	public int centerX;

	private static final Font[] FONTS = {
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL),
	};
	public int[] fontHeights = { FONTS[0].getHeight(), FONTS[1].getHeight() };

	// Key latches: set on a press, consumed by their reader or cleared after the tick.
	public boolean firePressed, backPressed, upPressed, downPressed, leftPressed, rightPressed;
	public boolean[] buttonDown = new boolean[10];
	// Direction levels: true while the key is held.
	public boolean leftHeld, rightHeld, upHeld, downHeld;

	public GameCanvas(GameMIDlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
	}

	public void start() {
		screenWidth = getWidth();
		height = getHeight();
		centerX = screenWidth >> 1;
		sound = new SoundManager(this);
		sound.load();
		resume();
	}

	public synchronized void resume() {
		if (sound == null || running) {
			return;
		}
		running = true;
		lastTick = System.currentTimeMillis();
		thread = new Thread(this);
		thread.start();
	}

	public synchronized void pause() {
		running = false;
		thread = null;
		if (sound != null) {
			sound.stop2();
		}
	}

	public void destroy() {
		pause();
	}

	public void run() {
		while (running) {
			long now = System.currentTimeMillis();
			frameTime = now - lastTick;
			lastTick = now;
			tick();
			repaint();
			serviceRepaints();
			long wait = FRAME_MS - (System.currentTimeMillis() - now);
			try {
				Thread.sleep(wait > 1 ? wait : 1);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void tick() {
		flags++;
		sound.tickCooldown();
		clearKeys();
	}

	protected void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
	}

	/** Clears every key latch, the digit keys and the held directions. */
	public void clearKeys() {
		firePressed = backPressed = upPressed = downPressed = leftPressed = rightPressed = false;
		for (int i = 0; i < buttonDown.length; i++) {
			buttonDown[i] = false;
		}
	}

	protected void keyPressed(int keyCode) {
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
			buttonDown[keyCode - KEY_NUM0] = true;
		}
		switch (keyCode) {
		case -6:
		case -5:
			firePressed = true;
			return;
		case -7:
		case -8:
			backPressed = true;
			return;
		}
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

	protected void keyReleased(int keyCode) {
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

	private int gameAction(int keyCode) {
		try {
			return getGameAction(keyCode);
		} catch (Exception e) {
			return 0;
		}
	}

	/** A random int in [0, n); 0 when n is not positive. */
	public static int random(int n) {
		return n > 0 ? (rnd.nextInt() >>> 1) % n : 0;
	}

	/** The x part of bearing a (256 units per turn, 0 = up, clockwise), 1024 = 1.0. */
	public static int cos(short a) {
		int i = a & 0xFF;
		return i <= 64 ? SINE[i] : i <= 128 ? SINE[128 - i] : i <= 192 ? -SINE[i - 128] : -SINE[256 - i];
	}

	/** The upward part of bearing a, so that (cos(a), -sin(a)) points along it on screen. */
	public static int sin(short a) {
		return cos((short) (a + 64));
	}

	/** The bearing of (dx, dy), screen y down: 0 = up, 64 = right, 128 = down, 192 = left. */
	public static short angle(int dx, int dy) {
		long ax = Math.abs((long) dx);
		long ay = Math.abs((long) dy);
		if (ax == 0 && ay == 0) {
			return 0;
		}
		int a = ax <= ay ? ATAN[(int) (ax * 64 / ay)] : 64 - ATAN[(int) (ay * 64 / ax)];
		if (dy > 0) {
			a = 128 - a;
		}
		if (dx < 0) {
			a = 256 - a;
		}
		return (short) (a & 0xFF);
	}

	public static short atan2(int dx, int dy) {
		return angle(dx, dy);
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
		g.setFont(FONTS[font]);
		g.setColor(color == -1 ? 0xFFFFFF : color);
		g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
