/*
 * A helicopter enemy that drops one missile along a curve onto the jeep, and explodes when it is
 * killed. startShooting fixes the target in this entity's own coordinates. updateShooting then
 * moves the missile along a quadratic curve and plays a bomb explosion where it lands, dealing
 * damage only when that animation ends. triggerDeath swaps the body and missile for an ExplosionC,
 * which updateDeath runs until deathTotal milliseconds have built up, and resetArt puts the
 * sprites back for reuse.
 */
package com.sytera.speedboat.enemy.air;

import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.sytera.sound.Sound;
import com.sytera.speedboat.data.BaseEnemyData;
import com.sytera.speedboat.enemy.Enemy;
import com.sytera.speedboat.jeep.Jeep;
import com.sytera.texturemanager.TextureManager;
import com.sytera.wspeedboat.explosions.ExplosionB;
import com.sytera.wspeedboat.explosions.ExplosionC;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;

public class ApacheEnemy extends AirEnemy{

	private Sprite bomb, main;
	
	/**
	 * Control points of the missile's path. bombStart matches the missile's rest position (100,
	 * 30), while bombMid and bombEnd stay null until startShooting sets them.
	 */
	private Point bombStart, bombMid, bombEnd;
	/**
	 * Curve parameter on a 0–100 scale that grows by one per 10 ms of elapsed time, so a full
	 * flight takes 1000 ms.
	 */
	private float bombProgress;
	
	private TextureManager explosionC;
	
	private Jeep jeep;
	
	private ExplosionC explosion;

	private long deathTotal = 700;
	
	private ExplosionB bombExplosion;
	
	public ApacheEnemy(TextureManager texture, TextureManager explosionC, Jeep jeep, float scale, Sound sound, int waveNum) {
		super(jeep, scale, sound, waveNum, BaseEnemyData.startX[BaseEnemyData.APACHE]);
		
		this.jeep = jeep;
		this.explosionC = explosionC;
		
		bombExplosion = new ExplosionB(texture);
		
		bombStart = new Point(100, 30);
		
		bomb = new Sprite(100, 30, texture.getTextureRegion("missile"));
		// The missile is attached before the body, so the body is drawn over it while it waits at
		// its start point.
		attachChild(bomb);
		
		main = new Sprite(0, 0, texture.getTextureRegion("apache-body"));
		
		attachChild(main);

		
		// Scaling pivots on the top centre of the body.
		setScaleCenter(main.getWidth() / 2, 0);
		
		setScale(scale);
		
		hitZones = new Rectangle[1];

		Rectangle r1 = new Rectangle(0, 0, 140, 50);
		

		hitZones[0] = r1;

		
		r1.setColor(1.0f, 0.0f, 0.0f, 0.5f);
		

		attachChild(r1);

		// hit zones are only shown when debugging
		for (int i = 0; i < hitZones.length; i++) {
			hitZones[i].setVisible(false);
		}

		setUpHealthBar(5, 5, texture);
		
		range = (float) (main.getWidth() + (Math.random() * 200));
		
	}
	
	public void release(){
		BufferObjectManager.getActiveInstance().unloadBufferObject(main.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(bomb.getVertexBuffer());
		if (explosion != null) explosion.release();
	}
	
	protected void resetArt(){
		// Both sprites go back to their constructor positions and order, and the death explosion
		// is rewound so it can play again.
		detachChildren();
		main.setPosition(0, 0);
		bomb.setPosition(100, 30);
		
		attachChild(bomb);
		attachChild(main);
		
		if (explosion != null) explosion.resetFrames();
		
	}
	
	public int getType(){
		return BaseEnemyData.APACHE;
	}

	protected void setUpStats(int waveNum) {
		maxHealth = BaseEnemyData.getMyHealth(BaseEnemyData.APACHE, waveNum);
		reloadTime = BaseEnemyData.getMyReloadTime(BaseEnemyData.APACHE);
		damage = BaseEnemyData.getMyDamage(BaseEnemyData.APACHE);
		value = BaseEnemyData.getMyValue(BaseEnemyData.APACHE, waveNum);
		speed = BaseEnemyData.getMySpeed(BaseEnemyData.APACHE);
	}

	@Override
	public void updateMoving(long diff) {
		
		
	}
	
	public boolean updateShooting(long diff) {
		
		// Example: a 16 ms frame adds 1.6, so the missile lands after about 63 frames.
		bombProgress += diff / 10.0f;
		
		
		// startShooting must run first, because the curve needs bombMid and bombEnd.
		if (bombProgress < 100) {
			Point bombPos = AVMathFunctions.bezierCurvePoint(bombStart, bombMid,
					bombEnd, bombProgress);
			
			bomb.setPosition(bombPos.x, bombPos.y);
			
		}else{
			// On the first call past the landing point, the explosion is rewound and placed on the
			// missile. Later calls animate it, and only once every frame has played is damage
			// dealt and false returned to end the shot.
			if (!bombExplosion.hasParent()){
				bombExplosion.resetFrames();
				bombExplosion.setPosition(bomb);
				attachChild(bombExplosion);
			}else{
				bombExplosion.update(diff);
				if (bombExplosion.getCurrentFrame() >= bombExplosion.getTotalFrames()){
					shootEnemy(damage);
					bombExplosion.detachSelf();
					return false;
				}
			}
		}
		
		return true;
		
		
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
		// The guard keeps a second call from building another explosion while the enemy is dying
		// or finished.
		if (state != Enemy.State.DYING && state != Enemy.State.FINISHED) {
		healthBar.detachSelf();
		explosion = new ExplosionC(explosionC);
		explosion.setPosition(120, 120);
		
		main.detachSelf();
		
		bomb.detachSelf();
	
		attachChild(explosion);
		
		}
	}
	
	public void startShooting(){
		// The jeep point (100, 50) goes to scene space and back into this entity's space, so the
		// target allows for both objects' position and scale.
		float[] enPos = jeep.convertLocalToSceneCoordinates(100, 50);
		float[] enPos2 = convertSceneToLocalCoordinates(enPos);
		bombEnd = new Point(enPos2[0], enPos2[1]);
		bombProgress = 0;
		// The middle control point sits halfway along x at launch height. For example, start (100,
		// 30) and end (400, 200) give a middle point of (250, 30).
		bombMid = new Point((bombStart.x + bombEnd.x)/2, bombStart.y);
		
		
	}
	
	public void stopShooting(){
	}


}
