/*
 * Creates a tournament in slot 0 through the keys and reads RMS "Slots" directly to see it stored.
 * It then clears that slot through Settings and checks that the empty slot can no longer be
 * picked.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Clear records: a tournament saved in slot 0 (RMS "Slots") is picked, confirmed and deleted. */
public class RecordsTest {
	@Test
	public void aSavedTournamentSlotIsClearedAfterConfirmation() throws Exception {
		BracketView menu = Phone.mainMenu();
		// Start, official match, new game, slot 0, name "A", settings, team choice: saved in slot 0.
		Phone.press(Phone.FIRE, Phone.DOWN, Phone.FIRE, Phone.FIRE, Phone.FIRE, 50, Phone.FIRE);
		assertEquals("official settings", 19, menu.menuScreen);
		Phone.press(Phone.FIRE, Phone.FIRE);
		assertEquals("tournament hub", 21, menu.menuScreen);
		// Record 1 holds every slot. Slot 0 starts at byte 0 with its used flag, and the first
		// character of its name sits at byte 2.
		RecordStore store = RecordStore.openRecordStore("Slots", false);
		byte[] slots = store.getRecord(1);
		store.closeRecordStore();
		assertEquals("slot 0 in use", 1, slots[0]);
		assertEquals('A', slots[2]);
		// Manage, then Main menu (up wraps to the last item), Settings, Clear records.
		Phone.press(Phone.FIRE, Phone.UP, Phone.FIRE, Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.FIRE);
		assertEquals(12, menu.menuScreen);
		Phone.press(Phone.FIRE);
		assertEquals("delete this record?", 13, menu.menuScreen);
		Phone.press(Phone.DOWN, Phone.FIRE);
		assertEquals("deleted message", 14, menu.menuScreen);
		// The deleted message goes back to Settings on its own, with the cursor on item 2, Clear
		// records.
		Thread.sleep(2500);
		assertEquals(3, menu.menuScreen);
		assertEquals(2, menu.cursor);
		Phone.press(Phone.FIRE, Phone.FIRE);
		assertEquals("an empty slot cannot be picked", 12, menu.menuScreen);
	}
}
