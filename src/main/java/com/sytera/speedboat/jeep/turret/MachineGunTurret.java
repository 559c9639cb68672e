/*
 * Deals instant damage to the live enemy furthest right past x 100 and shows a muzzle flash that
 * fades over 100 ms. shotStage gates firing: a shot sets it to 1, and only once the flash has
 * faded does it return to 0, so the next shot can go when the inherited fireRate has elapsed.
 */
package com.sytera.speedboat.jeep.turret;

import com.sytera.speedboat.data.Turrets;
import com.sytera.speedboat.enemy.Enemy;
import com.sytera.texturemanager.TextureManager;

import java.util.ArrayList;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;

public class MachineGunTurret extends Turret {
    private Sprite main;
    private Sprite shot1;
    /**
     * 0 when ready to fire, 1 while the flash is fading.
     */
    private int shotStage = 0;

    public MachineGunTurret(TextureManager t, ArrayList<Enemy> enemies) {
        super(enemies, Turrets.power[Turrets.Types.MACHINE_GUN.ordinal()], Turrets.fireRate[Turrets.Types.MACHINE_GUN.ordinal()]);

        main = new Sprite(0, 0, t.getTextureRegion("turret1"));
        shot1 = new Sprite(-23, -8, t.getTextureRegion("turret1shot1"));

        this.attachChild(main);
        // The turret entity itself is moved to the mount point, so main sits at its origin and the
        // flash sits at (-23, -8) from it.
        this.setPosition(95, -12);
    }

    public void update(long step) {
        lastShot += step;

        if (lastShot > fireRate && shotStage == 0) {
            if (enemies.size() > 0) {
                Enemy target = null;
                float maxX = 100;
                for (int i = 0; i < enemies.size(); i++) {
                    if (enemies.get(i).getX() > maxX && enemies.get(i).isAlive()) {

                        // With live enemies at x 50, 300 and 250, 300 is chosen; among equal x
                        // values the earliest is kept.
                        target = enemies.get(i);
                        maxX = target.getX();
                    }
                }

                if (target != null) {
                    target.hurt(damage);
                    shotStage = 1;
                    this.attachChild(shot1);
                    shot1.setAlpha(1);
                    lastShot = 0;
                }
            }
        } else if (shotStage == 1) {
            // Alpha drops by 1/100 per ms, so a full flash clears in 100 ms, half the cannon's
            // time.
            shot1.setAlpha(shot1.getAlpha() - step / 100f);

            if (shot1.getAlpha() <= 0) {
                shotStage = 0;
                this.detachChild(shot1);
            }
        }
    }

    public void release() {
        BufferObjectManager.getActiveInstance().unloadBufferObject(main.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(shot1.getVertexBuffer());
    }
}
