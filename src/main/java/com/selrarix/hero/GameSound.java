package com.selrarix.hero;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;

/**
 * Background tracks (2 start, 3 fight, 4 home and map, 5 victory, 6 last monster) and the fight's
 * sounds. Each file is loaded when it is first played.
 */
public class GameSound {
	public static final int attack = 1;
	public static final int block = 2;

	private HashMap<Integer, Sound> sounds = new HashMap<Integer, Sound>();
	private Music bgm;
	private int bgmNum = -1;
	private float volume = 0.5f;

	/**
	 * Stops the track that plays and loops the new one; the track that plays keeps going.
	 */
	public void changeBgmTo(int num) {
		if (num == bgmNum) {
			return;
		}
		if (bgm != null) {
			bgm.dispose();
		}
		bgm = Gdx.audio.newMusic(Gdx.files.internal("sound/bgm" + num + ".wav"));
		bgm.setLooping(true);
		bgm.setVolume(volume);
		bgm.play();
		bgmNum = num;
	}

	public void playSound(int num) {
		Sound sound = sounds.get(num);
		if (sound == null) {
			sound = Gdx.audio.newSound(Gdx.files.internal("sound/sound" + num + ".wav"));
			sounds.put(num, sound);
		}
		sound.play();
	}

	/**
	 * Volume from 0 to 1, kept for the tracks that follow.
	 */
	public void setVolume(float v) {
		volume = v;
		if (bgm != null) {
			bgm.setVolume(v);
		}
	}

	void dispose() {
		if (bgm != null) {
			bgm.dispose();
			bgm = null;
		}
		bgmNum = -1;
		for (Sound sound : sounds.values()) {
			sound.dispose();
		}
		sounds.clear();
	}
}
