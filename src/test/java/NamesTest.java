/*
 * Renames player 1 of team 1 by multi-tap input, then saves and reloads the names through
 * BracketView's saveNames and loadNames. It restarts the MIDlet to see the saved name survive, and
 * finally restores the default names. Every step is driven with Phone.press and checked on
 * menuScreen, inputBuffer and displayNames.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Edit names: pick team and player, type with multi-tap, save to RMS "Names", restore defaults. */
public class NamesTest {
	/**
	 * These are the MIDP key codes of the number keys 2, 3 and 4, which equal the ASCII codes of
	 * those digits.
	 */
	private static final int K2 = 50, K3 = 51, K4 = 52;

	@Test
	public void aPlayerIsRenamedWithMultiTapSavedAndRestored() throws Exception {
		BracketView menu = Phone.mainMenu();
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals("edit names", 7, menu.menuScreen);
		Phone.press(Phone.FIRE, Phone.RIGHT, Phone.FIRE);
		assertEquals("the flag grid picked team 1; its players are listed", 32, menu.menuScreen);
		Phone.press(Phone.DOWN, Phone.FIRE);
		assertEquals(33, menu.menuScreen);
		Phone.press(K2, K2);
		assertEquals("a second press of the same key cycles its letters", "B", menu.inputBuffer.toString());
		// The wait outlasts the multi-tap pause, so the next 2 starts a new letter instead of
		// cycling on from B.
		Thread.sleep(1700);
		Phone.press(K2, K3, Phone.CLEAR, K3, Phone.CLEAR, K4, K4, K4);
		assertEquals("after the pause 2 adds a letter; 3 after CLEAR adds a new D", "BAI", menu.inputBuffer.toString());
		Phone.press(Phone.FIRE);
		assertEquals(32, menu.menuScreen);
		// The stored name is padded with spaces to ten characters: BAI plus seven spaces.
		assertEquals("BAI       ", menu.displayNames[1][1]);
		Phone.press(Phone.BACK, Phone.BACK, Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.FIRE);
		assertEquals("saved message", 9, menu.menuScreen);
		menu.displayNames[1][1] = "?";
		menu.loadNames();
		assertEquals("read back from RMS, trailing spaces trimmed", "BAI", menu.displayNames[1][1]);
		menu.displayNames[1][2] = "";
		menu.saveNames();
		menu.loadNames();
		assertEquals("a blank name reads back blank", "", menu.displayNames[1][2]);
		assertEquals("and the other saved names stay", "BAI", menu.displayNames[1][1]);
		Thread.sleep(2500);
		assertEquals(7, menu.menuScreen);
		// restart ends GameMIDlet and starts it again, so the name can only come from RMS. The
		// squad list reads displayNames only when useEditedNames is set, which is why the check
		// picks the table by that flag.
		TournamentTest.restart();
		menu = TournamentTest.menu;
		assertEquals("after a restart the squad list shows the saved name", "BAI",
				(menu.useEditedNames ? menu.displayNames : BracketView.chinesePlayerNames)[1][1]);
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.FIRE);
		assertEquals("restored message", 11, menu.menuScreen);
		assertEquals(BracketView.chinesePlayerNames[1][1], menu.displayNames[1][1]);
	}
}
