/*
 * Walks the exit prompt from the main menu. Back opens screen 15, and fire on its first option
 * returns to screen 1. Then back, down, fire ends the MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit: back on the main menu asks, YES ends the MIDlet. */
public class ExitTest {
	@Test
	public void yesOnTheExitPromptEndsTheMidlet() throws Exception {
		BracketView menu = Phone.mainMenu();
		Phone.press(Phone.BACK);
		assertEquals(15, menu.menuScreen);
		Phone.press(Phone.FIRE);
		assertEquals("NO returns to the main menu", 1, menu.menuScreen);
		Phone.press(Phone.BACK, Phone.DOWN, Phone.FIRE);
		// The exit happens on the game thread after a tick, so the test polls for up to 100 × 20
		// ms.
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet; i++) {
			Thread.sleep(20);
		}
		assertFalse("the MIDlet has ended", MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet);
	}
}
