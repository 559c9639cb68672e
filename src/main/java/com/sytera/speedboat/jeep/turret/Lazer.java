/*
 * A bolt sprite that, once resetTarget gives it a target, flies toward that target each frame,
 * turning to face it, and deals its damage when it comes within 50 units. On a hit, a dead target
 * or a target taken off the scene, it clears firing and detaches itself, ready for the next
 * resetTarget. It uses the same aim points as FireBall but moves five times faster.
 */
package com.sytera.speedboat.jeep.turret;

import android.util.Log;

import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.sytera.speedboat.enemy.Enemy;
import com.sytera.speedboat.enemy.ground.GroundEnemy;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Lazer extends Sprite {
    private boolean firing = false;
    private Enemy target;
    /**
     * Damage dealt on a hit, fixed at construction.
     */
    private float damage;

    public Lazer(float pX, float pY, TextureRegion pTextureRegion, float damage) {
        super(pX, pY, pTextureRegion);
        this.damage = damage;
    }

    /**
     * Must be called before update runs while firing, since update reads the target set here.
     */
    public void resetTarget(Enemy target, float x, float y) {
        this.setPosition(x, y);
        firing = true;
        this.target = target;
    }

    public boolean isFiring() {
        return firing;
    }

    public void update(long step) {
        if (firing) {
            // A dead target, or one taken off the scene, ends the bolt and resets its rotation for
            // reuse.
            if (!target.isAlive() || !target.hasParent()) {
                firing = false;
                this.detachSelf();
                this.setRotation(0);
            } else {

                Point myPos = new Point(this.getX(), this.getY());
                float[] enLoc;

                // The aim point is 50 units above a ground enemy's origin, or else +200 in x and
                // +100 in y in the enemy's parent space. It is then converted through scene
                // coordinates into this bolt's parent space.
                if (target instanceof GroundEnemy) {
                    enLoc = target.getParent().convertLocalToSceneCoordinates(target.getX(), target.getY() - 50);
                } else {
                    enLoc = target.getParent().convertLocalToSceneCoordinates(target.getX() + 200, target.getY() + 100);
                }

                float[] enLoc1 = this.getParent().convertSceneToLocalCoordinates(enLoc);
                Point enPos = new Point(enLoc1[0], enLoc1[1]);

                if (AVMathFunctions.distanceBetweenPoints(myPos, enPos) < 50) {
                    target.hurt(damage);
                    firing = false;

                    this.detachSelf();
                } else {
                    float angle = (float) AVMathFunctions.angleBetweenTwoPoints(myPos, enPos);
                    this.setRotation(angle);

                    double radians = AVMathFunctions.degreesToRadians(angle);

                    // One unit per ms of step, so a 16 ms frame moves the bolt 16 units, well
                    // under the 50-unit hit radius.
                    float speed = step;

                    float newX = (float) (Math.cos(-radians) * speed);
                    float newY = (float) (Math.sin(-radians) * speed);

                    this.setPosition(this.getX() - newX, this.getY() + newY);

                    Log.v("Lazer", "x = " + this.getX() + ": newX = " + newX);
                }
            }

        }

    }
}
