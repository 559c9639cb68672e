/*
 * Fires homing bolts from a pool of three at the live enemy furthest right past x 100, playing the
 * laser sound for each launch. A launch needs the inherited fireRate to have elapsed and the next
 * pool slot to be idle. The bolts then move, hit and detach themselves in their own update, which
 * this turret calls every frame.
 */
package com.sytera.speedboat.jeep.turret;

import com.sytera.sound.Sound;
import com.sytera.speedboat.data.Turrets;
import com.sytera.speedboat.enemy.Enemy;
import com.sytera.texturemanager.TextureManager;

import java.util.ArrayList;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;

public class LazerTurret extends Turret {
    private Sprite main;
    private Sound sound;

    private Lazer[] lazers;
    private int lastLazer = 0;

    public LazerTurret(TextureManager t, ArrayList<Enemy> enemies, Sound sound) {
        super(enemies, Turrets.power[Turrets.Types.LAZER.ordinal()], Turrets.fireRate[Turrets.Types.LAZER.ordinal()]);

        this.sound = sound;

        main = new Sprite(70, -20, t.getTextureRegion("turret4"));

        this.attachChild(main);

        // At most three bolts are in flight at once.
        lazers = new Lazer[3];

        for (int i = 0; i < lazers.length; i++) {
            // The starting position has no effect, since resetTarget places each bolt at the
            // muzzle before it is launched.
            lazers[i] = new Lazer(-100, 0, t.getTextureRegion("turret4shot"), damage);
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
                    // A busy slot blocks the launch without resetting lastShot, so the turret
                    // tries again next frame instead of moving on to a free slot.
                    if (!lazers[lastLazer].isFiring()) {
                        lazers[lastLazer].resetTarget(target, 50, -23);
                        this.attachChild(lazers[lastLazer]);
                        // Round robin: slots 0, 1 and 2, then back to 0.
                        lastLazer = (lastLazer + 1) % lazers.length;
                        lastShot = 0;
                        sound.playSound(sound.lazerSound);
                    }
                }
            }
        }

        for (int i = 0; i < lazers.length; i++) {
            lazers[i].update(step);
        }
    }

    public void release() {
        BufferObjectManager.getActiveInstance().unloadBufferObject(main.getVertexBuffer());

        for (int i = 0; i < lazers.length; i++) {
            // Each bolt's vertex buffer is unloaded here directly.
            BufferObjectManager.getActiveInstance().unloadBufferObject(lazers[i].getVertexBuffer());
        }
    }
}
