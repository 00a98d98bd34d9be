/*
 * Switches the sound off on the settings screen and ends the MIDlet, so the settings are written
 * to RMS "Settings". It then reads that record back and reloads it with loadSettings.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Settings: sound off and on, kept in RMS "Settings" when the MIDlet ends. */
public class SettingsTest {
	@Test
	public void soundSwitchIsSavedOnExitAndLoadedAgain() throws Exception {
		BracketView menu = Phone.mainMenu();
		GameCanvas canvas = Phone.canvas();
		Phone.press(Phone.DOWN, Phone.FIRE);
		assertEquals(3, menu.menuScreen);
		assertTrue(canvas.soundOn);
		// A second SoundManager on the same canvas shows that playback works while canvas.soundOn
		// is set.
		SoundManager tone = new SoundManager(canvas);
		tone.load();
		tone.playSound(SoundManager.SOUND_KICK, 128, 1);
		assertTrue("a new manager plays while the sound is on", tone.isPlaying());
		tone.stopSound();
		Phone.press(Phone.RIGHT);
		assertFalse("right switches the sound off", canvas.soundOn);
		assertFalse(canvas.sound.isPlaying());
		Phone.press(Phone.LEFT);
		assertTrue("the value wraps", canvas.soundOn);
		Phone.press(Phone.LEFT);
		assertFalse(canvas.soundOn);
		// destroyApp writes the settings record, and the test then expects byte 1, the sound flag,
		// to be 0.
		Phone.start().destroyApp(true);
		RecordStore store = RecordStore.openRecordStore("Settings", false);
		byte[] record = store.getRecord(1);
		store.closeRecordStore();
		assertEquals("music, sound and vibration flags", 3, record.length);
		assertEquals(0, record[1]);
		// soundOn is set to true first, so only loadSettings can bring back the saved off value.
		canvas.soundOn = true;
		menu.loadSettings();
		assertFalse(canvas.soundOn);
	}
}
