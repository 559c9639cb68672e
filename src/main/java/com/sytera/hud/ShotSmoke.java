package com.sytera.hud;

import com.sytera.texturemanager.TextureManager;

import org.anddev.andengine.entity.sprite.Sprite;

/**
 * A puff of smoke at the muzzle: it appears where setNewPosition puts it, then grows and fades out
 * over about 400 ms. It starts finished and hidden.
 */
public class ShotSmoke extends Sprite {

	private static final float FADE_MS = 400f;

	private boolean finished = true;

	public ShotSmoke(TextureManager textureManager) {
		super(0, 0, textureManager.getTextureRegion("shot smoke"));
		setVisible(false);
	}

	/** Starts a new puff centred on (x, y). */
	public void setNewPosition(float x, float y) {
		setPosition(x - getWidth() / 2, y - getHeight() / 2);
		setScale(0.5f);
		setAlpha(1);
		setVisible(true);
		finished = false;
	}

	public void update(long step) {
		if (finished) {
			return;
		}
		setAlpha(getAlpha() - step / FADE_MS);
		setScale(getScaleX() + step / FADE_MS);
		if (getAlpha() <= 0) {
			setAlpha(0);
			setVisible(false);
			finished = true;
		}
	}

	public boolean getFinished() {
		return finished;
	}
}
