/*
 * Turret whose shot is a flash sprite that brightens for about 100 ms and then hides. Its rate and
 * damage are copied once from JeepUpgrades in the constructor.
 */
package com.sytera.speedboat.defenders;

import com.sytera.speedboat.data.JeepUpgrades;
import com.sytera.speedboat.enemy.Enemy;
import com.sytera.texturemanager.TextureManager;

import java.util.ArrayList;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;

public class Defender1 extends Defender {

	private long shotTime;

	private Sprite main;
	private Sprite shot1;

	public Defender1(TextureManager askManager, ArrayList<Enemy> enemies) {
		super(enemies);
		shotTime = 0;

		main = new Sprite(30, -2, askManager.getTextureRegion("defender1"));
		attachChild(main);

		shot1 = new Sprite(10, -4,
				askManager.getTextureRegion("turret1shot1"));
		attachChild(shot1);
		shot1.setVisible(false);

		// These are primitive copies, so upgrades bought later only apply to defenders built
		// afterwards.
		shotInterval = JeepUpgrades.defender1Rate;
		damage = JeepUpgrades.defender1Damage;
	}

	public void startShot() {
		shotTime = 0;
		shot1.setVisible(true);
	}

	public boolean updateShot(long timePassed) {
		boolean carryOn = true;
		long prevTime = shotTime;
		shotTime += timePassed;
		if (shotTime < 100) {
			// Alpha climbs from 0.5. For example, shotTime 61 gives 61/2 = 30 (integer division on
			// a long), then 0.5 + 30/100 = 0.8.
			shot1.setAlpha(.5f + (shotTime / 2 / 100f));
		} else if (shotTime < 200) {
			shot1.setAlpha(.5f + (shotTime / 2 / 100f));
		}
		// The shot ends on the frame where shotTime first reaches 100. With 33 ms frames that is
		// the fourth call, at 132 ms.
		if (prevTime < 100 && shotTime >= 100) {
			carryOn = false;
			shot1.setVisible(false);
		}
		return carryOn;
	}

	@Override
	public void release() {
		// Unloads the vertex buffers of both sprites through the active BufferObjectManager.
		BufferObjectManager.getActiveInstance().unloadBufferObject(shot1.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(main.getVertexBuffer());
	}

}
