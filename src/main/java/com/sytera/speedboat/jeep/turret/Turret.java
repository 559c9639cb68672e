/*
 * Base for the turrets: it keeps a reference to the shared enemy list plus damage and fire rate.
 * Each subclass supplies update, called with the elapsed step, and release.
 */
package com.sytera.speedboat.jeep.turret;

import com.sytera.speedboat.enemy.Enemy;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;

public abstract class Turret extends Entity {
    protected ArrayList<Enemy> enemies;
    protected long lastShot;
    protected int damage;
    protected long fireRate;

    public Turret(ArrayList<Enemy> enemies, int damage, long fireRate) {
        this.enemies = enemies;
        this.damage = damage;
        this.fireRate = fireRate;
    }

    public abstract void update(long step);

    public abstract void release();
}
