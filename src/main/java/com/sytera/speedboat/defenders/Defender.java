/*
 * Turret logic that alternates between WAITING and SHOOTING. While waiting, update adds elapsed
 * time to lastShot; once that passes shotInterval, it damages the living enemy with the largest x
 * above 100. It then starts the subclass's shot animation, and goes back to waiting when
 * updateShot returns false.
 */
package com.sytera.speedboat.defenders;

import com.sytera.speedboat.enemy.Enemy;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;

public abstract class Defender extends Entity {

	public enum State {
		WAITING, SHOOTING
	}

	protected float damage;
	protected float shotInterval;
	private State state;
	private long lastShot;
	private ArrayList<Enemy> enemies;

	public Defender(ArrayList<Enemy> enemies) {
		state = State.WAITING;
		lastShot = 0;
		this.enemies = enemies;
	}

	public void update(long timePassed) {
		if (state == State.WAITING) {
			lastShot += timePassed;
			if (lastShot > shotInterval && enemies.size() > 0) {

				// target the living enemy furthest to the right, past x = 100
				Enemy myTarget = null;
				float targetX = 100;
				for (int i = 0; i < enemies.size(); i++) {
					if (enemies.get(i).getX() > targetX
							&& enemies.get(i).isAlive()) {
						targetX = enemies.get(i).getX();
						myTarget = enemies.get(i);
					}

				}
				// If no enemy qualifies, lastShot is not reset and keeps growing, so the first
				// frame that finds a target fires at once.
				if (myTarget != null) {
					myTarget.hurt(damage);
					lastShot = 0;
					startShot();
					state = State.SHOOTING;
				}

			}
		} else if (state == State.SHOOTING) {
			boolean carryOn = updateShot(timePassed);
			if (!carryOn) {
				state = State.WAITING;
			}
		}
	}

	public abstract void startShot();

	public abstract boolean updateShot(long timePassed);

	public abstract void release();

}
