/*
 * Plane enemy that moves along x at its speed, drops one bomb when within range of the jeep, and
 * ends as FINISHED once past the screen width. The bomb follows a Bezier path from under the plane
 * to a point on the jeep, and the jeep is only damaged after the landing explosion finishes. The
 * path points live in the plane's local space, so they are shifted back each frame to stay fixed
 * in the scene. Death swaps the body for an explosion and ends after deathTotal ms.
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

public class AirPlaneEnemy extends AirEnemy {

	private Sprite bomb;
	private Sprite main;

	private Point bombStart;
	private Point bombMid;
	private Point bombEnd;

	private float bombProgress;

	private ExplosionB bombExplosion;
	private ExplosionC explosion;

	private long deathTotal;
	
	/**
	 * Kept here because Enemy's jeep field is private; startShooting needs it to aim the bomb.
	 */
	private Jeep jeep;

	private boolean droppedBomb;
	
	/**
	 * Screen width passed in by the caller, and the x past which the plane is done.
	 */
	private int endX;

	public AirPlaneEnemy(TextureManager enemyManager,
			TextureManager explosionBManager, TextureManager explosionCManager, Jeep jeep,
			float heightRatio, int width, Sound sound, int wave) {
		
		super(jeep, heightRatio, sound, wave, BaseEnemyData.startX[BaseEnemyData.AIRPLANE]);
		
		bombStart = new Point(100, 40);
		deathTotal = 700;
		
		this.jeep = jeep;
		
		endX = width;

		bombExplosion = new ExplosionB(explosionBManager);
		bomb = new Sprite(100, 40, enemyManager.getTextureRegion("missile"));
		attachChild(bomb);

		main = new Sprite(0, 0, enemyManager.getTextureRegion("airplane-body"));
		attachChild(main);

		// Scales about the body's top centre, so heightRatio resizes the body, bomb and hit zones
		// together.
		setScaleCenter(main.getWidth() / 2, 0);
		setScale(heightRatio);

		hitZones = new Rectangle[2];

		Rectangle hitZone1 = new Rectangle(0, 0, 46, 22);
		Rectangle hitZone2 = new Rectangle(2, 22, 205, 33);

		hitZones[0] = hitZone1;
		hitZones[1] = hitZone2;

		hitZone1.setColor(1, 0, 0, .5f);
		hitZone2.setColor(1, 0, 0, .5f);

		attachChild(hitZone1);
		attachChild(hitZone2);

		for (int i = 0; i < hitZones.length; i++) {
			// The hit zones are only for shoot's hit tests; their red tint shows only if they are
			// made visible.
			hitZones[i].setVisible(false);
		}

		setUpHealthBar(60, 10, enemyManager);

		// Body width plus 0 to 200 px at random, so planes drop their bombs at differing distances
		// from the jeep.
		range = (float) (main.getWidth() + (Math.random() * 200));
		
		explosion = new ExplosionC(explosionCManager);
		
	}

	public void release() {
		BufferObjectManager.getActiveInstance().unloadBufferObject(main.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(bomb.getVertexBuffer());
		explosion.release();
	}
	
	protected void resetArt() {
		
		// Removes every child, including the health bar, hit zones and any explosion;
		// Enemy.resetValues attaches the bar and zones again afterwards.
		detachChildren();
		
		main.setPosition(0, 0);
		bomb.setPosition(100, 40);
		attachChild(bomb);
		attachChild(main);
		
		explosion.resetFrames();
		
		bombProgress = 0;
		// A fresh Point, because the previous flight shifted the old one's x.
		bombStart = new Point(100, 40);
		droppedBomb = false;
		
	}

	public int getType() {
		return BaseEnemyData.AIRPLANE;
	}

	protected void setUpStats(int level) {
		maxHealth = BaseEnemyData.getMyHealth(BaseEnemyData.AIRPLANE, level);
		reloadTime = BaseEnemyData.getMyReloadTime(BaseEnemyData.AIRPLANE);
		damage = BaseEnemyData.getMyDamage(BaseEnemyData.AIRPLANE);
		value = BaseEnemyData.getMyValue(BaseEnemyData.AIRPLANE, level);
		speed = BaseEnemyData.getMySpeed(BaseEnemyData.AIRPLANE);
	}
	
	
	public void update(long timePassed) {
		
		// Once past endX the state is FINISHED, which no branch below handles, so the plane stops
		// updating.
		if (getX() > endX) {
			state = State.FINISHED;
		}

		if (onGround) {
			bounceTime += timePassed / 20f;
			setPosition(getX(),
					(float) ((Math.sin(bounceTime * 3) * Math.cos(bounceTime * 2))));
		}
		if(state == State.MOVING){
			setPosition(getX() + (timePassed / 16f * speed) * heightRatio, getY());
			// droppedBomb limits each plane to one bomb a flight; resetArt clears it.
			if (getX() + range > target && !droppedBomb) {
				droppedBomb = true;
				state = State.SHOOTING;
				startShooting();
			}
			// keep the bomb path fixed in scene space while the plane moves
			if(droppedBomb){
				bombStart.x -= (timePassed / 16f * speed) * heightRatio;
				bombMid.x -= (timePassed / 16f * speed) * heightRatio;
				bombEnd.x -= (timePassed / 16f * speed) * heightRatio;
			}
			updateMoving(timePassed);
		}else if(state == State.SHOOTING){
			setPosition(getX() + (timePassed / 16f * speed) * heightRatio, getY());
			boolean carryOn = updateShooting(timePassed);
			if (!carryOn) {
				// After the bomb lands the plane resumes MOVING rather than reloading, and
				// droppedBomb stops a second drop.
				state = State.MOVING;
				waitTime = 0;
			}
			bombStart.x -= (timePassed / 16f * speed) * heightRatio;
			bombMid.x -= (timePassed / 16f * speed) * heightRatio;
			bombEnd.x -= (timePassed / 16f * speed) * heightRatio;
		}else if (state == State.WAITING) {
			state = State.MOVING;
		} else if (state == State.DYING) {
			updateDeath(timePassed);
		}
		
	}

	public void updateMoving(long timePassed) {
		
		
		
	}

	public boolean updateShooting(long timePassed) {
		boolean carryOn = true;
		bombProgress += timePassed / 10f;
		// bombProgress rises 1 per 10 ms, so the bomb reaches its end point after about one second
		// and the curve is sampled at 0 to 100.
		if (bombProgress < 100) {

			Point bombPos = AVMathFunctions.bezierCurvePoint(bombStart,
					bombMid, bombEnd, bombProgress);
			bomb.setPosition(bombPos.x, bombPos.y);

		} else {
			// The first frame past 100 places the explosion at the bomb. Later frames play it, and
			// after the last frame the jeep takes damage and the explosion is removed.
			if (!bombExplosion.hasParent()) {
				bombExplosion.resetFrames();
				bombExplosion.setPosition(bomb);
				attachChild(bombExplosion);
			} else {
				bombExplosion.update(timePassed);
				if (bombExplosion.getCurrentFrame() >= bombExplosion
						.getTotalFrames()) {
					carryOn = false;
					shootEnemy(damage);
					bombExplosion.detachSelf();
				}
			}
		}
		return carryOn;
	}

	public void updateDeath(long timePassed) {
		// Stops advancing on the last frame, so the explosion holds there until deathProgress runs
		// out.
		if (explosion.getCurrentFrame() + 1 != explosion.getTotalFrames()) {
			explosion.update(timePassed);
		}

		deathProgress += timePassed;
		int currProg = (int) ((deathProgress / deathTotal) * 100);
		
		if (currProg > 100) {
			
		}

		// With deathTotal 700 and 33 ms frames, FINISHED comes on the 22nd call, at 726 ms.
		if (deathProgress >= deathTotal) {
			state = State.FINISHED;
		}
	}

	public void triggerDeath() {
		// hurt and shoot set DYING only after this returns, so this guard runs the swap once per
		// life.
		if (state != State.DYING && state != State.FINISHED) {
			healthBar.detachSelf();
			explosion.setPosition(100, 150);
			main.detachSelf();
			attachChild(explosion);
		}
	}
	
	public void startShooting() {
		// Converts a point given in the jeep's local space into this plane's local space, so the
		// bomb's end matches where the jeep is at drop time.
		float[] enPos = jeep.convertLocalToSceneCoordinates(100, 50);
		float[] enPos2 = convertSceneToLocalCoordinates(enPos);
		bombEnd = new Point(enPos2[0], enPos2[1]);
		bombProgress = 0;
		// Halfway across at the start height. For example, start (100,40) and end (500,300) give
		// (300,40), so the bomb leaves level and then curves toward the end.
		bombMid = new Point((bombStart.x + bombEnd.x) / 2, bombStart.y);
	}

	public void stopShooting() {

	}

}
