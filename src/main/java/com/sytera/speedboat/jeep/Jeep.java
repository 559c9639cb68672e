/*
 * Builds the player's vehicle as a scene entity holding the jeep sprite, an oil net sprite, one
 * optional turret and up to two defenders, all scaled together by the window ratio. Each frame,
 * update passes the step to the turret and any defenders, then advances the oil-net animation that
 * startOil begins. Health is only a counter here: shoot subtracts from it and callers read it
 * through getHealth. release frees the defenders, then the jeep's own sprite buffers, then the
 * turret.
 */
package com.sytera.speedboat.jeep;

import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.sytera.sound.Sound;
import com.sytera.speedboat.data.Turrets;
import com.sytera.speedboat.defenders.Defender1;
import com.sytera.speedboat.defenders.Defender2;
import com.sytera.speedboat.enemy.Enemy;
import com.sytera.speedboat.jeep.turret.CannonTurret;
import com.sytera.speedboat.jeep.turret.FlameThrowerTurret;
import com.sytera.speedboat.jeep.turret.LazerTurret;
import com.sytera.speedboat.jeep.turret.MachineGunTurret;
import com.sytera.speedboat.jeep.turret.MissileTurret;
import com.sytera.speedboat.jeep.turret.RocketTurret;
import com.sytera.speedboat.jeep.turret.TeslaTurret;
import com.sytera.speedboat.jeep.turret.Turret;
import com.sytera.texturemanager.TextureManager;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;

public class Jeep extends Entity {
    private Sound sound;
    private Sprite jeep;
    private Sprite net;
    /**
     * Seconds since startOil, built up from the millisecond steps passed to update.
     */
    private float netTime;
    /**
     * True from startOil until the net timeline passes six seconds; while true, further startOil
     * calls are ignored.
     */
    private boolean usingOil = false;
    private Turret turret;
    private Defender1 defender1;
    private Defender2 defender2;
    private int maxHealth;
    private int health;

    public Jeep(TextureManager t, float winRatio, int health, int maxHealth, Turrets.Types turret, ArrayList<Enemy> enemies, TextureManager tBoat, boolean d1, boolean d2, Sound sound) {
        super();

        this.health = health;
        this.maxHealth = maxHealth;
        this.sound = sound;

        // Scaling about the top-left corner keeps the jeep anchored at its position while every
        // attached child is scaled by winRatio.
        setScaleCenter(0, 0);
        setScale(winRatio);
        jeep = new Sprite(0, 0, t.getTextureRegion("jeep"));
        attachChild(jeep);

        net = new Sprite(0, 0, tBoat.getTextureRegion("net"));
        // A vertical scale of zero hides the net until the oil animation stretches it.
        net.setScaleY(0);
        attachChild(net);

        // A type with no case here leaves the turret null, which the null checks in update and
        // release allow for.
        switch (turret) {
            case MACHINE_GUN:
                this.turret = new MachineGunTurret(t, enemies);
                break;
            case TESLA:
                this.turret = new TeslaTurret(t, enemies, sound);
                break;
            case CANNON:
                this.turret = new CannonTurret(t, enemies);
                break;
            case LAZER:
                this.turret = new LazerTurret(t, enemies, sound);
                break;
            case FLAME_THROWER:
                this.turret = new FlameThrowerTurret(t, enemies, sound);
                break;
            case MISSILE:
                this.turret = new MissileTurret(t, tBoat, enemies, sound);
                break;
            case ROCKETS:
                this.turret = new RocketTurret(t, tBoat, enemies, sound);
                break;
        }

        if (this.turret != null) {
            attachChild(this.turret);
        }

        if (d1) {
            defender1 = new Defender1(t, enemies);
            attachChild(defender1);
        }

        if (d2) {
            defender2 = new Defender2(t, enemies);
            attachChild(defender2);
        }
    }

    public int getHealth() {
        return health;
    }

    public int getMaxHealth() {
        return maxHealth;
    }

    /**
     * There is no lower bound, so health can go below zero; callers compare getHealth themselves.
     */
    public void shoot(int damage) {
        health -= damage;
    }

    /**
     * step is in milliseconds, as the division by 1000 for netTime shows.
     */
    public void update(long step) {
        if (turret != null) {
            turret.update(step);
        }

        if(defender1 != null){
        	defender1.update(step);
        }
        
        if(defender2 != null){
        	defender2.update(step);
        }
        
        if (usingOil) {
            netTime += step / 1000f;

            Point start = new Point(0, 0);
            Point end = new Point(-500, 50);
            Point mid = new Point(-250, -100);

            // the net is thrown along a curve, then slides away before the oil ends
            if (netTime < .5f) {
                // netTime * 200 maps the first half second onto 0 to 100, the same parameter range
                // Missile feeds this curve. At netTime 0.25 the net is at parameter 50, midway
                // along the curve, with scaleY 0.5.
                Point pos = AVMathFunctions.bezierCurvePoint(start, mid, end, netTime * 200);
                net.setPosition(pos.x, pos.y);
                net.setScaleY(netTime * 2);
            } else if (netTime < 6 && netTime > 5) {
                net.setPosition(net.getX() - step / 1.5f, net.getY());
            } else if (netTime > 6) {
                usingOil = false;
            }
        }

    }

    public float getWidth() {
        return jeep.getWidth();
    }

    public void startOil() {
        if (!usingOil) {
            netTime = 0;
            usingOil = true;
            // Puts the net back at its start point before the curve in update takes over on the
            // next frame.
            net.setPosition(0, 70);

            sound.playSound(sound.oilSound);
        }
    }

    public boolean getUsingOil() {
        return usingOil;
    }

    public void release() {
    	if(defender1 != null)
    		defender1.release();
    	if(defender2 != null)
    		defender2.release();
    	
        // Only the jeep's own two sprites are unloaded here; the turret and defenders unload
        // theirs in their own release calls.
        BufferObjectManager.getActiveInstance().unloadBufferObject(jeep.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(net.getVertexBuffer());

        if (turret != null) {
            turret.release();
        }
    }
}
