/*
 * Plays short effects through one SoundPool with at most four streams at once. initSounds must run
 * first, because addSound and playSound use the pool, map, audio manager and context it sets.
 */
package com.k1.games.MemoPathDemo;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Short sounds for Game through a SoundPool: each raw resource is loaded under the index that
 * Game gives it and played at the music stream's current volume.
 */
public class SoundManager {
	SoundPool mSoundPool;
	HashMap<Integer, Integer> mSoundPoolMap;
	AudioManager mAudioManager;
	Context mContext;

	public void initSounds(Context theContext) {
		mContext = theContext;
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	public void addSound(int index, int soundID) {
		// load returns a sample ID at once while it decodes in the background. That ID, not the
		// raw resource ID, is what playSound later hands to play.
		mSoundPoolMap.put(index, mSoundPool.load(mContext, soundID, 1));
	}

	public void playSound(int index) {
		// Scales playback to the music stream's level. For example, volume 6 of a maximum 15 gives
		// 0.4 on both channels.
		float volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ (float) mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mSoundPool.play(mSoundPoolMap.get(index), volume, volume, 1, 0, 1f);
	}
}
