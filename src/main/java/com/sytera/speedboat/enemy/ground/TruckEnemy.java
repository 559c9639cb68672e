/*
 * Defines a truck ground enemy whose body, two hidden hit boxes, two-frame muzzle flash and
 * burning wreck are children of one entity scaled by screenHeightRatio. startShooting sets stage 1
 * and clears the timer. updateShooting then switches shot1 to shot2 while dealing damage once,
 * removes the flash, and returns false after a pause. triggerDeath swaps the live art for the
 * wreck, updateDeath slides and fades it along a curve until FINISHED, and resetArt restores the
 * body; release frees the sprites' GPU buffers.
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

public class TruckEnemy extends GroundEnemy
{

	/**
	 * Live body sprite; its width sets the scale pivot and the firing range.
	 */
	private Sprite main;

	/**
	 * Flash frames shot1 and shot2 share one position; shot2 replaces shot1 when the hit lands.
	 */
	private Sprite shot1;

	private Sprite shot2;

	/**
	 * Shot cycle step: 1 first flash, 2 second flash, 3 pause; it is 0 until startShooting runs.
	 */
	private int shotStage;

	/**
	 * Time summed since startShooting, compared with the cumulative limits 100, 200 and 400.
	 */
	private long shotStart;

	private Sprite dMain;

	private FireA fireA1;

	private FireA fireA2;

	/**
	 * Control points of the wreck's slide while dying; the start is left of the body origin so the
	 * dead art lines up with the live one.
	 */
	private Point mainStart = new Point(-23, -82);

	private Point mainMid = new Point(-60, -75);

	private Point mainEnd = new Point(-120, -65);

	/**
	 * Death animation length, in the units of timePassed.
	 */
	private long deathTotal = 700;

	public TruckEnemy(TextureManager textureManager,
			TextureManager textureManagerB, Jeep jeep, float screenHeightRatio,
			Sound sound, int level)
	{
		super(jeep, screenHeightRatio, sound, level,
				BaseEnemyData.startX[BaseEnemyData.TRUCK]);
		main = new Sprite(0, 0, textureManager
				.getTextureRegion("truck-body"));
		main.setPosition(0, -55);
		attachChild(main);
		// Pivot at the body's horizontal middle and y 0, so scaling keeps the truck on its ground
		// line.
		setScaleCenter(main.getWidth() / 2, 0);
		setScale(screenHeightRatio);

		// create hitzones
		Rectangle r1 = new Rectangle(71, -47, 124, 22);
		Rectangle r2 = new Rectangle(14, -26, 152, 23);
		// Two collision boxes, cab then bed, in the body's local space; they stay attached to
		// follow scaling but are hidden below.
		hitZones = new Rectangle[2];
		hitZones[0] = r1;
		hitZones[1] = r2;

		// testing
		r1.setColor(1, 0, 0, .5f);
		r2.setColor(1, 0, 0, .5f);
		attachChild(r1);
		attachChild(r2);
		for (int i = 0; i < hitZones.length; i++)
		{
			hitZones[i].setVisible(false);
		}
		// end testing

		// create health bar
		setUpHealthBar(30, -60, textureManager);

		// create the shot version 1 and 2
		shot1 = new Sprite(0, 0, textureManager.getTextureRegion("shot1"));
		// Both flash frames sit at the same spot so swapping them looks like one animation.
		shot1.setPosition(120, -51);
		shot2 = new Sprite(0, 0, textureManager.getTextureRegion("shot2"));
		shot2.setPosition(120, -51);

		// set up the dead art
		dMain = new Sprite(0, 0, textureManager
				.getTextureRegion("truck-dead-body"));
		// Wreck and fires begin at the first curve point, where updateDeath starts.
		dMain.setPosition(mainStart.x, mainStart.y);
		fireA1 = new FireA(textureManager);
		fireA2 = new FireA(textureManager);
		fireA1.setPosition(mainStart.x, mainStart.y - 20);
		fireA2.setPosition(mainStart.x + 30, mainStart.y - 20);

		// Range is the body width plus a random 0 to 200, differing per instance.
		range = (float) (main.getWidth() + Math.random() * 200);

	}

	public void release()
	{
		// Frees each sprite's GL vertex buffer and has the fires release their own.
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				main.getVertexBuffer());

		BufferObjectManager.getActiveInstance().unloadBufferObject(
				shot1.getVertexBuffer());

		BufferObjectManager.getActiveInstance().unloadBufferObject(
				shot2.getVertexBuffer());

		BufferObjectManager.getActiveInstance().unloadBufferObject(
				dMain.getVertexBuffer());
		fireA1.release();
		fireA2.release();

	}

	protected void resetArt()
	{
		// Clears all children, hit zones and health bar included, then restores only the body.
		// The alphas of dMain and the fires go back to 1 after the death fade.
		this.detachChildren();
		main.setPosition(0, -55);
		dMain.setAlpha(1);
		fireA1.setAlpha(1);
		fireA2.setAlpha(1);
		attachChild(main);
	}

	public int getType()
	{
		return BaseEnemyData.TRUCK;
	}

	@Override
	protected void setUpStats(int level)
	{
		// Only health and value take the level; reload time, damage and speed are fixed for
		// trucks.
		this.maxHealth = BaseEnemyData.getMyHealth(BaseEnemyData.TRUCK, level);
		this.reloadTime = BaseEnemyData.getMyReloadTime(BaseEnemyData.TRUCK);
		this.damage = BaseEnemyData.getMyDamage(BaseEnemyData.TRUCK);
		this.value = BaseEnemyData.getMyValue(BaseEnemyData.TRUCK, level);
		this.speed = BaseEnemyData.getMySpeed(BaseEnemyData.TRUCK);
	}

	/**
	 * Empty: no per-frame movement is done here.
	 */
	public void updateMoving(long timePassed)
	{

	}

	public boolean updateShooting(long timePassed)
	{
		boolean keepShooting = true;

		shotStart += timePassed;
		// One stage per call: a single 450-unit frame from stage 1 only reaches stage 2, even
		// though every limit is passed.
		if (shotStage == 1 && shotStart > 100)
		{
			// The flash changes to shot2 and damage is dealt once for this cycle.
			shotStage = 2;
			this.detachChild(shot1);
			this.attachChild(shot2);
			shootEnemy(damage);
		} else if (shotStage == 2 && shotStart > 200)
		{
			shotStage = 3;
			this.detachChild(shot2);
		} else if (shotStage == 3 && shotStart > 400)
		{
			// The cycle ends: the stage resets to 1 and false reports the shot as finished.
			shotStage = 1;
			keepShooting = false;
		}
		return keepShooting;
	}

	@Override
	public void updateDeath(long timePassed)
	{
		deathProgress += timePassed;
		// Percent of deathTotal elapsed, clamped at 100 so the curve and fade hold their final
		// values.
		int progress = (int) ((deathProgress / deathTotal) * 100);
		if (progress > 100)
		{
			progress = 100;
		}
		Point mainPos = AVMathFunctions.bezierCurvePoint(mainStart, mainMid,
				mainEnd, progress);
		dMain.setPosition(mainPos.x, mainPos.y);
		// Fires keep fixed offsets from the wreck so they travel with it.
		fireA1.setPosition(mainPos.x + 70, mainPos.y + 20);
		fireA2.setPosition(mainPos.x + 130, mainPos.y + 20);
		fireA1.update(timePassed);
		fireA2.update(timePassed);
		if (deathProgress >= deathTotal)
		{
			state = Enemy.State.FINISHED;
		}

		// Fade over the second half: alpha = 1 - (progress - 50) * 2 / 100, so progress 75 gives
		// 0.5 and 100 gives 0.
		if (progress > 50)
		{
			float alph = 1 - ((progress - 50) * 2f / 100f);
			dMain.setAlpha(alph);
			fireA1.setAlpha(alph);
			fireA2.setAlpha(alph);
		}

	}

	@Override
	public void triggerDeath()
	{
		// Art is swapped only if not already dying or finished, so repeated calls do not reattach
		// the wreck; the state itself is left unchanged here.
		if (state != Enemy.State.DYING && state != Enemy.State.FINISHED)
		{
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
	public void startShooting()
	{
		shotStage = 1;
		shotStart = 0;
		sound.playSound(sound.enemyShot);
		// Keeps shot1 from being attached twice when a cycle restarts before it was removed.
		if (!shot1.hasParent())
		{
			this.attachChild(shot1);
		}
	}

	@Override
	public void stopShooting()
	{
		// Removes both flash frames at whatever stage the cycle was interrupted.
		shot1.detachSelf();
		shot2.detachSelf();
	}

}
