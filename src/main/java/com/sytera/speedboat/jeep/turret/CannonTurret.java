/*
 * Fires an instant hit at the live enemy furthest to the right past x 100, then shows a muzzle
 * flash that fades out over 200 ms. A new shot needs both the inherited fireRate to have elapsed
 * and the previous flash to be gone, so the flash length sets a floor on the shot interval.
 * release frees both sprites' vertex buffers.
 */
package com.sytera.speedboat.jeep.turret;

import com.sytera.speedboat.data.Turrets;
import com.sytera.speedboat.enemy.Enemy;
import com.sytera.texturemanager.TextureManager;

import java.util.ArrayList;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;

public class CannonTurret extends Turret {
    /**
     * True while the flash sprite is attached and fading.
     */
    private boolean shooting = false;

    private Sprite main;
    private Sprite shot;

    public CannonTurret(TextureManager t, ArrayList<Enemy> enemies) {
        super(enemies, Turrets.power[Turrets.Types.CANNON.ordinal()], Turrets.fireRate[Turrets.Types.CANNON.ordinal()]);

        main = new Sprite(80, -20, t.getTextureRegion("turret5"));
        // The flash is created once and attached only while it fades.
        shot = new Sprite(38, -34, t.getTextureRegion("turret5shot"));

        attachChild(main);
    }

    public void update(long step) {
        lastShot += step;

        if (lastShot > fireRate && !shooting) {
            if (enemies.size() > 0) {
                Enemy target = null;
                // Enemies at x 100 or less are never chosen. With live enemies at x 50, 300 and
                // 250, the scan picks 300, and the strict comparison keeps the first of equal x
                // values.
                float maxX = 100;
                for (int i = 0; i < enemies.size(); i++) {
                    if (enemies.get(i).getX() > maxX && enemies.get(i).isAlive()) {
                        target = enemies.get(i);
                        maxX = target.getX();
                    }
                }

                if (target != null) {
                    // Damage lands at once; the flash is only visual.
                    target.hurt(damage);

                    shooting = true;
                    this.attachChild(shot);
                    shot.setAlpha(1);
                    lastShot = 0;
                }
            }
        } else if (shooting) {
            // Losing 1/200 of alpha per ms, a flash that starts at alpha 1 is gone after 200 ms.
            shot.setAlpha(shot.getAlpha() - step / 200f);

            if (shot.getAlpha() <= 0) {
                shooting = false;
                this.detachChild(shot);
            }
        }
    }

    public void release() {
        BufferObjectManager.getActiveInstance().unloadBufferObject(main.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(shot.getVertexBuffer());
    }
}
