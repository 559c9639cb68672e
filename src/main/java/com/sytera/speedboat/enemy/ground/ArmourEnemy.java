/*
 * An armoured ground enemy that fires gun bursts and, when destroyed, leaves a burning wreck that
 * slides back and fades out. startShooting resets the three-stage flash timing, and updateShooting
 * steps through it, dealing damage once per burst. triggerDeath replaces the body, shots and
 * health bar with a wreck sprite and two fires. updateDeath moves these along a curve, fades them
 * over the second half and marks the enemy FINISHED after deathTotal milliseconds.
 */
package com.sytera.speedboat.enemy.ground;

import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.sytera.sound.Sound;
import com.sytera.speedboat.data.BaseEnemyData;
import com.sytera.speedboat.enemy.Enemy;
import com.sytera.speedboat.jeep.Jeep;
import com.sytera.texturemanager.TextureManager;
import com.sytera.wspeedboat.explosions.FireA;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;

public class ArmourEnemy extends GroundEnemy {

	private Sprite main;

	private Sprite dMain;
	/**
	 * Path of the wreck, from (0, -62) back to (-100, -50), with the middle point halfway along x.
	 */
	private Point mainStart, mainEnd, mainMid;

	private FireA fireA1, fireA2;

	private Sprite shot1, shot2;

	private int shotStage;

	private long deathTotal = 700;

	private long shotStart;

	public ArmourEnemy(TextureManager texture, TextureManager explosionB, Jeep jeep,
			float scale, Sound sound, int waveNum) {
		super(jeep, scale, sound, waveNum, BaseEnemyData.startX[BaseEnemyData.ARMOUR]);

		mainStart = new Point(0, -62);
		mainMid = new Point(-50, -55);
		mainEnd = new Point(-100, -50);
		
		
		main = new Sprite(0, 0, texture.getTextureRegion("armour-body"));
		main.setPosition(0, -90);
		attachChild(main);

		setScaleCenter(main.getWidth() / 2, 0);

		setScale(scale);

		hitZones = new Rectangle[2];

		Rectangle r1 = new Rectangle(80, -65, 72, 35);
		Rectangle r2 = new Rectangle(12, -40, 200, 42);

		hitZones[0] = r1;
		hitZones[1] = r2;

		r1.setColor(1.0f, 0.0f, 0.0f, 0.5f);
		r2.setColor(1.0f, 0.0f, 0.0f, 0.5f);

		attachChild(r1);
		attachChild(r2);

		// hit zones are only shown when debugging
		for (int i = 0; i < hitZones.length; i++) {
			hitZones[i].setVisible(false);
		}

		setUpHealthBar(50, -80, texture);

		shot1 = new Sprite(0, 0, texture.getTextureRegion("shot1"));
		shot1.setPosition(150, -60);

		shot2 = new Sprite(0, 0, texture.getTextureRegion("shot2"));
		shot2.setPosition(150, -60);

		// The wreck and fires get their places here but stay detached until triggerDeath.
		dMain = new Sprite(0, 0, texture.getTextureRegion("armour-dead-frame"));
		dMain.setPosition(mainStart.x, mainStart.y);

		fireA1 = new FireA(texture);
		fireA2 = new FireA(texture);

		fireA1.setPosition(mainStart.x, mainStart.y - 20);
		fireA2.setPosition(mainStart.x + 30, mainStart.y - 20);

		range = (float) (main.getWidth() + (Math.random() * 200));

	}

	public void release() {
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				main.getVertexBuffer());

		BufferObjectManager.getActiveInstance().unloadBufferObject(
				shot1.getVertexBuffer());

		BufferObjectManager.getActiveInstance().unloadBufferObject(
				shot2.getVertexBuffer());

		BufferObjectManager.getActiveInstance().unloadBufferObject(
				dMain.getVertexBuffer());

		fireA1.release();

