package com.sytera.wspeedboat.explosions;

import com.sytera.texturemanager.TextureManager;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;

/**
 * Frames "<prefix>1" to "<prefix>n" of a texture manager shown one at a time, each for a fixed
 * time. A looping animation starts over after its last frame; any other one ends with its current
 * frame at getTotalFrames(), showing nothing, until resetFrames.
 */
abstract class FrameAnimation extends Entity {

	private final Sprite[] frames;
	private final long frameTime;
	private final boolean loop;
	private int currentFrame;
	private long frameElapsed;

	/** Centred frames sit with their middle on the entity's position, others with their top-left. */
	FrameAnimation(TextureManager textureManager, String prefix, int count, long frameTime, boolean loop,
			boolean centred) {
		this.frameTime = frameTime;
		this.loop = loop;
		frames = new Sprite[count];
		for (int i = 0; i < count; i++) {
			frames[i] = new Sprite(0, 0, textureManager.getTextureRegion(prefix + (i + 1)));
			if (centred) {
				frames[i].setPosition(-frames[i].getWidth() / 2, -frames[i].getHeight() / 2);
			}
			attachChild(frames[i]);
		}
		resetFrames();
	}

	public void resetFrames() {
		currentFrame = 0;
		frameElapsed = 0;
		showFrame();
	}

	/** Moves on by step milliseconds. */
	public void update(long step) {
		if (currentFrame >= frames.length) {
			return;
		}
		frameElapsed += step;
		while (frameElapsed >= frameTime && currentFrame < frames.length) {
			frameElapsed -= frameTime;
			currentFrame++;
			if (loop && currentFrame == frames.length) {
				currentFrame = 0;
			}
		}
		showFrame();
	}

	private void showFrame() {
		for (int i = 0; i < frames.length; i++) {
			frames[i].setVisible(i == currentFrame);
		}
	}

	public int getCurrentFrame() {
		return currentFrame;
	}

	public int getTotalFrames() {
		return frames.length;
	}

	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		for (Sprite frame : frames) {
			frame.setAlpha(alpha);
		}
	}

	/** The height of the frame shown, or of the last one once the animation has ended. */
	public float getHeight() {
		return frames[Math.min(currentFrame, frames.length - 1)].getHeight();
	}

	public void release() {
		for (Sprite frame : frames) {
			BufferObjectManager.getActiveInstance().unloadBufferObject(frame.getVertexBuffer());
		}
	}
}
