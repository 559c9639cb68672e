/*
 * A helicopter enemy with an animated rotor that fires short gun bursts at the jeep. updateMoving
 * swaps between two blade sprites to animate the rotor. startShooting begins a three-stage burst
 * that updateShooting steps through by elapsed time, dealing damage once per burst. triggerDeath
 * removes the body, blades, shots and health bar and attaches an ExplosionC, which updateDeath
 * runs until deathTotal milliseconds have passed, then it marks the enemy FINISHED.
 */
package com.sytera.speedboat.enemy.air;

import com.sytera.sound.Sound;
import com.sytera.speedboat.data.BaseEnemyData;
import com.sytera.speedboat.enemy.Enemy;
import com.sytera.speedboat.jeep.Jeep;
import com.sytera.texturemanager.TextureManager;
import com.sytera.wspeedboat.explosions.ExplosionC;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;

public class HueyEnemy extends AirEnemy {

	private Sprite main, mainBlade1, mainBlade2;

	private Sprite shot1, shot2;

	/**
	 * Burst stage: 1 shows the first flash, 2 the second flash, 3 is a pause. The field starts at
	 * 0, a value updateShooting never changes, so startShooting must run first.
	 */
	private int shotStage;

	private TextureManager explosionC;


	private ExplosionC explosion;

	private long deathTotal = 700;

	/**
	 * Milliseconds since the burst began. Every stage threshold is measured from this one start,
	 * not from the start of each stage.
	 */
	private long shotStart;
	
	public HueyEnemy(TextureManager texture, TextureManager explosionC, Jeep jeep,
			float scale, Sound sound, int waveNum) {
		super(jeep, scale, sound, waveNum, BaseEnemyData.startX[BaseEnemyData.HUEY]);

		this.explosionC = explosionC;


		main = new Sprite(0, 0, texture.getTextureRegion("huey-body"));
		attachChild(main);

		mainBlade1 = new Sprite(30, 5, texture.getTextureRegion("huey-blade1"));
		mainBlade2 = new Sprite(30, 5, texture.getTextureRegion("huey-blade2"));
		
		attachChild(mainBlade1);
		attachChild(mainBlade2);
		
		// Only one blade frame shows at a time, and updateMoving swaps them.
		mainBlade2.setVisible(false);
		setScaleCenter(main.getWidth() / 2, 0);

		setScale(scale);

		hitZones = new Rectangle[2];

		Rectangle r1 = new Rectangle(0, 4, 66, 38);
		Rectangle r2 = new Rectangle(65, 6, 85, 62);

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

		setUpHealthBar(20, 5, texture);

		// The flash sprites are built here but are attached only while shooting.
		shot1 = new Sprite(0, 0, texture.getTextureRegion("buggy-shot1"));
		shot1.setPosition(120, 50);
		shot1.setRotation(45);

		shot2 = new Sprite(0, 0, texture.getTextureRegion("buggy-shot2"));
		shot2.setPosition(120, 50);
		shot2.setRotation(45);
		
		range = (float) (main.getWidth() + (Math.random() * 200));

	}

	public void release() {
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				main.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				mainBlade1.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				mainBlade2.getVertexBuffer());
		if (explosion != null) explosion.release();
	}

	protected void resetArt() {
		detachChildren();

		main.setPosition(0, 0);
		mainBlade1.setPosition(30, 5);
		mainBlade2.setPosition(30, 5);
		
		attachChild(main);
		attachChild(mainBlade1);
		attachChild(mainBlade2);
		
		if (explosion != null) explosion.resetFrames();

	}

	public int getType() {
		return BaseEnemyData.HUEY;
	}

	protected void setUpStats(int waveNum) {
		maxHealth = BaseEnemyData.getMyHealth(BaseEnemyData.HUEY, waveNum);
		reloadTime = BaseEnemyData.getMyReloadTime(BaseEnemyData.HUEY);
		damage = BaseEnemyData.getMyDamage(BaseEnemyData.HUEY);
		value = BaseEnemyData.getMyValue(BaseEnemyData.HUEY, waveNum);
		speed = BaseEnemyData.getMySpeed(BaseEnemyData.HUEY);
	}

	
	private long lastWheelMove = 0;
	private long wheelInterval = 200;
	public void updateMoving(long diff) {
		lastWheelMove += diff;
		// The interval is subtracted rather than reset, so leftover time carries over. For
		// example, diffs of 150 and 150 reach 300, flip once and keep 100. A single call flips at
		// most once, even after a long frame.
		if (lastWheelMove > wheelInterval){
			lastWheelMove-=wheelInterval;
			if (mainBlade1.isVisible()){
				mainBlade1.setVisible(false);
				mainBlade2.setVisible(true);
			}else{
				mainBlade1.setVisible(true);
				mainBlade2.setVisible(false);
			}
		}
	}

	public boolean updateShooting(long diff) {
		boolean keepShooting = true;

		shotStart += diff;

		// At most one stage advances per call, so a 500 ms diff moves stage 1 to 2 and leaves the
		// rest for later calls. With 16 ms frames, damage lands at 112 ms, the second flash goes
		// at 208 ms and the burst ends at 416 ms.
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
				// Going back to stage 1 leaves the burst ready for the next startShooting.
				shotStage = 1;
				keepShooting = false;
			}
		}

		return keepShooting;

	}

	public void updateDeath(long diff) {
		explosion.update(diff);

		deathProgress += diff;

		int progress = (int) ((deathProgress / deathTotal) * 100);

		if (progress > 100) {
			progress = 100;
		}


		if (deathProgress >= deathTotal) {
			state = Enemy.State.FINISHED;
		}
		
	}

	public void triggerDeath() {
		// The guard stops repeated calls from stacking a second explosion.
		if (state != Enemy.State.DYING && state != Enemy.State.FINISHED) {
		healthBar.detachSelf();
		explosion = new ExplosionC(explosionC);
		explosion.setPosition(100, 100);
		
		main.detachSelf();
		
		mainBlade1.detachSelf();
		
		mainBlade2.detachSelf();
	
		shot1.detachSelf();

		shot2.detachSelf();


	
		attachChild(explosion);
		
	
		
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
