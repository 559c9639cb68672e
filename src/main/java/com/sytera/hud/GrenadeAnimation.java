/*
 * Plays a grenade attack as one entity scaled about the screen centre: the grenade flies along a
 * Bezier curve to the centre, a fan of rays and growing smoke follow, then six blast frames play
 * in turn while every enemy in the shared list takes 50 damage. resetProgress starts a run at
 * THROWING; the owner then calls update each tick with the elapsed step until it returns false,
 * and each stage zeroes its counters as it hands over.
 */
package com.sytera.hud;

import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.sytera.sound.Sound;
import com.sytera.speedboat.enemy.Enemy;
import com.sytera.texturemanager.TextureManager;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;

public class GrenadeAnimation extends Entity {

	private Sprite grenade;
	private Point start;
	private Point mid;
	private Point end;
	private float throwProgress;
	private float preProgress;
	/**
	 * blastProgress is an int, so each step / 16f add is truncated after summing; for example 20 +
	 * 24 / 16f = 21.5 becomes 21.
	 */
	private int blastProgress;
	private Entity preBlast;
	private int wt, ht;
	private ArrayList<Enemy> enemies;
	private Stage stage;
	private Sound sound;
	private Sprite smoke;

	/**
	 * INITIAL is never assigned; until resetProgress runs, stage is null, so update matches no
	 * branch and returns true.
	 */
	private enum Stage {
		INITIAL, THROWING, PREBLAST, BLAST, FINISHED
	};
	private Sprite blast1, blast2, blast3, blast4, blast5, blast6;

	public GrenadeAnimation(TextureManager textureManager, int w, int h,
			ArrayList<Enemy> enemies, float hRatio, Sound sound) {
		this.throwProgress = 0;
		this.preProgress = 0;
		this.blastProgress = 0;
		
		setScaleCenter(w / 2, h / 2);
		setScale(hRatio);
		this.sound = sound;

		this.enemies = enemies;

		this.wt = w;
		this.ht = h;

		grenade = new Sprite(0, 0, textureManager.getTextureRegion("grenade"));

		// The path starts on the bottom edge at two thirds of the width, bends through the same x
		// at mid height and ends at the centre; w / 3 * 2 uses integer division, so w = 800 gives
		// 532.
		start = new Point(w / 3 * 2, h);
		end = new Point(w / 2, h / 2);
		mid = new Point(w / 3 * 2, h / 2);

		createPreBlast(textureManager);

		createBlast(textureManager);

	}

	private void createBlast(TextureManager textureManager) {

		blast1 = new Sprite(0, 0, textureManager.getTextureRegion("blast1"));
		blast2 = new Sprite(0, 0, textureManager.getTextureRegion("blast2"));
		blast3 = new Sprite(0, 0, textureManager.getTextureRegion("blast3"));
		blast4 = new Sprite(0, 0, textureManager.getTextureRegion("blast4"));
		blast5 = new Sprite(0, 0, textureManager.getTextureRegion("blast5"));
		blast6 = new Sprite(0, 0, textureManager.getTextureRegion("blast6"));

		// Every frame is centred horizontally; the first two sit with 70% of their height above
		// the centre line, the other four with their bottom edge on it.
		blast1.setPosition(wt / 2 - blast1.getWidth() / 2, ht / 2
				- blast1.getHeight() * .7f);
		blast2.setPosition(wt / 2 - blast2.getWidth() / 2, ht / 2
				- blast2.getHeight() * .7f);
		blast3.setPosition(wt / 2 - blast3.getWidth() / 2, ht / 2
				- blast3.getHeight());
		blast4.setPosition(wt / 2 - blast4.getWidth() / 2, ht / 2
				- blast4.getHeight());
		blast5.setPosition(wt / 2 - blast5.getWidth() / 2, ht / 2
				- blast5.getHeight());
		blast6.setPosition(wt / 2 - blast6.getWidth() / 2, ht / 2
				- blast6.getHeight());


		blast1.setScaleCenter(blast1.getWidth() / 2, blast1.getHeight() / 2);

	}

	public void resetProgress() {
		stage = Stage.THROWING;

		// Detaching first keeps a reset in the middle of a throw from attaching the grenade a
		// second time.
		if(grenade.hasParent()){
			grenade.detachSelf();
		}
		attachChild(grenade);
		grenade.setScale(1);
		grenade.setPosition(wt / 3 * 2, ht);
		grenade.setRotation(0);

		smoke.setScale(1);
		smoke.setAlpha(1);

		blast1.setScale(1);
		blast1.setAlpha(1);

	}

	public Boolean getFinished() {

		return stage == Stage.FINISHED;
	}

