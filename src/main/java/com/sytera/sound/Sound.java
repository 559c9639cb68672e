package com.sytera.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.sytera.speedboat.R;
import com.sytera.speedboat.data.Guns;

/**
 * The game's sound effects, loaded from R.raw into one SoundPool. The public fields are the pool's
 * ids of the shared effects, for playSound.
 */
public class Sound {

	public int enemyShot, explodeSound, lazerSound, oilSound, rocketSound, reloadSound;

	/** One shot sound per gun, in Guns.Types order. */
	private static final int[] GUN_RAW = { R.raw.uzi, R.raw.p90, R.raw.ump45, R.raw.famas, R.raw.ak47, R.raw.m60 };

	private final SoundPool pool;
	private final int[] gunSounds = new int[GUN_RAW.length];
	private final int fireSound, teslaSound;
	private int teslaStream;
	private boolean playingTesla = false;

	@SuppressWarnings("deprecation")
	public Sound(Context context) {
		// the old constructor keeps the minimum SDK of the manifest
		pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		enemyShot = pool.load(context, R.raw.enemyshot, 1);
		explodeSound = pool.load(context, R.raw.explode, 1);
		lazerSound = pool.load(context, R.raw.lazer, 1);
		oilSound = pool.load(context, R.raw.oil, 1);
		rocketSound = pool.load(context, R.raw.rocket, 1);
		reloadSound = pool.load(context, R.raw.reload, 1);
		fireSound = pool.load(context, R.raw.fire, 1);
		teslaSound = pool.load(context, R.raw.tesla, 1);
		for (int i = 0; i < GUN_RAW.length; i++) {
			gunSounds[i] = pool.load(context, GUN_RAW[i], 1);
		}
	}

	public void playSound(int soundId) {
		pool.play(soundId, 1, 1, 1, 0, 1);
	}

	/** Plays the shot of the given gun. */
	public void playGun(Guns.Types gun) {
		playSound(gunSounds[gun.ordinal()]);
	}

	public void playFire() {
		playSound(fireSound);
	}

	/** Starts the tesla beam's hum, looping until stopTesla. */
	public void startTesla() {
		teslaStream = pool.play(teslaSound, 1, 1, 1, -1, 1);
		playingTesla = true;
	}

	public void stopTesla() {
		pool.stop(teslaStream);
		playingTesla = false;
	}

	public boolean getPlayingTesla() {
		return playingTesla;
	}

	public void release() {
		pool.release();
		playingTesla = false;
	}
}
