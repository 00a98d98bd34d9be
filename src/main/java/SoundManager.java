/*
 * Plays short game sounds either through Mobile Media API players loaded from resources or through
 * Nokia tone sequences built from byte tables, both indexed by a sound id. load must run before
 * playSound. playSound gates each request on the game's sound switch, the enabled flag, a cooldown
 * drained by tickCooldown, and a per-id priority compared with what is playing. stopSound and
 * isPlaying check whichever backend holds currentSound.
 */
import com.nokia.mid.sound.Sound;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class SoundManager {
	//Sound IDs
	private static byte nextSoundId = 0;
	/**
	 * Ids are assigned in declaration order, 0, 1, 2, and index soundPriorities, soundPaths and
	 * soundDataTable, so those arrays must keep the same order.
	 */
	public static final byte SOUND_KICK = nextSoundId++;
	public static final byte SOUND_WHISTLE = nextSoundId++;
	public static final byte SOUND_MAIN_THEME = nextSoundId++;
	private static byte soundCount = nextSoundId;

	/**
	 * Higher wins: with the theme (50) playing, a kick (10) request is dropped by playSound.
	 */
	private static final byte[] soundPriorities = {
		10,
		10,
		50,
	};

	/**
	 * Non-null entries are loaded as media players; an entry without a known extension gets .mid
	 * appended by load.
	 */
	private static final String[] soundPaths = {
		null,
		null,
		"/sfx/main_theme",
	};

	//Tone sequences for the Nokia Sound API
	public static final byte[] kickToneData = {
		2, 74, 58, 64, 4, 0, 11, 32, -126, -12, 73, 122, 0, 0
	};

	public static final byte[] whistleToneData = {
		2, 74, 58, 64, 4, 0, 7, 28, -126, -60, 0, 0, 0
	};

	/**
	 * Non-null entries become Nokia tone Sounds in load, so a sound id may have a player, a tone,
	 * or neither.
	 */
	private static final byte[][] soundDataTable = {
		kickToneData,
		whistleToneData,
		null,
	};

	private GameCanvas game;
	private volatile boolean enabled = true;
	/**
	 * Static, like sounds, so it is shared by all instances; -1 means nothing is playing.
	 */
	private static int currentSound = -1;
	/**
	 * Depends only on the game's soundOn flag; the id is not consulted.
	 */
	private final boolean isSoundOn(int id) {
		if (!game.soundOn) {return false;}

		return true;
	}

	/** Media players for file based sounds */
	private Player[] players = null;

	/** Nokia tone players */
	private static Sound[] sounds = null;

	/** Sound plays cooldown */
	private int cooldown = 0;

	/** Priority of currently playing sound */
	private volatile int currentPriority = 0; //HIGHER is important

	public SoundManager(GameCanvas game) {
		this.game = game;
	}
	/**
	 * Called once per frame; with a frameTime of 50, the 500 set after a play blocks further
	 * sounds for ten ticks.
	 */
	public void tickCooldown() {
		if (cooldown > 0) {
			cooldown -= game.frameTime;
		}
	}
	private synchronized void setEnabled(boolean value) {
		enabled = value;
	}
	public void enable() {
		setEnabled(true);
		stopSound();
		release();
	}
	/**
	 * Only blocks new requests in playSound; a sound that is already playing keeps going.
	 */
	public void disable() {
		setEnabled(false);
	}
	public boolean isAvailable() {
		return true;
	}
	public void load() {
		// Both arrays are built once and reused on later calls; sounds is static, so it outlives
		// any one instance.
		if (players == null) {
			// After static initialisation nextSoundId equals soundCount, here 3.
			players = new Player[nextSoundId];
			for (int i = 0; i < soundCount; i++) {
				if (soundPaths[i] != null) {
					if (soundPaths[i].indexOf(".wav") != -1) {
						players[i] = createPlayer(soundPaths[i], "audio/x-wav");
					} else if (soundPaths[i].indexOf(".amr") != -1) {
						players[i] = createPlayer(soundPaths[i], "audio/amr");
					} else if (soundPaths[i].indexOf(".mid") != -1) {
						players[i] = createPlayer(soundPaths[i], "audio/midi");
					} else { //add .mid and load
						// For example, /sfx/main_theme is opened as /sfx/main_theme.mid.
						players[i] = createPlayer(soundPaths[i] + ".mid", "audio/midi");
					}
				}
			}
		}

		if (sounds == null) {
			sounds = new Sound[nextSoundId];
			for (int i = 0; i < soundCount; i++) {
				if (soundDataTable[i] != null) {
					// A tone that fails to construct stays null and is skipped at play time.
					try {
						sounds[i] = new Sound(soundDataTable[i], Sound.FORMAT_TONE);
					} catch (Exception ex) {
						//ignore
					}
				}
			}
		}
	}
	private Player createPlayer(String path, String type) {
		Player p = null;
		// Any failure, including a missing resource, yields a null player, so load leaves that
		// slot empty.
		try {
			p = Manager.createPlayer(this.getClass().getResourceAsStream(path), type);
			p.realize();
			long time = System.currentTimeMillis();
			// Busy-waits at most about 250 ms; on timeout the player is returned in whatever state
			// it has reached.
			while (p.getState() != Player.REALIZED) {
				if (System.currentTimeMillis() - time >= 250) { break; }
			}
			// Only AMR and WAV players are prefetched ahead of time; MIDI players are left
			// realized.
			if (type == "audio/amr" || type == "audio/x-wav") {
				p.prefetch();
				time = System.currentTimeMillis();
				while (p.getState() != Player.PREFETCHED) {
					if (System.currentTimeMillis() - time >= 250) { break; }
				}
			}
		} catch (Exception ex) {
			p = null;
		}
		return p;
	}
	public void playSound(byte soundID, int priority, int loop) {
		if(!isSoundOn(soundID)) return; //don't play while the sound is switched off
		if (priority == 0) {return;} //disabled

		if (cooldown > 0 || !enabled) {
			return;
		}
		// A lower-priority request never interrupts a playing sound; an equal-priority request
		// replaces it.
		if (isPlaying() && soundPriorities[soundID] < currentPriority) {
			return;
		}

		stopSound();

		currentSound = soundID;
		// For ids with no player, these calls throw and are caught; the failed start resets
		// currentSound to -1, so the tone branch below takes its else path.
		try { //rewind player from begin
			players[soundID].setMediaTime(0L);
		} catch (Exception ex) {}

		int playerLoop = loop == 0 ? -1 : loop; //loop 0 = infinite: -1 for a player, 0 for a tone
		try {
			players[soundID].setLoopCount(playerLoop);
		} catch (Exception ex) {}
		try {
			players[soundID].start();
		} catch (Exception ex) {
			currentSound = -1;
			currentPriority = 0;
		}

		// The cooldown is set even when the player did not start, so every accepted request starts
		// it.
		cooldown = 500;

		if (sounds == null) {return;}
		if (sounds[soundID] == null) {return;}

		try {
			// Replaces a playing tone unless the new one ranks below currentPriority, then records
			// the new id and its priority.
			if (currentSound != -1 && sounds[currentSound].getState() == Sound.SOUND_PLAYING) {
				if (soundPriorities[soundID] < currentPriority) {
					return;
				} else {
					sounds[currentSound].stop();
					currentSound = soundID;
					sounds[currentSound].play(loop);
					currentPriority = soundPriorities[soundID];
				}
			} else {
				currentSound = soundID;
				sounds[currentSound].play(loop);
				currentPriority = soundPriorities[soundID];
			}
		} catch (Exception ex) {
			currentSound = -1;
			currentPriority = 0;
		}
	}

	public void stopSound() {
		// The player is stopped in preference to the tone; currentPriority is left unchanged.
		if (currentSound != -1) {
			try {
				if (players != null && players[currentSound] != null) {
					players[currentSound].stop();
				} else if (sounds != null && sounds[currentSound] != null) {
					sounds[currentSound].stop();
				}
			} catch (Exception ex) {
				//ignore
			}
			currentSound = -1;
		}
	}
	/**
	 * Returns true if either backend for currentSound reports it is running, so a finished sound
	 * reads as not playing even before currentSound is cleared.
	 */
	public boolean isPlaying() {
		if (currentSound == -1) {
			return false; //no current sound
		}

		if (players != null && players[currentSound] != null) {
			if (players[currentSound].getState() == Player.STARTED) {
				return true;
			}
		}
		if (sounds != null && sounds[currentSound] != null) {
			if (sounds[currentSound].getState() == Sound.SOUND_PLAYING) {
				return true;
			}
		}

		return false;
	}
	public void release() {
	}
	public boolean isSilenced() {
		return false;
	}
}
