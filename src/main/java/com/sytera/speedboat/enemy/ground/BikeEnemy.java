/*
 * A motorbike ground enemy that fires gun bursts and, when destroyed, leaves a burning frame that
 * slides back and fades out. Shooting follows the same three-stage timing: startShooting resets
 * it, and updateShooting steps through it, dealing damage once. triggerDeath swaps the body, shots
 * and health bar for the frame sprite and one fire. updateDeath moves both along a curve, fades
 * them over the second half and marks the enemy FINISHED after deathTotal milliseconds.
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

public class BikeEnemy extends GroundEnemy {

	private Sprite main;
	private Sprite dFrame;

	/**
	 * Path of the wrecked frame, from (0, -40) back to (-72, -17).
	 */
	private Point frameStart, frameEnd, frameMid;

	private Sprite shot1, shot2;

	private FireA fireA;
	
	private int shotStage;

	/**
	 * The death lasts 850 ms, longer than the 700 ms the other enemies use.
	 */
	private long deathTotal = 850;

	private long shotStart;
	
	public BikeEnemy(TextureManager texture, TextureManager explosionB, TextureManager blackSmokeTexture, Jeep jeep,
			float scale, Sound sound, int waveNum) {
		super(jeep, scale, sound, waveNum, BaseEnemyData.startX[BaseEnemyData.BIKE]);

		frameStart = new Point(0, -40);
		frameMid = new Point(-36, -25);
		frameEnd = new Point(-72, -17);

		main = new Sprite(0, 0, texture.getTextureRegion("bike-body"));
		main.setPosition(0, -23);
		

		// Scaling pivots on the top centre of the body.
		setScaleCenter(main.getWidth() / 2, 0);
		setScale(scale);
		
		attachChild(main);

		hitZones = new Rectangle[1];

		Rectangle r1 = new Rectangle(17, -21, 60, 21);


		hitZones[0] = r1;
		
		r1.setColor(1.0f, 0.0f, 0.0f, 0.5f);

		attachChild(r1);

		// hit zones are only shown when debugging
		for (int i = 0; i < hitZones.length; i++) {
			hitZones[i].setVisible(false);
		}

		shot1 = new Sprite(0, 0, texture.getTextureRegion("shot1"));
		shot1.setPosition(78, -20);

		shot2 = new Sprite(0, 0, texture.getTextureRegion("shot2"));
		shot2.setPosition(78, -20);

		setUpHealthBar(0, -30, texture);

		dFrame = new Sprite(0, 0, texture.getTextureRegion("biker-frame"));
		// The frame and fire stay detached until triggerDeath attaches them.
		fireA = new FireA(texture);
		dFrame.setPosition(frameStart.x, frameStart.y);
		fireA.setPosition(frameStart.x, frameStart.y);
		
		range = (float) (main.getWidth() + (Math.random() * 200));
		
	}

	public void release() {
		// After release every sprite and curve field is null, so the enemy must not be reset,
		// updated or drawn again.
		super.release();
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				main.getVertexBuffer());
	
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				shot1.getVertexBuffer());
	
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				shot2.getVertexBuffer());
	
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				dFrame.getVertexBuffer());
		
		
		fireA.release();
		main = null;
		shot1 = null;
		shot2 = null;
		dFrame = null;
		fireA = null;
		
		frameStart = null;
		frameMid = null;
		frameEnd = null;
	}

	protected void resetArt() {
		// Only the body is reattached. The frame and fire get full alpha back so the next death
		// starts visible.
		detachChildren();
		main.setPosition(0, -23);
		dFrame.setAlpha(1.0f);
		fireA.setAlpha(1.0f);
		attachChild(main);
	}

	public int getType() {
		return BaseEnemyData.BIKE;
	}

	protected void setUpStats(int waveNum) {

		maxHealth = BaseEnemyData.getMyHealth(BaseEnemyData.BIKE, waveNum);
		reloadTime = BaseEnemyData.getMyReloadTime(BaseEnemyData.BIKE);
		damage = BaseEnemyData.getMyDamage(BaseEnemyData.BIKE);
		value = BaseEnemyData.getMyValue(BaseEnemyData.BIKE, waveNum);
		speed = BaseEnemyData.getMySpeed(BaseEnemyData.BIKE);
	}

	public boolean updateShooting(long diff) {
		boolean keepShooting = true;

		// The stage times are cumulative from startShooting. Damage lands after 100 ms, the second
		// flash clears after 200 ms and the burst ends after 400 ms, with one stage at most per
		// call.
		shotStart += diff;

		if (shotStage == 1) {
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

		// Progress is a 0–100 value, capped below so the curve parameter never passes its end.
		float progress = (deathProgress / deathTotal) * 100;

		if (progress > 100) {
			progress = 100f;
		}

		Point framePos = AVMathFunctions.bezierCurvePoint(frameStart, frameMid,
				frameEnd, progress);
		dFrame.setPosition(framePos.x, framePos.y);
		
		// The fire sits 10 units right of the frame and is raised by a fifth of its own height, so
		// it burns on top of the wreck.
		fireA.setPosition(framePos.x + 10, framePos.y - (fireA.getHeight() * 0.2f));
		fireA.update(diff);
		
		
		if (deathProgress >= deathTotal) {
			state = Enemy.State.FINISHED;
		}

		// Alpha falls in a straight line from 1 at progress 50 to 0 at 100. For example, progress
		// 80 gives 1 - 60/100 = 0.4.
		if (progress > 50) {
			float alph = 1.0f - (((progress - 50f) * 2f) / 100f);
			dFrame.setAlpha(alph);
			fireA.setAlpha(alph);
		}
	}

	public void triggerDeath() {
		// The guard keeps repeated calls from attaching the frame and fire twice.
		if (state != Enemy.State.DYING && state != Enemy.State.FINISHED) {
		healthBar.detachSelf();
		main.detachSelf();
		shot1.detachSelf();
		shot2.detachSelf();
		attachChild(dFrame);
		
		attachChild(fireA);
		}
	}


	public void startShooting() {
		sound.playSound(sound.enemyShot);
		shotStage = 1;
		shotStart = 0;
		attachChild(shot1);
	}

	/**
	 * This clears whichever flash is showing when a burst is cut short.
	 */
	public void stopShooting() {
		shot1.detachSelf();
		shot2.detachSelf();
	}
}
