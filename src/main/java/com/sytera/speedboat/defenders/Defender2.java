/*
 * Larger turret variant that uses the same flash timing as Defender1. Its body sits further right,
 * and it reads the defender2 rate and damage from JeepUpgrades when it is built.
 */
package com.sytera.speedboat.defenders;

import com.sytera.speedboat.data.JeepUpgrades;
import com.sytera.speedboat.enemy.Enemy;
import com.sytera.texturemanager.TextureManager;

import java.util.ArrayList;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;

public class Defender2 extends Defender {

	private long shotTime;

	private Sprite main;
	private Sprite shot1;

	public Defender2(TextureManager askManager, ArrayList<Enemy> enemies) {
		super(enemies);
		shotTime = 0;

		main = new Sprite(50, -2, askManager.getTextureRegion("defender2"));
		attachChild(main);

		shot1 = new Sprite(25, -4,
				askManager.getTextureRegion("turret1shot1"));
		attachChild(shot1);
		shot1.setVisible(false);

		shotInterval = JeepUpgrades.defender2Rate;
		damage = JeepUpgrades.defender2Damage;
	}

	public void startShot() {
		shotTime = 0;
		shot1.setVisible(true);
	}

	/**
	 * Called each frame while the base class is SHOOTING. Returning false hands control back to
	 * WAITING, and startShot must run first to zero shotTime.
	 */
	public boolean updateShot(long timePassed) {
		boolean carryOn = true;
		long prevTime = shotTime;
		shotTime += timePassed;
		if (shotTime < 100) {

			// With 20 ms frames the alpha goes 0.6, 0.7, 0.8, 0.9. The fifth call reaches 100 ms
			// and ends the shot.
			shot1.setAlpha(.5f + (shotTime / 2 / 100f));

		} else if (shotTime < 200) {
			shot1.setAlpha(.5f + (shotTime / 2 / 100f));
		}
		if (prevTime < 100 && shotTime >= 100) {
			carryOn = false;
			shot1.setVisible(false);
		}
		return carryOn;
	}
	
	
	/**
	 * Frees the GPU vertex buffers of the flash and body sprites.
	 */
	public void release() {
		BufferObjectManager.getActiveInstance().unloadBufferObject(shot1.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(main.getVertexBuffer());
	}

}
