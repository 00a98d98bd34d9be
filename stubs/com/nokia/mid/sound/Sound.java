/*
 * Records play and stop calls as a state flag for getState.
 */
package com.nokia.mid.sound;

/**
 * Stand-in for the Nokia device sound API, which no package registry serves. It holds only the
 * members that SoundManager calls, keeps its playing state and plays nothing.
 */
public class Sound {
	public static final int FORMAT_TONE = 1;
	public static final int SOUND_PLAYING = 0;
	public static final int SOUND_STOPPED = 1;

	private int state = SOUND_STOPPED;

	public Sound(byte[] data, int type) {
		if (data == null || type != FORMAT_TONE) {
			throw new IllegalArgumentException();
		}
	}

	public void play(int loop) {
		state = SOUND_PLAYING;
	}

	public void stop() {
		state = SOUND_STOPPED;
	}

	public int getState() {
		return state;
	}
}
