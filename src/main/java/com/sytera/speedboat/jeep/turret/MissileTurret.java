/*
 * Fires a volley of four missiles from one launch point toward a row of impact points spread
 * across this turret's space. When the flight ends, it swaps the missiles for four explosions and
 * hurts enemies. The missileStage flag switches update between the flight phase and the explosion
 * phase. All four missiles and explosions are started and checked together, so element 0 stands
 * for the whole set. Callers drive it with update and the elapsed step each frame, and call
 * release to free its buffers.
 */
package com.sytera.speedboat.jeep.turret;

import com.sytera.math.Point;
import com.sytera.sound.Sound;
import com.sytera.speedboat.data.Turrets;
import com.sytera.speedboat.enemy.Enemy;
import com.sytera.texturemanager.TextureManager;
import com.sytera.wspeedboat.explosions.ExplosionB;

import java.util.ArrayList;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;

public class MissileTurret extends Turret {

    private Sprite main;
    private Missile[] missiles;
    private ExplosionB[] explosions;
    private boolean missileStage = true;
    private long lastShot = 0;
    private Sound sound;

    public MissileTurret(TextureManager texture, TextureManager explosionTexture, ArrayList<Enemy> enemies, Sound sound) {
        super(enemies, Turrets.power[Turrets.Types.MISSILE.ordinal()], Turrets.fireRate[Turrets.Types.MISSILE.ordinal()]);

        this.sound = sound;
        main = new Sprite(88, -20, texture.getTextureRegion("turret6"));
        main.setRotation(30);
        attachChild(main);
        missiles = new Missile[4];
        explosions = new ExplosionB[4];
        for (int i = 0; i < missiles.length; i++) {
            missiles[i] = new Missile(0, 0, texture.getTextureRegion("missile"));
            explosions[i] = new ExplosionB(explosionTexture);
        }
    }

    @Override
    public void update(long step) {
        if (missileStage) {
            lastShot += step;
            // Only missile 0 is checked because every volley resets and clears all four missiles
            // at the same time.
            if (!missiles[0].isFiring()) {
                // The timer keeps growing while no enemy exists, so a volley goes off as soon as
                // one appears; it also counts during flight, since it is zeroed at launch.
                if (lastShot > fireRate) {
                    if (enemies.size() > 0) {
                        lastShot = 0;
                        // The scene point is turned into this turret's space to give the left end
                        // of the impact row.
                        float[] globals = convertSceneToLocalCoordinates(50, 300);
                        Point left = new Point(globals[0], globals[1]);
                        Point right = new Point(-50, globals[1]);
                        // Spacing between impact points: with left.x at 250, (-50 - 250) / 4 gives
                        // -75, so the ends fall at 250, 175, 100 and 25, never at right.x itself.
                        float missileDif = (right.x - left.x) / 4;
                        Point start = new Point(90, -16);
                        sound.playSound(sound.rocketSound);
                        for (int i = 0; i < missiles.length; i++) {
                            Point end = new Point(left.x + i * missileDif, left.y);
                            // The middle point sits 100 left of the halfway x and 500 above the
                            // end, giving each missile a high arc.
                            Point mid = new Point(((end.x + start.x) / 2) - 100, end.y - 500);
                            missiles[i].resetTarget(start, mid, end);
                            attachChild(missiles[i]);
                        }
                    }
                }
            } else {
                for (int i = 0; i < missiles.length; i++) {
                    missiles[i].update(step);
                }
                // Missile 0 reaching 100 ends the flight for the whole volley.
                if (missiles[0].getProgress() >= 100) {
                    missileStage = false;
                    for (int i = 0; i < explosions.length; i++) {
                        explosions[i].setPosition(missiles[i].getEndX(), missiles[i].getEndY());
                        attachChild(explosions[i]);
                        // The animation is restarted after attaching so each volley plays its
                        // explosions from the first frame.
                        explosions[i].resetFrames();
                        missiles[i].detachSelf();
                    }

                    // Damage is dealt once per volley to every enemy whose x in its own parent's
                    // space is above 50, whatever its distance from the explosions.
                    for (int i = 0; i < enemies.size(); i++) {
                        if (enemies.get(i).getX() > 50) {
                            enemies.get(i).hurt(damage);
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < explosions.length; i++) {
                explosions[i].update(step);
            }

            // The explosions began on the same frame and get the same steps, so explosion 0
            // finishing marks the end of the phase.
            if (explosions[0].getCurrentFrame() >= explosions[0].getTotalFrames() - 1) {
                missileStage = true;
                for (int i = 0; i < explosions.length; i++) {
                    explosions[i].detachSelf();
                    // Clearing the firing flag lets the check on missile 0 start the next volley
                    // once the timer passes fireRate again.
                    missiles[i].setFiring(false);
                }
            }
        }
    }

    @Override
    public void release() {
        BufferObjectManager.getActiveInstance().unloadBufferObject(main.getVertexBuffer());
        for (int i = 0; i < missiles.length; i++) {
            BufferObjectManager.getActiveInstance().unloadBufferObject(missiles[i].getVertexBuffer());
        }
        for (int i = 0; i < explosions.length; i++) {
            explosions[i].release();
        }
    }

}
