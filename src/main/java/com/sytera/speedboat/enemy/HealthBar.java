/*
 * Health bar built from four sprites sharing one origin: an empty background, a left cap, a middle
 * piece and a right cap. The constructor places the middle after the left cap and the right cap
 * flush with the background's right edge, then stretches the middle to fill the gap. setPercentage
 * reshapes only the middle and right pieces.
 */
package com.sytera.speedboat.enemy;

import com.sytera.texturemanager.TextureManager;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;

public class HealthBar extends Entity {

	private Sprite back;
	private Sprite left;
	private Sprite right;
	private Sprite mid;

	public HealthBar(TextureManager manager) {
		
		back = new Sprite(0, 0,
				manager.getTextureRegion("health empty"));
		attachChild(back);

		left = new Sprite(0, 0,
				manager.getTextureRegion("health min"));
		attachChild(left);

		mid = new Sprite(0, 0,
				manager.getTextureRegion("health mid"));
		attachChild(mid);

		right = new Sprite(0, 0,
				manager.getTextureRegion("health max"));
		attachChild(right);

		mid.setPosition(left.getX() + left.getWidth(), 0);

		right.setPosition(back.getX() + back.getWidth() - right.getWidth(), 0);

		mid.setWidth(right.getX() - mid.getX());

	}

	public void setPercentage(float percent) {
		// Above 90 the bar looks full, with the middle restored to span the gap up to the right
		// cap.
		if (percent > 90) {
			right.setVisible(true);
			mid.setVisible(true);
			mid.setWidth(right.getX() - mid.getX());
			left.setVisible(true);
		} else {
			left.setVisible(true);
			mid.setVisible(true);
			right.setVisible(false);
			// Width is a share of the whole background, not of the gap. For example, 50 on a 60 px
			// background gives a 30 px middle.
			mid.setWidth(back.getWidth() * (percent / 100));
		}
	}
	
	public void release() {
		BufferObjectManager.getActiveInstance().unloadBufferObject(back.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(left.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(mid.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(right.getVertexBuffer());
	}
	
}
