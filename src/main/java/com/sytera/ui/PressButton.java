package com.sytera.ui;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A sprite button for a scene or HUD, to be registered as a touch area: onClick runs when a touch
 * that went down on it comes up on it. Override contains to change where it can be touched.
 * Unless told otherwise it swallows the touches it gets, so no touch area below it sees them.
 */
public abstract class PressButton extends Sprite {

	private boolean swallowsTouches = true;
	private boolean pressed = false;

	public PressButton(float x, float y, TextureRegion region) {
		super(x, y, region);
	}

	public abstract void onClick();

	public void setSwallowsTouches(boolean swallows) {
		swallowsTouches = swallows;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			pressed = true;
		} else if (pSceneTouchEvent.isActionUp() && pressed) {
			pressed = false;
			onClick();
		}
		return swallowsTouches;
	}
}
