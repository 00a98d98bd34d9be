/*
 * Checks the canvas as the MIDlet shows it: its size and ticking thread, presses that latch for
 * one tick while held directions last until release, and that pausing the MIDlet stops ticks and
 * resuming restarts them. It also checks the bearing and random helpers.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class GameCanvasTest {
	@Test
	public void midletShowsTheCanvasFullScreenAndItsThreadTicks() throws Exception {
		Phone.start();
		GameCanvas canvas = Phone.canvas();
		assertNotNull("GameCanvas is current", canvas);
		assertEquals(canvas.getWidth(), canvas.screenWidth);
		int before = GameCanvas.tickCounter;
		Phone.ticks(3);
		assertTrue("the game thread ticks", GameCanvas.tickCounter - before >= 3);
	}

	@Test
	public void aKeyPressLatchesItsFlagUntilTheNextTick() throws Exception {
		GameMIDlet midlet = Phone.start();
		GameCanvas canvas = Phone.canvas();
		// Stopping the thread keeps a tick from clearing the latches before they are checked; the
		// 200 ms lets a frame's sleep in progress end.
		canvas.pause();
		Thread.sleep(200);
		canvas.keyPressed(-7);
		canvas.keyPressed(GameCanvas.KEY_NUM7);
		// Here -6 latches fire, because the canvas is not on the match screen.
		canvas.keyPressed(-6);
		assertTrue(canvas.backPressed);
		assertTrue(canvas.firePressed);
		assertTrue(canvas.buttonDown[7]);
		assertTrue("7 holds down and left", canvas.downHeld && canvas.leftHeld);
		canvas.resume();
		Phone.ticks(2);
		// The two ticks run clearKeys, but the diagonal from 7 is a held level and survives them.
		assertFalse(canvas.backPressed || canvas.firePressed || canvas.buttonDown[7]);
		assertTrue("held until released", canvas.downHeld && canvas.leftHeld);
		canvas.keyReleased(GameCanvas.KEY_NUM7);
		assertFalse(canvas.downHeld || canvas.leftHeld);
		assertSame(canvas, midlet.game);
	}

	@Test
	public void theShownCanvasTicksAgainWhenThePhoneResumesTheMidlet() throws Exception {
		GameMIDlet midlet = Phone.start();
		GameCanvas canvas = Phone.canvas();
		midlet.pauseApp();
		Thread.sleep(200);
		int paused = GameCanvas.tickCounter;
		Thread.sleep(200);
		assertEquals("no ticks while paused", paused, GameCanvas.tickCounter);
		midlet.startApp();
		Phone.ticks(3);
		assertSame(canvas, Phone.canvas());
		assertTrue("the game thread runs again", GameCanvas.tickCounter - paused >= 3);
	}

	@Test
	public void bearingsRunClockwiseFromUpIn256Units() {
		assertEquals(0, GameCanvas.cos((short) 0));
		assertEquals(1024, GameCanvas.sin((short) 0));
		assertEquals(1024, GameCanvas.cos((short) 64));
		assertEquals(-1024, GameCanvas.sin((short) 128));
		assertEquals(-1024, GameCanvas.cos((short) -64));
		assertEquals(0, GameCanvas.angle(0, -5));
		assertEquals(64, GameCanvas.angle(300000, 0));
		assertEquals(128, GameCanvas.angle(0, 7));
		assertEquals(224, GameCanvas.angle(-9, -9));
		assertEquals(0, GameCanvas.angle(0, 0));
		// Round-trips every fifth bearing. Scaling by 1000 keeps angle()'s ratios fine, and the
		// byte cast wraps the difference so 255 against 0 counts as 1.
		for (int a = 0; a < 256; a += 5) {
			int dx = GameCanvas.cos((short) a) * 1000, dy = -GameCanvas.sin((short) a) * 1000;
			int back = GameCanvas.angle(dx, dy);
			assertTrue("bearing " + a + " came back as " + back, Math.abs((byte) (back - a)) <= 1);
		}
		for (int i = 0; i < 200; i++) {
			int r = GameCanvas.random(4);
			assertTrue(r >= 0 && r < 4);
		}
	}
}
