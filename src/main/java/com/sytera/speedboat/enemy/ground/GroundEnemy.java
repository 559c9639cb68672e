/*
 * Base for enemies on the ground: it forwards all constructor arguments to Enemy unchanged and
 * then sets the inherited onGround flag to true.
 */
package com.sytera.speedboat.enemy.ground;

import com.sytera.sound.Sound;
import com.sytera.speedboat.enemy.Enemy;
import com.sytera.speedboat.jeep.Jeep;

public abstract class GroundEnemy extends Enemy {

    public GroundEnemy(Jeep aJeep, float scale, Sound aSound, int aLevelNumber, int aX) {
        super(aJeep, scale, aSound, aLevelNumber, aX);
        onGround = true;
    }
}
