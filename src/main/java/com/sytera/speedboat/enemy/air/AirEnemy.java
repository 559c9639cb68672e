/*
 * Marks an enemy as airborne by clearing onGround, which turns off the ground bob and the oil
 * push-back in Enemy.update.
 */
package com.sytera.speedboat.enemy.air;

import com.sytera.sound.Sound;
import com.sytera.speedboat.enemy.Enemy;
import com.sytera.speedboat.jeep.Jeep;

public abstract class AirEnemy extends Enemy{


	public AirEnemy(Jeep jeep, float heightRatio, Sound sound, int wave, int startX) {
		super(jeep, heightRatio, sound, wave, startX);
		onGround = false;
	}

}
