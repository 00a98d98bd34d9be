import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts GameMIDlet once per test JVM in MicroEmulator's headless phone, and drives its keys. */
public final class Phone {
	private static GameMIDlet midlet;

	private Phone() {
	}

	public static synchronized GameMIDlet start() throws InterruptedException {
		if (midlet == null) {
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "GameMIDlet" });
			for (int i = 0; i < 200 && !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet); i++) {
				Thread.sleep(50);
			}
			midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
		}
		return midlet;
	}

	/** The canvas that is current on the phone's display, or null. */
	public static GameCanvas canvas() throws InterruptedException {
		Object d = Display.getDisplay(start()).getCurrent();
		return d instanceof GameCanvas ? (GameCanvas) d : null;
	}

	/** Waits until the game thread has run n more ticks. */
	public static void ticks(int n) throws InterruptedException {
		int until = GameCanvas.flags + n;
		for (int i = 0; i < 400 && GameCanvas.flags - until < 0; i++) {
			Thread.sleep(10);
		}
	}
}
