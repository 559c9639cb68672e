/*
 * Base enemy that advances along x toward the jeep's x, stops range short of it, and then
 * alternates between shooting and reloading until killed. update is a state machine over MOVING,
 * SHOOTING, WAITING and DYING. Subclasses supply the shot and death animations, stats and art
 * resets. Damage arrives through hurt from defenders, or through shoot, which only counts when the
 * point lies in a hit zone. Either path plays the explosion sound and switches to DYING once
 * health reaches zero.
 */
package com.sytera.speedboat.enemy;

import android.util.Log;

import com.sytera.sound.Sound;
import com.sytera.speedboat.jeep.Jeep;
import com.sytera.texturemanager.TextureManager;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;

public abstract class Enemy extends Entity {
	
	public enum State {
		MOVING, SHOOTING, WAITING, DYING, FINISHED
	};

	protected State state;

	/**
	 * The jeep's x, captured once in the constructor. A moving enemy stops at target - range.
	 */
	protected float target;

	protected long waitTime;
	protected int reloadTime;

	protected float maxHealth;
	protected float health;
	protected int damage;

	protected float range;
	protected float speed;

	protected int value;

	protected HealthBar healthBar;
	protected Rectangle[] hitZones;

	protected boolean moving;

	protected boolean onGround = true;
	protected float bounceTime = 0;

	protected float deathProgress = 0;

	/**
	 * Spawn x, reused by resetValues to restart the enemy at the same point.
	 */
	private int startX;

	protected Sound sound;
	protected float heightRatio;
	private Jeep jeep;

	public Enemy(final Jeep jeep, float heightRatio, final Sound sound, int level, int startX) {
		this.startX = startX;

		this.sound = sound;
		this.heightRatio = heightRatio;
		this.jeep = jeep;
		setPosition(startX, 0);
		state = State.MOVING;
		target = jeep.getX();
		waitTime = 0;
		// setUpStats runs inside this constructor, before subclass field initializers, so it may
		// only rely on base fields and static data.
		setUpStats(level);
		health = maxHealth;
	}

	/**
	 * Recycles the enemy for another run. It must follow resetArt, because a subclass reset may
	 * detach every child, so hit zones and the health bar are attached again here.
	 */
	public void resetValues() {
		state = State.MOVING;
		health = maxHealth;
		resetArt();
		setPosition(startX, 0);
		for (int i = 0; i < hitZones.length; i++) {
			attachChild(hitZones[i]);
		}
		deathProgress = 0;
		attachChild(healthBar);
		healthBar.setPercentage(100);
	}

	/**
	 * After release, hitZones and jeep are null, so this instance must not be updated, shot or
	 * reset again.
	 */
	public void release() {
		sound = null;
		jeep = null;
		healthBar.release();
		for (int i = 0; i < hitZones.length; i++) {
			BufferObjectManager.getActiveInstance().unloadBufferObject(hitZones[i].getVertexBuffer());
		}
		hitZones = null;
	}
	
	public int getValue() {
		return value;
	}

	protected void setUpHealthBar() {
	}

	protected void setUpHealthBar(int startX, int startY,
			TextureManager enemyManager) {
		healthBar = new HealthBar(enemyManager);
		healthBar.setPosition(startX, startY);
		attachChild(healthBar);
	}

	public void updateMoving(long timePassed) {

	}

	public void update(long timePassed) {
		if (onGround) {
			// The phase advances by 1 per 20 ms. The vertical bob is sin·cos, so it stays within
			// ±1 px.
			bounceTime += timePassed / 20f;
			setPosition(getX(),
					(float) ((Math.sin(bounceTime * 3) * Math.cos(bounceTime * 2))));
		}
		// oil pushes living ground enemies back
		if (jeep.getUsingOil() && getX() > -100 && health > 0 && onGround) {
			if (state == State.SHOOTING) {
				stopShooting();
			}
			state = State.MOVING;
			// 3 px per 16 ms times heightRatio: a 33 ms frame moves 6.19 px, an 8 ms frame 1.5 px.
			setPosition(getX() - (timePassed / 16f * 3) * heightRatio, getY());
		} else if (state == State.MOVING) {
			setPosition(getX() + (timePassed / 16f * speed) * heightRatio, getY());
			// Clamps the enemy to exactly range short of target. For example, target 400 and range
			// 150 stop it at x 250, and it starts shooting.
			if (getX() + range > target) {
				setPosition(target - range, getY());
				state = State.SHOOTING;
				startShooting();
			}
			updateMoving(timePassed);
		} else if (state == State.SHOOTING) {
			boolean carryOn = updateShooting(timePassed);
			if (!carryOn) {
				state = State.WAITING;
				// waitTime counts the reload from zero, and the WAITING branch fires again once it
				// exceeds reloadTime.
				waitTime = 0;
			}
		} else if (state == State.WAITING) {
			waitTime += timePassed;
			if (waitTime > reloadTime) {
				state = State.SHOOTING;
				startShooting();
			}
		} else if (state == State.DYING) {
			updateDeath(timePassed);
		}
	}

	public abstract void startShooting();

	public abstract boolean updateShooting(long timePassed);

	public abstract void updateDeath(long timePassed);

	public abstract void triggerDeath();

	public abstract void stopShooting();

	public abstract int getType();

	protected abstract void setUpStats(int level);

	protected abstract void resetArt();

	protected void shootEnemy(int damage) {
		jeep.shoot(damage);
	}

	public boolean isAlive() {
		boolean alive = true;
		if (health <= 0) {
			alive = false;
		}
		return alive;
	}

	public State getState() {
		return state;
	}

	public boolean isOnGround() {
		return onGround;
	}

	/**
	 * Defender damage that ignores hit zones. The bar percentage is truncated, so 37 of 50 health
	 * shows 74.
	 */
	public void hurt(float damage) {
		if (health > 0) {
			health -= damage;
			if (health <= 0) {
				sound.playSound(sound.explodeSound);
				triggerDeath();
				state = State.DYING;
			} else {
				healthBar.setPercentage((int) ((health / maxHealth) * 100));
			}
		}
	}

	/**
	 * Returns true only for a living, non-dying enemy and a point inside some hit zone. The search
	 * stops at the first matching zone, so overlapping zones apply damage once.
	 */
	public boolean shoot(float posX, float posY, float damage) {
		boolean shot = false;
		if (state != State.DYING && state != State.FINISHED && health > 0) {
			int i = 0;
			while (!shot && i < hitZones.length) {
				if (hitZones[i].contains(posX, posY)) {
					shot = true;
				}
				i++;
			}

			if (shot) {

				health -= damage;
				if (health <= 0) {
					sound.playSound(sound.explodeSound);
					triggerDeath();
					state = State.DYING;
				} else {
					healthBar.setPercentage((health / maxHealth) * 100);
				}
				Log.v("Enemy", "hit");
			}

		}
		return shot;
	}

}
