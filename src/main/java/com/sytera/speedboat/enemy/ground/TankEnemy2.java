/*
 * Defines a larger ground tank enemy built from a body sprite, two hidden hit boxes, one
 * muzzle-flash sprite and a wreck with two fires, all children of one entity scaled by
 * screenHeightRatio. Its shot cycle keeps a single flash on after the hit and fades it by alpha
 * instead of switching frames, so startShooting must run first to restore full alpha and set stage
 * 1. triggerDeath replaces the live art with the wreck, updateDeath moves and fades it along a
 * curve until FINISHED, and resetArt puts the body back.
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

public class TankEnemy2 extends GroundEnemy
{

	/**
	 * Live body sprite; its width sets the scale pivot and the firing range.
	 */
	private Sprite main;

	/**
	 * Single muzzle flash, faded out by alpha during stage 2 rather than swapped for a second
	 * frame.
	 */
	private Sprite shot1;

	private Sprite dMain;

	/**
	 * Shot cycle step: 1 flash, 2 fading flash, 3 pause; it is 0 before startShooting and then
	 * matches no branch.
	 */
	private int shotStage;

	private long shotStart;

	private FireA fireA1;

	private FireA fireA2;

	/**
	 * Control points of the wreck's death curve, in unscaled local coordinates.
	 */
	private Point mainStart = new Point(9, -90);

	private Point mainMid = new Point(-50, -85);

	private Point mainEnd = new Point(-100, -80);

	private long deathTotal = 700;

	public TankEnemy2(TextureManager textureManager,
			TextureManager textureManagerB, Jeep jeep, float screenHeightRatio,
			Sound sound, int level)
	{
		super(jeep, screenHeightRatio, sound, level,
				BaseEnemyData.startX[BaseEnemyData.TANK2]);
		main = new Sprite(0, 0, textureManager
				.getTextureRegion("tank2-body"));
		main.setPosition(0, -166);
		attachChild(main);
		// Scaling pivots on the body's horizontal middle at y 0, so the art above the origin grows
		// upward from the ground line.
		setScaleCenter(main.getWidth() / 2, 0);
		setScale(screenHeightRatio);

		// create hitzones
		Rectangle r1 = new Rectangle(13, -62, 340, 67);
		Rectangle r2 = new Rectangle(124, -165, 76, 103);
		// Two collision boxes in the body's local space, hull then turret; they stay attached so
		// they follow scaling, but are hidden below.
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
		setUpHealthBar(80, -80, textureManager);

		// create the shot
		shot1 = new Sprite(0, 0, textureManager.getTextureRegion("shot1"));
		// The flash sits at the barrel tip, which is further right than on the smaller tank.
		shot1.setPosition(330, -60);

		// set up the dead art
		dMain = new Sprite(0, 0, textureManager
				.getTextureRegion("tank2-dead-frame"));
		// Wreck and fires start at the first curve point, where updateDeath begins.
		dMain.setPosition(mainStart.x, mainStart.y);
		fireA1 = new FireA(textureManager);
		fireA2 = new FireA(textureManager);
		fireA1.setPosition(mainStart.x, mainStart.y - 20);
		fireA2.setPosition(mainStart.x + 30, mainStart.y - 20);

		// Range is the body width plus a random 0 to 200, varying per instance.
		range = (float) (main.getWidth() + Math.random() * 200);

	}

	public void release()
	{
		// Frees the GL vertex buffers of each sprite and lets the fires release their own.
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				main.getVertexBuffer());

		BufferObjectManager.getActiveInstance().unloadBufferObject(
				shot1.getVertexBuffer());

		BufferObjectManager.getActiveInstance().unloadBufferObject(
				dMain.getVertexBuffer());
		fireA1.release();
		fireA2.release();

	}

	protected void resetArt()
	{
		// Removes everything, hit zones and health bar included, and re-attaches only the body.
		// The alphas of dMain and the fires are reset because the death fade ends at 0.
		this.detachChildren();
		main.setPosition(0, -166);
		dMain.setAlpha(1);
		fireA1.setAlpha(1);
		fireA2.setAlpha(1);
		attachChild(main);
	}

	public int getType()
	{
		return BaseEnemyData.TANK2;
	}

	@Override
	protected void setUpStats(int level)
	{
		// Health and value scale with level; the other stats are fixed for this type.
		this.maxHealth = BaseEnemyData.getMyHealth(BaseEnemyData.TANK2, level);
		this.reloadTime = BaseEnemyData.getMyReloadTime(BaseEnemyData.TANK2);
		this.damage = BaseEnemyData.getMyDamage(BaseEnemyData.TANK2);
		this.value = BaseEnemyData.getMyValue(BaseEnemyData.TANK2, level);
		this.speed = BaseEnemyData.getMySpeed(BaseEnemyData.TANK2);
	}

	public void updateMoving(long timePassed)
	{

	}

	public boolean updateShooting(long timePassed)
	{
		boolean keepShooting = true;
		// In stage 2 the flash loses timePassed/100 of alpha per frame, so a 16-unit frame takes
		// off 0.16 and the roughly 100 units before removal bring it to about 0.
		if (shotStage == 2)
		{
			shot1.setAlpha(shot1.getAlpha() - (timePassed / 100f));
		}
		shotStart += timePassed;
		// Past 100 the hit is dealt once; the flash stays attached and starts fading on the next
		// call.
		if (shotStage == 1 && shotStart > 100)
		{
			shotStage = 2;
			shootEnemy(damage);

		} else if (shotStage == 2 && shotStart > 200)
		{
			shotStage = 3;
			// Past 200 the faded flash is removed, leaving a pause until 400.
			this.detachChild(shot1);
		} else if (shotStage == 3 && shotStart > 400)
		{
			// Cycle done: the stage resets to 1 and false reports that this shot has ended.
			shotStage = 1;
			keepShooting = false;
		}
		return keepShooting;
	}

	@Override
	public void updateDeath(long timePassed)
	{
		deathProgress += timePassed;
		// Percentage of deathTotal elapsed, clamped at 100 so the curve and fade stop at their
		// ends.
		int progress = (int) ((deathProgress / deathTotal) * 100);
		if (progress > 100)
		{
			progress = 100;
		}
		Point mainPos = AVMathFunctions.bezierCurvePoint(mainStart, mainMid,
				mainEnd, progress);
		dMain.setPosition(mainPos.x, mainPos.y);
		// Fires sit at fixed offsets below and right of the wreck's corner so they move with it.
		fireA1.setPosition(mainPos.x + 70, mainPos.y + 10);
		fireA2.setPosition(mainPos.x + 130, mainPos.y + 10);
		fireA1.update(timePassed);
		fireA2.update(timePassed);
		if (deathProgress >= deathTotal)
		{
			state = Enemy.State.FINISHED;
		}

		// Fade over the second half: progress 75 gives alpha 0.5 and progress 100 gives 0.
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
		// The guard stops a second call from attaching the wreck again once dying has begun.
		if (state != Enemy.State.DYING && state != Enemy.State.FINISHED)
		{
			healthBar.detachSelf();
			main.detachSelf();
			shot1.detachSelf();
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
		// Alpha is reset because the previous cycle faded the flash out.
		shot1.setAlpha(1);
		if (!shot1.hasParent())
		{
			this.attachChild(shot1);
		}
	}

	@Override
	public void stopShooting()
	{
		// Removes the flash at any stage so an interrupted cycle leaves nothing showing.
		shot1.detachSelf();
	}

}
