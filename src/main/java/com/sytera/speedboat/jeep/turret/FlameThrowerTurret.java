/*
 * Launches flame balls from a pool of twenty at the live enemy furthest right past x 100, with the
 * inherited fireRate as the minimum gap between launches. Slots are used in round-robin order.
 * Each launched ball is attached here, then flies and detaches on its own in its update, which
 * this turret calls for every ball each frame.
 */
package com.sytera.speedboat.jeep.turret;

import com.sytera.sound.Sound;
import com.sytera.speedboat.data.Turrets;
import com.sytera.speedboat.enemy.Enemy;
import com.sytera.texturemanager.TextureManager;

import java.util.ArrayList;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;

public class FlameThrowerTurret extends Turret {
    private Sprite main;
    private FireBall[] flames;
    private int lastFire = 0;
    private Sound sound;

    public FlameThrowerTurret(TextureManager t, ArrayList<Enemy> enemies, Sound sound) {
        super(enemies, Turrets.power[Turrets.Types.FLAME_THROWER.ordinal()], Turrets.fireRate[Turrets.Types.FLAME_THROWER.ordinal()]);

        main = new Sprite(80, -18, t.getTextureRegion("turret2"));
        this.sound = sound;

        this.attachChild(main);

        // Twenty balls are allocated once and reused, so at most twenty can be in flight.
        flames = new FireBall[20];

        for (int i = 0; i < flames.length; i++) {
            // damage is the inherited value, already set by the super call.
            flames[i] = new FireBall(t, damage);
        }
    }

    public void update(long step) {
        lastShot += step;

        if (lastShot > fireRate) {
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
                    // If the next slot's ball is still in flight, nothing is launched and lastShot
                    // is kept, so the launch is tried again on the next frame.
                    if (!flames[lastFire].isFiring()) {
                        sound.playFire();
                        flames[lastFire].resetTarget(target, 80, -12);
                        this.attachChild(flames[lastFire]);
                        // The modulo wraps the index: after slot 19 the next launch uses slot 0.
                        lastFire = (lastFire + 1) % flames.length;
                        lastShot = 0;
                    }
                }
            }
        }

        // Every ball is updated each frame; a ball that is not firing does nothing in its update.
        for (int i = 0; i < flames.length; i++) {
            flames[i].update(step);
        }
    }

    public void release() {
        BufferObjectManager.getActiveInstance().unloadBufferObject(main.getVertexBuffer());

        for (int i = 0; i < flames.length; i++) {
            flames[i].release();
        }
    }


}
