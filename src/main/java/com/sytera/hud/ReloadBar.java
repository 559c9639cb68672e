package com.sytera.hud;

import com.sytera.texturemanager.TextureManager;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;

/**
 * The reload progress: a bar centred on the entity's position, scaled by the screen ratio, whose
 * fill grows from the left from 0 to 100 percent.
 */
public class ReloadBar extends Entity {

	private final Sprite back, fill;
	private final float fullWidth;

	public ReloadBar(TextureManager textureManager, float ratio) {
		back = new Sprite(0, 0, textureManager.getTextureRegion("reload bar back"));
		fill = new Sprite(0, 0, textureManager.getTextureRegion("reload bar"));
		back.setPosition(-back.getWidth() / 2, -back.getHeight() / 2);
		fill.setPosition(-fill.getWidth() / 2, -fill.getHeight() / 2);
		fullWidth = fill.getWidth();
		attachChild(back);
		attachChild(fill);
		setScaleCenter(0, 0);
		setScale(ratio);
		setValue(0);
	}

	/** Shows percent (0 to 100) of the bar filled. */
	public void setValue(float percent) {
		fill.setWidth(fullWidth * percent / 100f);
	}

	public void release() {
		BufferObjectManager.getActiveInstance().unloadBufferObject(back.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(fill.getVertexBuffer());
	}
}
