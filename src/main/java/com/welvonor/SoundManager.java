/*
 * Plays short sound effects through one SoundPool; init must run before load, and an id must be
 * loaded before it is played.
 */
package com.welvonor;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

//游戏音效管理器
public final class SoundManager {
	
	// SoundPool 是一个音频资源的管理器。SoundPool是MediaPlayer的一个补充，它更适用于进行声
	// 音片段短促播放的情况，如酷狗音乐盒在播放歌曲之前的提示音，短信提示，按键音，游戏音效等都可以使用SoundPool来实现
	private SoundPool soundPool;
	/**
	 * Maps caller-chosen ids to the sample ids that SoundPool returns from load.
	 */
	private HashMap<Integer, Integer> soundIds;
	private int volume;

	public final void play(int soundId) {
		// Plays once at normal rate with priority 1; the id must have been loaded, or the lookup
		// finds no entry.
		soundPool.play(soundIds.get(soundId), volume, volume, 1, 0, 1.0F);
	}

	public final void init(Context context) {
		// 第一个参数表示最多能同时播放多少个音频
		soundPool = new SoundPool(25, AudioManager.STREAM_MUSIC, 100);
		soundIds = new HashMap<Integer, Integer>();
		volume = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public final void load(Context context, int resId, int id) {

		soundIds.put(id, soundPool.load(context, resId, 1));
	}

	public final void release() {
		soundPool.release();
	}
}
