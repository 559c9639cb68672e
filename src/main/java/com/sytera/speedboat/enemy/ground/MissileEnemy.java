/*
 * Declares a ground enemy with no art, stats or behaviour of its own: each override is empty,
 * updateShooting always returns false so no shot cycle runs, and getType returns 0 rather than a
 * BaseEnemyData constant.
 */
package com.sytera.speedboat.enemy.ground;

import com.sytera.sound.Sound;
import com.sytera.speedboat.data.BaseEnemyData;
import com.sytera.speedboat.jeep.Jeep;

public class MissileEnemy extends GroundEnemy {

    public MissileEnemy(Jeep aJeep, float scale, Sound aSound, int aLevelNumber) {
        super(aJeep, scale, aSound, aLevelNumber, BaseEnemyData.startX[BaseEnemyData.MISSILE]);
    }

    @Override
    public void release() {
    }

    @Override
    protected void resetArt() {
    }

    @Override
    public boolean updateShooting(long aTime) {
        return false;
    }

    @Override
    public void updateDeath(long aTime) {
    }

    @Override
    public void triggerDeath() {
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    protected void setUpStats(int levelNumber) {
    }

    @Override
    public void startShooting() {
    }

    @Override
    public void stopShooting() {
    }
}