	public boolean update(long step) {

		if (stage == Stage.THROWING) {
			// step is a long, so step / 4 is integer division: a step of 18 adds 4 and a step
			// under 4 adds nothing; the throw ends once the total reaches 100.
			throwProgress += step / 4;
			Point location = AVMathFunctions.bezierCurvePoint(start, mid, end,
					throwProgress);
			grenade.setPosition(location.x, location.y);
			grenade.setScale(grenade.getScaleX() - .03f);
			grenade.setRotation(grenade.getRotation() + 10);

			if (throwProgress >= 100) {
				stage = Stage.PREBLAST;
				throwProgress = 0;
				preProgress = 0;

				attachChild(preBlast);
				attachChild(smoke);
				detachChild(grenade);

				sound.playSound(sound.explodeSound);
			}

		} else if (stage == Stage.PREBLAST) {
			// The rays turn one degree per 60 ms of step and the phase ends once the total passes
			// 4, so at 16 ms steps it lasts about 16 updates.
			preProgress += step / 60f;
			preBlast.setRotation(preProgress);
			smoke.setScale(smoke.getScaleX() + .01f);

			if (preProgress > 4) {
				stage = Stage.BLAST;
				detachChild(preBlast);
				preProgress = 0;
				blastProgress = 0;
				preProgress = 0;

				attachChild(blast1);
				// Swapping gives blast1 the smoke's earlier place in the child order, so the smoke
				// is drawn over the new blast.
				swapChildren(blast1, smoke);

				hurtEnemies();

			}

		} else if (stage == Stage.BLAST) {
			float last = blastProgress;

			blastProgress += step / 16f;

			if (blastProgress < 15) {
				blast1.setScale(blast1.getScaleX() + .008f);
			}

			else if (blastProgress < 35 && blast1.getAlpha() > 0) {
				blast1.setAlpha(blast1.getAlpha() - .05f);
			}

			// Each check fires only on the update that crosses its threshold, so one large step
			// can fire several of them in a single call.
			if (last < 10 && blastProgress >= 10) {
				attachChild(blast2);
				// Index 0 is drawn first, which puts the new frame behind the smoke and any frame
				// still attached.
				setChildIndex(blast2, 0);

			}
			if (last < 35 && blastProgress >= 35) {
				detachChild(blast1);
				detachChild(blast2);
				attachChild(blast3);
				setChildIndex(blast3, 0);
			}
			if (last < 45 && blastProgress >= 45) {
				detachChild(blast3);
				attachChild(blast4);
				setChildIndex(blast4, 0);
			}
			if (last < 55 && blastProgress >= 55) {
				detachChild(blast4);
				attachChild(blast5);
				setChildIndex(blast5, 0);
			}
			if (last < 65 && blastProgress >= 65) {
				detachChild(blast5);
				attachChild(blast6);
				setChildIndex(blast6, 0);
			}
			// At 75 all frames and the smoke are removed and the stage becomes FINISHED, so this
			// call already returns false.
			if (last < 75 && blastProgress >= 75) {

				blast1.detachSelf();
				blast2.detachSelf();
				blast3.detachSelf();
				blast4.detachSelf();
				blast5.detachSelf();
				detachChild(blast6);

				detachChild(smoke);


				stage = Stage.FINISHED;
			}

			
			if (smoke.getAlpha() > 0) {
				// The smoke fades by 0.025 per 16 ms of step, which takes about 40 updates from
				// full at 16 ms steps.
				smoke.setAlpha(smoke.getAlpha() - (.025f*step/16));
			}

		}

		return stage != Stage.FINISHED;

	}

	private void hurtEnemies() {

		for (int i = 0; i < enemies.size(); i++) {
			enemies.get(i).hurt(50);

		}
	}

	private void createPreBlast(TextureManager textureManager) {
		preBlast = new Entity();
		preBlast.setPosition(wt / 2, ht / 2);
		preBlast.setRotationCenter(0, 0);

		int rotations[] = { 0, -20, -50, -55, -90, -95, -110, -140, -145, -160,
				-180 };

		for (int i = 0; i < rotations.length; i++) {
			Sprite ray = new Sprite(0, 0,
					textureManager.getTextureRegion("ray"));
			ray.setRotationCenter(0, 0);
			ray.setRotation(rotations[i]);
			preBlast.attachChild(ray);
		}

		smoke = new Sprite(0, 0, textureManager.getTextureRegion("smoke"));
		smoke.setPosition(wt / 2 - smoke.getWidth()/2, ht / 2-20);
		
		smoke.setScaleCenter(smoke.getWidth()/2, 0);

	}

	public void release() {
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				blast1.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				blast2.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				blast3.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				blast4.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				blast5.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				blast6.getVertexBuffer());

		BufferObjectManager.getActiveInstance().unloadBufferObject(
				grenade.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				smoke.getVertexBuffer());

	}
}
