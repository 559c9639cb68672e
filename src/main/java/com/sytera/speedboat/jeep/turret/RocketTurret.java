/*
 * Fires one rocket at a time at the rightmost living enemy and lets it fly until it reports full
 * progress. It then explodes the rocket and hurts every enemy within 130 units of the blast.
 * rocketStage switches update between the aiming-and-flight phase and the explosion phase. The
 * rocket's firing flag blocks a new shot until the explosion animation has finished.
 */
package com.sytera.speedboat.jeep.turret;

import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.sytera.sound.Sound;
import com.sytera.speedboat.data.Turrets;
import com.sytera.speedboat.enemy.Enemy;
import com.sytera.texturemanager.TextureManager;
import com.sytera.wspeedboat.explosions.ExplosionB;

import java.util.ArrayList;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;

public class RocketTurret extends Turret {
	private Sprite main;
	private Rocket rocket;
	private ExplosionB explosion;
	private boolean rocketStage = true;
	private long lastShot = 0;
	private Sound sound;

	public RocketTurret(TextureManager texture,
			TextureManager explosionTexture, ArrayList<Enemy> enemies,
			Sound sound) {
		super(enemies, Turrets.power[Turrets.Types.ROCKETS.ordinal()],
				Turrets.fireRate[Turrets.Types.ROCKETS.ordinal()]);
		this.sound = sound;
		main = new Sprite(90, -24, texture.getTextureRegion("turret7"));
		attachChild(main);
		rocket = new Rocket(0, 0, texture.getTextureRegion("rocket"));
		explosion = new ExplosionB(explosionTexture);
	}

	@Override
	public void update(long step) {
		if (rocketStage) {
			lastShot += step;
			if (!rocket.isFiring()) {

				if (lastShot > fireRate) {
					if (enemies.size() > 0) {

						Enemy target = null;
						// Starting at 100 means only living enemies with x above 100 can be
						// chosen; the strict test keeps the first of several at the same x.
						float maxX = 100;

						for (int i = 0; i < enemies.size(); i++) {
							if (enemies.get(i).getX() > maxX
									&& enemies.get(i).isAlive()) {
								target = enemies.get(i);
								maxX = target.getX();
							}
						}

						if (target != null) {
							sound.playSound(sound.rocketSound);
							lastShot = 0;

							Point start = new Point(85, -25);
							// The aim point is 50 units above the enemy origin, taken into scene
							// space and then into this turret's space, which is the rocket's
							// parent once attached.
							float[] globals = target.getParent()
									.convertLocalToSceneCoordinates(
											target.getX(), target.getY() - 50);
							globals = convertSceneToLocalCoordinates(globals);
							Point end = new Point(globals[0],
									globals[1]);
							// The midpoint is halfway in x and 200 above the end, a lower arc than
							// the missile volley.
							Point mid = new Point((end.x + start.x) / 2,
									end.y - 200);
							rocket.resetTarget(start, mid, target);
							attachChild(rocket);

						}
					}
				}
			} else {
				rocket.update(step);
				// A rocket whose target has left the scene also jumps to 100, so it bursts
				// wherever it last was.
				if (rocket.getProgress() >= 100) {

					rocketStage = false;
					// Rocket and explosion share this turret as parent, so copying the position
					// needs no conversion.
					explosion.setPosition(rocket);
					attachChild(explosion);
					explosion.resetFrames();
					rocket.detachSelf();

					for (int i = 0; i < enemies.size(); i++) {
						Enemy en = enemies.get(i);
						// Each enemy is mapped into this turret's space with the same 50-unit lift
						// as the aim point; an enemy 100 across and 50 up from the blast is about
						// 112 away and is hurt.
						float[] globals = en.getParent()
								.convertLocalToSceneCoordinates(en.getX(),
										en.getY() - 50);
						globals = convertSceneToLocalCoordinates(globals);
						Point enLoc = new Point(globals[0],
								globals[1]);
						Point exLoc = new Point(explosion.getX(),
								explosion.getY());
						if (AVMathFunctions.distanceBetweenPoints(enLoc, exLoc) < 130) {
							enemies.get(i).hurt(damage);
						}
					}
				}
			}
		} else {
			explosion.update(step);
			if (explosion.getCurrentFrame() >= explosion.getTotalFrames() - 1) {
				rocketStage = true;
				explosion.detachSelf();

				// Clearing the flag lets the next shot start once lastShot passes fireRate;
				// lastShot only counts while rocketStage is true.
				rocket.setFiring(false);

			}
		}
	}

	@Override
	public void release() {
		explosion.release();
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				main.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				rocket.getVertexBuffer());
	}
}
