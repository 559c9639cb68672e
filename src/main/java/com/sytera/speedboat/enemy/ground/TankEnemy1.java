/*
 * Defines a ground tank enemy whose body, hit boxes, muzzle flash and death wreck are all children
 * of one entity scaled by screenHeightRatio. The constructor builds every sprite once.
 * triggerDeath swaps the body for the wrecked frame and two fires, updateDeath slides and fades
 * them along a curve until the state becomes FINISHED, and resetArt brings the body back. Shooting
 * is a timed stage machine: startShooting sets stage 1 and clears the timer, then updateShooting
 * advances it each frame, deals damage once and returns false when the cycle ends.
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

public class TankEnemy1 extends GroundEnemy
{

	/**
	 * Live body sprite; its width also sets the scale pivot and the firing range.
	 */
	private Sprite main;

	/**
	 * shot1 and shot2 are two muzzle-flash frames at the same spot; shot1 shows first and shot2
	 * replaces it when the hit lands.
	 */
	private Sprite shot1;

	private Sprite shot2;

	/**
	 * Step of the shot cycle: 1 first flash, 2 second flash, 3 pause; it is 0 until startShooting
	 * runs, and 0 matches no branch in updateShooting.
	 */
	private int shotStage;

	/**
	 * Time summed since startShooting, checked against the cumulative limits 100, 200 and 400.
	 */
	private long shotStart;

	private Sprite dMain;

	private FireA fireA1;

	private FireA fireA2;

	/**
	 * Start, middle and end control points of the curve the wreck slides along while dying, in
	 * unscaled local coordinates.
	 */
	private Point mainStart = new Point(0, -77);

	private Point mainMid = new Point(-50, -72);

	private Point mainEnd = new Point(-100, -67);

	/**
	 * Length of the death animation, in the same units as timePassed.
	 */
	private long deathTotal = 700;

	public TankEnemy1(TextureManager textureManager,
			TextureManager textureManagerB, Jeep jeep, float screenHeightRatio,
			Sound sound, int level)
	{
		super(jeep, screenHeightRatio, sound, level,
				BaseEnemyData.startX[BaseEnemyData.TANK1]);
		main = new Sprite(0, 0, textureManager
				.getTextureRegion("tank1-body"));
		main.setPosition(0, -110);
		attachChild(main);
		// Scaling pivots on the body's horizontal middle at y 0, so the art, drawn at negative y,
		// grows upward from the ground line.
		setScaleCenter(main.getWidth() / 2, 0);
		setScale(screenHeightRatio);

		// create hitzones
		Rectangle r1 = new Rectangle(126, -108, 50, 40);
		Rectangle r2 = new Rectangle(86, -68, 124, 32);
		Rectangle r3 = new Rectangle(16, -36, 248, 36);
		// Three collision boxes in the body's unscaled local space, from turret down to hull base;
		// they stay attached so they scale and move with it, but are hidden below.
		hitZones = new Rectangle[3];
		hitZones[0] = r1;
		hitZones[1] = r2;
		hitZones[2] = r3;

		// testing
		r1.setColor(1, 0, 0, .5f);
		r2.setColor(1, 0, 0, .5f);
		r3.setColor(1, 0, 0, .5f);
		attachChild(r1);
		attachChild(r2);
		attachChild(r3);
		for (int i = 0; i < hitZones.length; i++)
		{
			hitZones[i].setVisible(false);
		}
		// end testing

		// create health bar
		setUpHealthBar(50, -80, textureManager);

		// create the shot version 1 and 2
		shot1 = new Sprite(0, 0, textureManager.getTextureRegion("shot1"));
		// Both flash frames share one position at the barrel tip, so swapping them reads as one
		// animated flash.
		shot1.setPosition(270, -47);
		shot2 = new Sprite(0, 0, textureManager.getTextureRegion("shot2"));
		shot2.setPosition(270, -47);

		// set up the dead art
		dMain = new Sprite(0, 0, textureManager
				.getTextureRegion("tank1-dead-frame"));
		// Wreck and fires start at the first curve point, where updateDeath begins its path.
		dMain.setPosition(mainStart.x, mainStart.y);
		fireA1 = new FireA(textureManager);
		fireA2 = new FireA(textureManager);
		fireA1.setPosition(mainStart.x, mainStart.y - 20);
		fireA2.setPosition(mainStart.x + 30, mainStart.y - 20);

		// Range is the body width plus a random extra from 0 up to 200, so each instance gets its
		// own value.
		range = (float) (main.getWidth() + Math.random() * 200);

	}

	public void release()
	{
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
		// This drops everything attached, hit zones and health bar included, and only the body is
		// put back. The alphas of dMain and the fires are restored because the death fade leaves
		// them at 0.
		this.detachChildren();
		main.setPosition(0, -110);
		dMain.setAlpha(1);
		fireA1.setAlpha(1);
		fireA2.setAlpha(1);
		attachChild(main);
	}

	public int getType()
	{
		return BaseEnemyData.TANK1;
	}

	@Override
	protected void setUpStats(int level)
	{
		// Health and score value depend on level; reload time, damage and speed are fixed per
		// type.
		this.maxHealth = BaseEnemyData.getMyHealth(BaseEnemyData.TANK1, level);
		this.reloadTime = BaseEnemyData.getMyReloadTime(BaseEnemyData.TANK1);
		this.damage = BaseEnemyData.getMyDamage(BaseEnemyData.TANK1);
		this.value = BaseEnemyData.getMyValue(BaseEnemyData.TANK1, level);
		this.speed = BaseEnemyData.getMySpeed(BaseEnemyData.TANK1);
	}

	/**
	 * Empty: this type does no per-frame movement of its own.
	 */
	public void updateMoving(long timePassed)
	{

	}

	public boolean updateShooting(long timePassed)
	{
		boolean keepShooting = true;

		shotStart += timePassed;
		// Only one stage moves per call, so a single 450-unit frame from stage 1 sets shotStart to
		// 450 but only reaches stage 2; the next calls finish the cycle.
		if (shotStage == 1 && shotStart > 100)
		{
			// Here the flash switches to shot2 and the damage is dealt, once per cycle.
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
			// The cycle is over: the stage returns to 1 and false tells the caller that this shot
			// has finished.
			shotStage = 1;
			keepShooting = false;
		}
		return keepShooting;
	}

	@Override
	public void updateDeath(long timePassed)
	{
		deathProgress += timePassed;
		// Progress is a percentage of deathTotal, clamped at 100 so the curve point and the fade
		// stop at their ends.
		int progress = (int) ((deathProgress / deathTotal) * 100);
		if (progress > 100)
		{
			progress = 100;
		}
		Point mainPos = AVMathFunctions.bezierCurvePoint(mainStart, mainMid,
				mainEnd, progress);
		dMain.setPosition(mainPos.x, mainPos.y);
		// The fires keep fixed offsets from the wreck so they ride along the same curve.
		fireA1.setPosition(mainPos.x + 80, mainPos.y - 10);
		fireA2.setPosition(mainPos.x + 130, mainPos.y - 10);
		fireA1.update(timePassed);
		fireA2.update(timePassed);
		if (deathProgress >= deathTotal)
		{
			state = Enemy.State.FINISHED;
		}

		// The second half fades: alpha = 1 - (progress - 50) * 2 / 100, so progress 75 gives 0.5
		// and 100 gives 0.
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
		// Art is swapped only when the enemy is not already dying or finished, so repeated calls
		// do not attach the wreck twice; this method does not change state itself.
		if (state != Enemy.State.DYING && state != Enemy.State.FINISHED)
		{
			healthBar.detachSelf();
			shot1.detachSelf();
			shot2.detachSelf();
			main.detachSelf();
			attachChild(dMain);
			attachChild(fireA1);
			attachChild(fireA2);
		}
	}

	@Override
	public void startShooting()
	{
		sound.playSound(sound.enemyShot);
		shotStage = 1;
		shotStart = 0;
		// Keeps shot1 from being attached a second time if an earlier cycle left it on.
		if (!shot1.hasParent())
		{
			this.attachChild(shot1);
		}
	}

	@Override
	public void stopShooting()
	{
		// Removes both flash frames at any stage, so an interrupted cycle leaves no flash on
		// screen.
		shot1.detachSelf();
		shot2.detachSelf();
	}

}
