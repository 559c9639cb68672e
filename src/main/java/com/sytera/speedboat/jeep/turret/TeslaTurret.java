/*
 * Drives a continuous beam. Every update it picks the rightmost living enemy past x 100, turns a
 * group of three beam sprites toward it, stretches them to reach it and hurts it in proportion to
 * the step. The three sprites are shown one at a time in turn to animate the beam. A looping sound
 * is started while a target exists and stopped when none does. Damage is applied on every update
 * rather than per shot.
 */
package com.sytera.speedboat.jeep.turret;

import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.sytera.sound.Sound;
import com.sytera.speedboat.data.Turrets;
import com.sytera.speedboat.enemy.Enemy;
import com.sytera.texturemanager.TextureManager;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;

public class TeslaTurret extends Turret{

	private Sprite main;

	/**
	 * Parent of the three beam sprites, so a single rotation and position move all of them.
	 */
	private Entity shot;
	private Sprite shot1;
	private Sprite shot2;
	private Sprite shot3;

	private int currentSprite = 0;
	private int lastSpriteChange = 0;
	
	private Sound sound;
	
	public TeslaTurret(TextureManager texture, ArrayList<Enemy> enemies, Sound sound) {
		super(enemies, Turrets.power[Turrets.Types.TESLA.ordinal()],
				Turrets.fireRate[Turrets.Types.TESLA.ordinal()]);
		this.sound = sound;
		
		main = new Sprite(90, -25, texture.getTextureRegion("turret3"));
		attachChild(main);
		
		shot = new Entity();

		// Create new Sprites
		shot1 = new Sprite(0, 0, texture.getTextureRegion("turret3shot1"));
		shot2 = new Sprite(0, 0, texture.getTextureRegion("turret3shot2"));
		shot3 = new Sprite(0, 0, texture.getTextureRegion("turret3shot3"));

		// Attach Child Sprites to Entity
		shot.attachChild(shot1);
		shot.attachChild(shot2);
		shot.attachChild(shot3);
		shot1.setVisible(true);
		shot2.setVisible(false);
		shot3.setVisible(false);

		shot.setPosition(115, -8);

		attachChild(shot);
	}

	@Override
	public void update(long step) {

		if (enemies.size() > 0) {

			Enemy target = null;
			float maxX = 100;

			for (int i = 0; i < enemies.size(); i++) {
				if (enemies.get(i).getX() > maxX && enemies.get(i).isAlive()) {
					target = enemies.get(i);
					maxX = target.getX();
				}
			}
			if (target != null) {

				// Unlike the rocket aim, this uses the enemy's own origin with no 50-unit lift.
				float[] pos = target.getParent().convertLocalToSceneCoordinates(target.getX(), target.getY());
				Point enPoint = new Point(pos[0], pos[1]);
				// A fixed point near the turret is taken into scene space so both ends of the
				// angle are compared in the same space.
				float[] myPos = convertLocalToSceneCoordinates(86, -32);
				Point myPoint = new Point(myPos[0], myPos[1]);

				double angle = AVMathFunctions.angleBetweenTwoPoints(enPoint, myPoint);

				shot.setRotation((float) angle);

				// cycle through the three beam sprites every 100ms
				lastSpriteChange += step;
				// Subtracting 100 instead of zeroing keeps the remainder, so 130 elapsed leaves 30
				// toward the next change; at most one change happens per update.
				if (lastSpriteChange > 100) {
					lastSpriteChange -= 100;
					currentSprite++;
					// The index goes 0, 1, 2 and back to 0.
					currentSprite %= 3;
					
					switch (currentSprite) {
					case 0:
						shot1.setVisible(true);
						shot2.setVisible(false);
						shot3.setVisible(false);
						break;

					case 1:
						shot1.setVisible(false);
						shot2.setVisible(true);
						shot3.setVisible(false);
						break;

					case 2:
						shot1.setVisible(false);
						shot2.setVisible(false);
						shot3.setVisible(true);
						break;
					default:
						break;
					}
				}

				Point myLocal = new Point();
				
				float[] enLoc = convertSceneToLocalCoordinates(enPoint.x, enPoint.y);
				Point enLocal = new Point(enLoc[0], enLoc[1]);
				// The beam length is the distance from myLocal to the enemy in this turret's
				// space, plus 60.
				float dist = (float) AVMathFunctions.distanceBetweenPoints(myLocal, enLocal) + 60;
				
				shot1.setWidth(dist);
				shot2.setWidth(dist);
				shot3.setWidth(dist);
			
				// Damage scales with elapsed time: a step of 16 deals 0.16.
				target.hurt(step / 100f);
				// The check keeps the looping sound from being restarted every frame.
				if(!sound.getPlayingTesla()){
					sound.startTesla();
				}
			}else{
				// With no target the beam is hidden and the sound stopped, the same as when the
				// enemy list is empty.
				if(sound.getPlayingTesla())
					sound.stopTesla();
				
				shot1.setVisible(false);
				shot2.setVisible(false);
				shot3.setVisible(false);
			}
		} else {
			if(sound.getPlayingTesla())
				sound.stopTesla();

			shot1.setVisible(false);
			shot2.setVisible(false);
			shot3.setVisible(false);
		}

	}


	@Override
	public void release() {

		BufferObjectManager.getActiveInstance().unloadBufferObject(main.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(shot1.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(shot2.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(shot3.getVertexBuffer());

	}
}