		fireA2.release();

	}

	protected void resetArt() {

		detachChildren();

		// Only the body is reattached. The wreck and fires get their alpha back to 1, so a reused
		// enemy does not start its next death already faded.
		main.setPosition(0, -90);
		dMain.setAlpha(1.0f);
		fireA1.setAlpha(1.0f);
		fireA2.setAlpha(1.0f);

		attachChild(main);
	}

	public int getType() {
		return BaseEnemyData.ARMOUR;
	}

	protected void setUpStats(int waveNum) {
		maxHealth = BaseEnemyData.getMyHealth(BaseEnemyData.ARMOUR, waveNum);
		reloadTime = BaseEnemyData.getMyReloadTime(BaseEnemyData.ARMOUR);
		damage = BaseEnemyData.getMyDamage(BaseEnemyData.ARMOUR);
		value = BaseEnemyData.getMyValue(BaseEnemyData.ARMOUR, waveNum);
		speed = BaseEnemyData.getMySpeed(BaseEnemyData.ARMOUR);
	}

	public void updateMoving(long diff) {
	}

	public boolean updateShooting(long diff) {
		boolean keepShooting = true;

		shotStart += diff;

		if (shotStage == 1) {
			// The times are cumulative from startShooting: the flash swaps and damage lands after
			// 100 ms, the second flash clears after 200 ms, and the burst ends after 400 ms, one
			// stage per call at most.
			if (shotStart > 100) {
				shotStage = 2;
				detachChild(shot1);
				attachChild(shot2);
				shootEnemy(damage);
			}
		} else if (shotStage == 2) {
			if (shotStart > 200) {
				shotStage = 3;
				detachChild(shot2);
			}
		} else if (shotStage == 3) {
			if (shotStart > 400) {
				shotStage = 1;
				keepShooting = false;
			}
		}

		return keepShooting;

	}

	public void updateDeath(long diff) {

		deathProgress += diff;

		// Progress is a 0–100 percentage, capped at 100 so the curve parameter stays in range and
		// the wreck stops moving once time runs out.
		int progress = (int) ((deathProgress / deathTotal) * 100);

		if (progress > 100) {
			progress = 100;
		}

		Point mainPos = AVMathFunctions.bezierCurvePoint(mainStart, mainMid,
				mainEnd, progress);
		dMain.setPosition(mainPos.x, mainPos.y);
		
		// The fires are moved every frame so they stay 60 and 120 units right of the wreck.
		fireA1.setPosition(mainPos.x + 60, mainPos.y);
		fireA2.setPosition(mainPos.x + 120, mainPos.y);
		
		fireA1.update(diff);
		fireA2.update(diff);

		if (deathProgress >= deathTotal) {
			state = Enemy.State.FINISHED;
		}

		// Over the second half, alpha falls in a straight line from 1 at 50 to 0 at 100. For
		// example, progress 75 gives 1 - 50/100 = 0.5.
		if (progress > 50) {
			float alph = 1.0f - (((progress - 50.0f) * 2.0f) / 100.0f);
			dMain.setAlpha(alph);
			fireA1.setAlpha(alph);
			fireA2.setAlpha(alph);
		}
	}

	public void triggerDeath() {
		// The guard keeps repeated calls from attaching the wreck and fires twice.
		if (state != Enemy.State.DYING && state != Enemy.State.FINISHED) {
		healthBar.detachSelf();
		main.detachSelf();
		shot1.detachSelf();
		shot2.detachSelf();
		attachChild(dMain);
		
		attachChild(fireA1);
		attachChild(fireA2);
		}
	}

	public void startShooting() {
		sound.playSound(sound.enemyShot);
		shotStage = 1;
		shotStart = 0;
		// shot1 may still be attached from an interrupted burst, so it is attached only when it
		// has no parent.
		if (!shot1.hasParent()) {
			attachChild(shot1);

		}
	}

	public void stopShooting() {
		shot1.detachSelf();
		shot2.detachSelf();
	}

}
