/*
 * Drives the main menu through Phone's key presses on the one shared phone, and reads
 * BracketView's public fields to check the screen, the cursor and the text state after each step.
 * Each test starts from Phone.mainMenu, which puts the menu on screen 1 with item 0 selected, so
 * the tests do not depend on each other's order.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Main menu navigation, Help, About and the screen script's cursor rules, through the keys. */
public class MenuTest {
	@Test
	public void mainMenuMovesTheCursorWithWrapAndSwitchesScreens() throws Exception {
		BracketView menu = Phone.mainMenu();
		assertEquals(1, menu.menuScreen);
		assertEquals(1, Phone.canvas().screen);
		Phone.press(Phone.DOWN);
		assertEquals(1, menu.cursor);
		// From item 1, the first up reaches item 0 and the second wraps to item 4, the last of
		// five items.
		Phone.press(Phone.UP, Phone.UP);
		assertEquals("up from the first item wraps to the last", 4, menu.cursor);
		Phone.press(Phone.DOWN);
		assertEquals(0, menu.cursor);
		Phone.press(Phone.FIRE);
		assertEquals("Start opens the game modes", 2, menu.menuScreen);
		Phone.press(Phone.BACK);
		assertEquals(1, menu.menuScreen);
		assertEquals("back returns to the item it came from", 0, menu.cursor);
		// setPendingScreen is called under the canvas lock, as Phone does for every change of game
		// state; the asserts that follow expect the change to apply without waiting for a tick.
		synchronized (Phone.canvas()) {
			menu.setPendingScreen(-1, 2, true);
		}
		assertEquals("screen -1 keeps the screen", 1, menu.menuScreen);
		assertEquals("and the anchor moves the cursor", 2, menu.cursor);
	}

	@Test
	public void settingsSkipsTheMissingItemWhenMoving() throws Exception {
		BracketView menu = Phone.mainMenu();
		Phone.press(Phone.DOWN, Phone.FIRE);
		assertEquals(3, menu.menuScreen);
		assertEquals(0, menu.cursor);
		// Down goes from item 0 to item 2 and the next down wraps to 0, so on this screen the
		// cursor only ever rests on items 0 and 2.
		Phone.press(Phone.DOWN);
		assertEquals("screen 3 has no item 1", 2, menu.cursor);
		Phone.press(Phone.DOWN);
		assertEquals(0, menu.cursor);
	}

	@Test
	public void helpShowsHowToPlayAndKeyControlsAsScrollingText() throws Exception {
		BracketView menu = Phone.mainMenu();
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals(4, menu.menuScreen);
		Phone.press(Phone.FIRE);
		assertEquals(5, menu.menuScreen);
		assertTrue("the instructions are wrapped into lines", menu.lineCount > 1);
		Phone.press(Phone.DOWN);
		assertEquals("all lines fit the page, so down does not scroll", 0, menu.firstLine);
		// Back returns to the help list on item 0, down moves to item 1, and fire opens screen 6,
		// the key controls.
		Phone.press(Phone.BACK, Phone.DOWN, Phone.FIRE);
		assertEquals(6, menu.menuScreen);
		assertTrue(menu.lineCount > 1);
		Phone.press(Phone.BACK);
		assertEquals(4, menu.menuScreen);
		assertEquals(1, menu.cursor);
	}

	@Test
	public void aboutShowsTheContactText() throws Exception {
		BracketView menu = Phone.mainMenu();
		// Up from item 0 wraps to item 4, the last item, which opens About.
		Phone.press(Phone.UP, Phone.FIRE);
		assertEquals(17, menu.menuScreen);
		assertTrue(menu.lineCount > 0);
		Phone.press(Phone.BACK);
		assertEquals(1, menu.menuScreen);
		assertEquals(4, menu.cursor);
	}
}
