/*
 * Draws the player's gun held by two arms, with a muzzle flash that fades after each shot. The
 * constructor chooses the gun and flash textures and the hand and flash offsets for the given gun
 * type. It then attaches the shot, right hand, gun and left hand in that order, so the flash is
 * drawn at the back and the left hand on top. resetShot shows the flash and update fades it by
 * elapsed time.
 */
package com.sytera.hud;

import com.sytera.speedboat.data.Guns;
import com.sytera.texturemanager.TextureManager;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;

public class GunHands extends Entity {

	private Sprite leftHand;
	private Sprite rightHand;
	private Sprite shot;

	private Sprite gun;

	public GunHands(TextureManager textureManager, Guns.Types currentGun, float hRatio) {

		setScaleCenter(0, 0);
		// Scaling about the entity's origin keeps the hand and flash offsets in proportion at any
		// hRatio.
		setScale(hRatio);

		leftHand = new Sprite(0, 0, textureManager.getTextureRegion("left arm"));

		rightHand = new Sprite(0, 0, textureManager
				.getTextureRegion("right arm"));

		// Only these six types are handled; any other value leaves gun and shot null, and the
		// constructor then fails at shot.setAlpha.
		switch (currentGun) {
		case UZI:
			gun = new Sprite(0, 0, textureManager.getTextureRegion("gun1"));
			shot = new Sprite(0, 0, textureManager
					.getTextureRegion("gun1 shot"));
			shot.setPosition(-140, -130);
			
			leftHand.setPosition(-174, 115);
			rightHand.setPosition(92, 171);
			break;
		case P90:
			gun = new Sprite(0, 0, textureManager.getTextureRegion("gun2"));
			shot = new Sprite(0, 0, textureManager
					.getTextureRegion("gun2 shot"));
			shot.setPosition(-50, -80);
			leftHand.setPosition(-173, 131);
			rightHand.setPosition(78, 239);
			break;

		case UMP45:
			gun = new Sprite(0, 0, textureManager.getTextureRegion("gun3"));
			shot = new Sprite(0, 0, textureManager
					.getTextureRegion("gun3 shot"));
			shot.setPosition(-70, -50);
			leftHand.setPosition(-167, 145);
			rightHand.setPosition(73, 172);
			break;

		case FAMAS:
			gun = new Sprite(0, 0, textureManager.getTextureRegion("gun4"));
			shot = new Sprite(0, 0, textureManager
					.getTextureRegion("gun4 shot"));
			shot.setPosition(-80, -60);
			leftHand.setPosition(-171, 120);
			rightHand.setPosition(98, 190);
			break;
		case AK47:
			gun = new Sprite(0, 0, textureManager.getTextureRegion("gun5"));
			shot = new Sprite(0, 0, textureManager
					.getTextureRegion("gun5 shot"));
			shot.setPosition(-50, -90);
			leftHand.setPosition(-86, 165);
			rightHand.setPosition(181, 200);
			break;
		case M60:
			gun = new Sprite(0, 0, textureManager.getTextureRegion("gun6"));
			shot = new Sprite(0, 0, textureManager
					.getTextureRegion("gun6 shot"));
			shot.setPosition(-115, -80);
			leftHand.setPosition(-168, 119);
			rightHand.setPosition(82, 230);
			break;

		}

		shot.setAlpha(0);

		attachChild(shot);
		attachChild(rightHand);
		attachChild(gun);
		attachChild(leftHand);

	}

	public void update(long step) {

		if (shot.getAlpha() > 0f) {
			// The flash fades by 1 per 100 ms of step, so at 16 ms steps a full flash is gone
			// after 7 updates.
			shot.setAlpha(shot.getAlpha() - step / 100f);
		}

	}

	public void resetShot() {
		shot.setAlpha(1f);
	}

	/**
	 * Frees the GL vertex buffers of all four sprites.
	 */
	public void release() {
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				gun.getVertexBuffer());

		BufferObjectManager.getActiveInstance().unloadBufferObject(
				leftHand.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				rightHand.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				shot.getVertexBuffer());
	}
}
