/*
 * Boots GameMIDlet once in MicroEmulator's headless phone with memory-backed RMS and hands tests
 * the GameCanvas that is current. Keys go straight into the canvas's keyPressed and keyReleased.
 * Each helper then waits on GameCanvas.tickCounter, so the game thread has acted on the key before
 * the test reads its state. Conditions and forced screen changes run under the canvas lock.
 */
import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts GameMIDlet once per test JVM in MicroEmulator's headless phone, and drives its keys. */
public final class Phone {
	/**
	 * Holds the MIDlet found at the last start; it is null only before the first call, and that
	 * null is what boots the emulator.
	 */
	private static GameMIDlet midlet;

	private Phone() {
	}

	public static synchronized GameMIDlet start() throws InterruptedException {
		// Only the first call launches the emulator. Every call, including one after a restart,
		// waits up to 200 × 50 ms, about ten seconds, for a GameMIDlet to be current.
		if (midlet == null) {
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "GameMIDlet" });
		}
		// After a restart on the same phone the running MIDlet is a new one.
		for (int i = 0; i < 200 && !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet); i++) {
			Thread.sleep(50);
		}
		midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
		return midlet;
	}

	/** The canvas that is current on the phone's display, or null. */
	public static GameCanvas canvas() throws InterruptedException {
		Object d = Display.getDisplay(start()).getCurrent();
		return d instanceof GameCanvas ? (GameCanvas) d : null;
	}

	/** Key codes of the emulated phone: arrows, select, soft keys and the clear key. */
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, BACK = -7, CLEAR = -8;

	/** Presses and releases each key in turn and lets the game thread act on it. */
	public static void press(int... keys) throws InterruptedException {
		GameCanvas c = canvas();
		for (int k : keys) {
			c.keyPressed(k);
			c.keyReleased(k);
			// Two ticks after each key let the game thread handle it before the next key is sent.
			ticks(2);
		}
	}

	/** Passes the language list and the splash the first time, then shows the main menu. */
	public static BracketView mainMenu() throws InterruptedException {
		GameCanvas c = canvas();
		// The two fires are needed only in the fresh start state, screen 1 with menu screen 0.
		if (c.screen == 1 && c.manager.menuScreen == 0) {
			press(FIRE, FIRE);
		}
		synchronized (c) {
			// Forces the main menu, screen 1 with cursor 0, whatever screen the last test left
			// open.
			c.manager.setPendingScreen(1, 0, true);
		}
		ticks(2);
		return c.manager;
	}

	/** A condition on the game's state, checked under the canvas lock. */
	public interface Cond {
		boolean ok();
	}

	/**
	 * Waits up to ms while the game runs. Where keys are given it presses the first every eighth tick
	 * and the second four ticks after it.
	 */
	public static boolean until(Cond c, int ms, int... keys) throws InterruptedException {
		GameCanvas canvas = canvas();
		for (int i = 0; i < ms / 50; i++) {
			synchronized (canvas) {
				if (c.ok()) {
					return true;
				}
			}
			// Example with ms 1000: the loop runs 20 times; i 7 and 15 press the first key, i 3,
			// 11 and 19 press the second, and the other passes just wait a tick.
			if (keys.length > 0 && i % 8 == 7) {
				press(keys[0]);
			} else if (keys.length > 1 && i % 8 == 3) {
				press(keys[1]);
			} else {
				ticks(1);
			}
		}
		// One last check once the time has run out, so a condition met during the final tick still
		// counts.
		synchronized (canvas) {
			return c.ok();
		}
	}

	/** Waits until the game thread has run n more ticks. */
	public static void ticks(int n) throws InterruptedException {
		// The test subtracts rather than compares the two counts, so the wait still ends if
		// tickCounter wraps past the int range; it gives up after 400 × 10 ms.
		int until = GameCanvas.tickCounter + n;
		for (int i = 0; i < 400 && GameCanvas.tickCounter - until < 0; i++) {
			Thread.sleep(10);
		}
	}
}
