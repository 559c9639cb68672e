/*
 * Builds a buggy ground enemy from AndEngine sprites and animates its shots and wreck from
 * per-frame time deltas. The constructor attaches the body, hidden hit rectangles and a health
 * bar, and prepares the flashes, wreck and fires without attaching them. startShooting begins a
 * cycle that updateShooting advances and ends, calling shootEnemy once per cycle. triggerDeath
 * swaps the live art for the wreck, which updateDeath moves and fades until the state becomes
 * FINISHED.
 */
package com.sytera.speedboat.enemy.ground;

import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.sytera.sound.Sound;
import com.sytera.speedboat.data.BaseEnemyData;
import com.sytera.speedboat.enemy.Enemy;
import com.sytera.speedboat.jeep.Jeep;
import com.sytera.texturemanager.TextureManager;
import com.sytera.wspeedboat.explosions.FireA;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;

public class BuggyEnemy extends GroundEnemy {

    private Sprite main;
    private Sprite shot1;
    private Sprite shot2;
    /**
     * Shot cycle step 1 to 3; stays 0 until startShooting first runs.
     */
    private int shotStage;
    private long shotStart;
    // so we can control the death animation
    private Point mainStart = new Point(0, -53);
    private Point mainMid = new Point(-50, -42);
    private Point mainEnd = new Point(-100, -35);
    private long deathTotal = 700;
    private Sprite dMain;
    private FireA fireA1;
    private FireA fireA2;

    public BuggyEnemy(TextureManager texture, TextureManager explosionB, Jeep aJeep, float scale, Sound aSound, int aLevelNumber) {
        super(aJeep, scale, aSound, aLevelNumber, BaseEnemyData.startX[BaseEnemyData.BUGGY]);

        main = new Sprite(0, 0, texture.getTextureRegion("buggy-body"));
        main.setPosition(0, -44);
        attachChild(main);

        // Scaling pivots on the body's horizontal centre at y = 0, the base line the art sits
        // above.
        this.setScaleCenter(main.getWidth() / 2, 0);
        this.setScale(scale);

        // setup the zones the bullets can hit
        hitZones = new Rectangle[1];
        Rectangle rect1 = new Rectangle(11, -38, 123, 38);
        hitZones[0] = rect1;

        // The red tint only shows if a zone is made visible; the loop below hides every zone.
        rect1.setColor(1, 0, 0, .5f);
        attachChild(rect1);

        for (int i = 0; i < hitZones.length; i++) {
            hitZones[i].setVisible(false);
        }

        setUpHealthBar(30, -60, texture);

        shot1 = new Sprite(0, 0, texture.getTextureRegion("buggy-shot1"));
        shot1.setPosition(130, -48);

        shot2 = new Sprite(0, 0, texture.getTextureRegion("buggy-shot2"));
        shot2.setPosition(130, -48);

        // this is setup for the buggy being blown to pieces
        dMain = new Sprite(0, 0, texture.getTextureRegion("buggy-dead-frame"));
        dMain.setPosition(mainStart.x, mainStart.y);

        fireA1 = new FireA(texture);
        fireA2 = new FireA(texture);
        fireA1.setPosition(mainStart.x, mainStart.y - 20);
        fireA2.setPosition(mainStart.x + 30, mainStart.y - 20);

        // Range is the body width plus a random 0 to 200; a 130-wide body gets 130 to 330.
        range = (float) (main.getWidth() + Math.random() * 200);

    }

    @Override
    public void release() {
        BufferObjectManager.getActiveInstance().unloadBufferObject(main.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(shot1.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(shot2.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(dMain.getVertexBuffer());

        fireA1.release();
        fireA2.release();
    }

    @Override
    protected void resetArt() {
        // Clears every child, including the wreck and fires, then puts the body back. Alpha is
        // reset because updateDeath fades dMain and the fires.
        detachChildren();
        main.setPosition(0, -44);
        dMain.setAlpha(1);
        fireA1.setAlpha(1);
        fireA2.setAlpha(1);
        attachChild(main);

    }

    @Override
    public void updateMoving(long aTime) {
    }

    @Override
    public boolean updateShooting(long aTime) {
        // true means still firing; with shotStage 0 no branch matches, so true keeps being
        // returned.
        boolean firing = true;
        shotStart += aTime;

        // Times are totals since startShooting: past 100 ms the flash changes and shootEnemy is
        // called once, past 200 ms the flash goes, past 400 ms the cycle ends. One call advances
        // one stage only, so a single 500 ms delta reaches stage 2, not the end.
        if (shotStage == 1 && shotStart > 100) {
            shotStage = 2;
            detachChild(shot1);
            attachChild(shot2);
            shootEnemy(damage);

        } else if (shotStage == 2 && shotStart > 200) {
            shotStage = 3;
            detachChild(shot2);
        } else if (shotStage == 3 && shotStart > 400) {
            shotStage = 1;
            firing = false;

        }
        return firing;
    }

    @Override
    public void updateDeath(long aTime) {
        deathProgress += aTime;
        // Clamping keeps the curve and the fade at their end values once deathProgress passes
        // deathTotal.
        int perc = (int) (deathProgress / deathTotal * 100);
        if (perc > 100) {
            perc = 100;
        }

        Point pos = AVMathFunctions.bezierCurvePoint(mainStart, mainMid, mainEnd, perc);
        dMain.setPosition(pos.x, pos.y);

        // Fires follow the wreck every frame, 20 and 50 units to its right.
        fireA1.setPosition(pos.x + 20, pos.y);
        fireA2.setPosition(pos.x + 50, pos.y);

        fireA1.update(aTime);
        fireA2.update(aTime);

        if (deathProgress >= deathTotal) {
            state = Enemy.State.FINISHED;
        }
        if (perc > 50) {
            // The fade covers the second half: perc 75 gives 1 - 50/100 = 0.5, perc 100 gives 0.
            float alph = 1 - ((perc - 50) * 2 / 100f);
            dMain.setAlpha(alph);
            fireA1.setAlpha(alph);
            fireA2.setAlpha(alph);
        }
    }

    @Override
    public void triggerDeath() {
        // Runs the swap only when not already DYING or FINISHED; state itself is not changed here.
        if ((state != Enemy.State.DYING) && state != Enemy.State.FINISHED) {
            healthBar.detachSelf();
            main.detachSelf();
            shot1.detachSelf();
            shot2.detachSelf();
            attachChild(dMain);
            attachChild(fireA1);
            attachChild(fireA2);
        }
    }

    @Override
    public int getType() {
        return BaseEnemyData.BUGGY;
    }

    @Override
    protected void setUpStats(int levelNumber) {
        // Health and reward value vary with the level; reload time, damage and speed are fixed for
        // the type.
        maxHealth = BaseEnemyData.getMyHealth(BaseEnemyData.BUGGY, levelNumber);
        reloadTime = BaseEnemyData.getMyReloadTime(BaseEnemyData.BUGGY);
        damage = BaseEnemyData.getMyDamage(BaseEnemyData.BUGGY);
        value = BaseEnemyData.getMyValue(BaseEnemyData.BUGGY, levelNumber);
        speed = BaseEnemyData.getMySpeed(BaseEnemyData.BUGGY);
    }

    @Override
    public void startShooting() {
        sound.playSound(sound.enemyShot);
        shotStage = 1;
        shotStart = 0;
        // The check keeps shot1 from being attached twice if a cycle restarts before it was
        // detached.
        if (!shot1.hasParent()) {
            attachChild(shot1);
        }
    }

    @Override
    public void stopShooting() {
        shot1.detachSelf();
        shot2.detachSelf();
    }
}
