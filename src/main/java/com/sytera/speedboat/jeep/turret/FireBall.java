/*
 * Moves one flame projectile toward an enemy each frame, growing it from a tenth of its size and
 * cross-fading two flame frames as it goes. resetTarget places the ball and marks it firing.
 * update then homes it in until it is within 50 units of the aim point, where it deals its damage,
 * or until the target dies or leaves the scene. In each of these cases it stops firing and
 * detaches itself, so its owner can launch it again. release frees both sprites' vertex buffers.
 */
package com.sytera.speedboat.jeep.turret;

import android.util.Log;

import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.sytera.speedboat.enemy.Enemy;
import com.sytera.speedboat.enemy.ground.GroundEnemy;
import com.sytera.texturemanager.TextureManager;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;

public class FireBall extends Entity {
    private Sprite s1, s2;
    private boolean firing = false;
    private Enemy target;
    private float damage;
    /**
     * -1 while s1 fades out, 1 while s1 fades in.
     */
    private int fadeDirection = -1;

    public FireBall(TextureManager t, float damage) {
        super();
        this.damage = damage;
        s1 = new Sprite(0, 0, t.getTextureRegion("turret2shot1"));
        s2 = new Sprite(0, 0, t.getTextureRegion("turret2shot2"));

        // Centring each sprite on the entity's origin makes scaling and rotation happen about the
        // ball's middle.
        s1.setPosition(-s1.getWidth() / 2, -s1.getHeight() / 2);
        s2.setPosition(-s2.getWidth() / 2, -s2.getHeight() / 2);

        this.attachChild(s1);
        this.attachChild(s2);
        // s2 starts invisible, so the two frames together show at full opacity.
        s2.setAlpha(0);

        this.setScale(.1f);
    }

    public void release() {

        BufferObjectManager.getActiveInstance().unloadBufferObject(s1.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(s2.getVertexBuffer());
    }

    public void resetTarget(Enemy target, float x, float y) {
        this.setPosition(x, y);
        // Restores the launch size, since an earlier flight may have grown the ball.
        this.setScale(.1f);
        firing = true;
        this.target = target;
    }

    public boolean isFiring() {
        return firing;
    }

    public void update(long step) {
        if (firing) {
            if (this.getScaleX() < 1) {
                // Growing by 1/800 per ms, the ball goes from 0.1 to full size in about 720 ms,
                // then stops growing.
                this.setScale(this.getScaleX() + step / 800f);
            }

            // cross-fade the two flame frames back and forth
            s1.setAlpha(s1.getAlpha() + fadeDirection * step / 100f);

            if (fadeDirection == -1 && s1.getAlpha() < 0) {
                fadeDirection = 1;
                s1.setAlpha(0);
            } else if (fadeDirection == 1 && s1.getAlpha() > 1) {
                fadeDirection = -1;
                s1.setAlpha(1);
            }
            // Keeping s2 at 1 minus s1 means the two frames always add up to full opacity.
            s2.setAlpha(1 - s1.getAlpha());

            if (!target.isAlive()) {
                firing = false;
                this.detachSelf();
                this.setRotation(0);
            } else if (target != null && target.hasParent()) {

                Point myPos = new Point(this.getX(), this.getY());
                float[] enLoc;

                // Ground enemies are aimed at 50 units above their origin; other enemies at an
                // offset of +200 in x and +100 in y in their parent's space.
                if (target instanceof GroundEnemy) {
                    enLoc = target.getParent().convertLocalToSceneCoordinates(target.getX(), target.getY() - 50);
                } else {
                    enLoc = target.getParent().convertLocalToSceneCoordinates(target.getX() + 200, target.getY() + 100);
                }

                // Going through scene coordinates puts the aim point in the same space as this
                // ball's own position, whatever parents the two have.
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

                    // step/5 gives 0.2 units per ms, about 3.2 units for a 16 ms frame.
                    float speed = step / 5f;

                    float newX = (float) (Math.cos(-radians) * speed);
                    float newY = (float) (Math.sin(-radians) * speed);

                    this.setPosition(this.getX() - newX, this.getY() + newY);

                    Log.v("Lazer", "x = " + this.getX() + ": newX = " + newX);
                }
            } else {
                firing = false;
                this.detachSelf();
            }
        }
    }

}
