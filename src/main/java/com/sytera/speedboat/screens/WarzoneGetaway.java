/*
 * Runs one wave as an AndEngine activity, in the engine's loading order: onLoadEngine sizes the
 * camera, onLoadResources reads the save and derives the gun's stats, onLoadScene builds the
 * layers, jeep and HUD, and onLoadComplete shows the first stats. After that, onUpdate drives each
 * frame in whole milliseconds: spawning, HUD button flags, firing, reloading, grenades, entity
 * updates, removal of finished enemies, then the end check. The live enemy list is one shared
 * object, handed to the jeep and the HUD and changed only by spawn and removeFinished. Once
 * endWave sets ended, neither onUpdate nor fire does anything more.
 */
package com.sytera.speedboat.screens;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.sytera.hud.WarzoneHUD;
import com.sytera.sound.Sound;
import com.sytera.speedboat.R;
import com.sytera.speedboat.background.BackGround;
import com.sytera.speedboat.data.Achievements;
import com.sytera.speedboat.data.BaseEnemyData;
import com.sytera.speedboat.data.Guns;
import com.sytera.speedboat.enemy.Enemy;
import com.sytera.speedboat.enemy.air.AirPlaneEnemy;
import com.sytera.speedboat.enemy.air.ApacheEnemy;
import com.sytera.speedboat.enemy.air.HueyEnemy;
import com.sytera.speedboat.enemy.ground.ArmourEnemy;
import com.sytera.speedboat.enemy.ground.BikeEnemy;
import com.sytera.speedboat.enemy.ground.BuggyEnemy;
import com.sytera.speedboat.enemy.ground.JeepEnemy;
import com.sytera.speedboat.enemy.ground.SideCarEnemy;
import com.sytera.speedboat.enemy.ground.TankEnemy1;
import com.sytera.speedboat.enemy.ground.TankEnemy2;
import com.sytera.speedboat.enemy.ground.TruckEnemy;
import com.sytera.speedboat.jeep.Jeep;
import com.sytera.speedboat.saves.SaveData;
import com.sytera.speedboat.saves.SharedSaveData;
import com.sytera.texturemanager.TextureManager;

import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The game: one wave of enemies drives in from the left towards the jeep on the right. The player
 * aims and fires by touch, and the HUD's buttons reload, throw a grenade or lay a net. The wave
 * ends when all its enemies are finished or the jeep is destroyed; the results are saved and
 * LevelCompleteScreen opens.
 */
public class WarzoneGetaway extends BaseGameActivity implements IUpdateHandler, Scene.IOnSceneTouchListener {

	/**
	 * The first wave's hints advance in this order: the first shot moves SHOOT to RELOAD, a
	 * finished reload moves RELOAD to GRENADE, and a thrown grenade moves GRENADE to DONE. Later
	 * waves start at DONE.
	 */
	private enum TutorialStage {
		SHOOT, RELOAD, GRENADE, DONE
	}

	/**
	 * The screen's longer and shorter sides in pixels. heightRatio scales art sized for a
	 * 480-pixel-tall screen.
	 */
	private int width, height;
	private float heightRatio;

	private TextureManager backTexture, gunTexture, grenadeTexture, truckTexture, explosionTexture, enemyTexture;
	private Font font;
	private Sound sound;
	private ImmersiveController immersive;

	private SaveData saveData;
	private SharedSaveData sharedSaveData;
	private int wave;
	private Guns.Types gun;
	/**
	 * damage and clipSize are fixed for the wave. ammo stays between 0 and clipSize, and grenades
	 * and nets only count down until endWave saves them.
	 */
	private int damage, clipSize;
	int ammo, grenades, nets;
	/**
	 * The jeep's health when the wave began, the bar for the NO_DAMAGE achievement.
	 */
	private int startHealth;

	private BackGround backGround;
	private Entity groundLayer, airLayer;
	Jeep jeep;
	WarzoneHUD hud;
	/**
	 * This same list is passed to the jeep, the HUD and nothing else here; only spawn adds to it
	 * and only removeFinished takes from it.
	 */
	final ArrayList<Enemy> enemies = new ArrayList<Enemy>();
	/** Finished enemies kept for reuse by Enemy.resetValues. */
	private final ArrayList<Enemy> spareEnemies = new ArrayList<Enemy>();

	/**
	 * spawned counts enemies started this wave, up to maxEnemies. spawnTime is the ms since the
	 * last spawn.
	 */
	private int spawned, maxEnemies, spawnRate;
	private long spawnTime;

	/**
	 * touching stays true while a finger is down away from the buttons. sinceShot is the ms since
	 * the last shot, compared with the gun's fireRate.
	 */
	private boolean touching;
	private float aimX, aimY;
	private long sinceShot;

	/**
	 * reloadTime is the ms into the current reload. throwing stays true until the HUD says the
	 * grenade has landed.
	 */
	private boolean reloading, throwing;
	private long reloadTime;

	private TutorialStage tutorial = TutorialStage.DONE;

	/**
	 * Counts for this wave alone. endWave writes them to the save, and driveTime sums every frame
	 * step in ms.
	 */
	int shots, hits, kills, moneyEarned, xpEarned, grenadesThrown;
	private long driveTime;
	private boolean ended;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		immersive = new ImmersiveController(this);
		// The system bars are hidden at once, and hidden again on resume and focus through the
		// same controller.
		immersive.hideSystemUI();
	}

	@Override
	public Engine onLoadEngine() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The game is landscape, so the longer side is the width.
		width = Math.max(metrics.widthPixels, metrics.heightPixels);
		height = Math.min(metrics.widthPixels, metrics.heightPixels);
		// For example, a 1080-pixel-tall screen gives 1080 / 480 = 2.25.
		heightRatio = height / 480f;
		// The camera spans 0 to width by 0 to height, the coordinates used below for every
		// position and every aim.
		return new Engine(new Camera(0, 0, width, height));
	}

	@Override
	public void onLoadResources() {
		backTexture = new TextureManager(this, R.xml.back1);
		gunTexture = new TextureManager(this, R.xml.guns);
		grenadeTexture = new TextureManager(this, R.xml.grenades);
		truckTexture = new TextureManager(this, R.xml.truck);
		explosionTexture = new TextureManager(this, R.xml.explosionc);
		enemyTexture = new TextureManager(this, R.xml.compact);
		font = new Font(Typeface.createFromAsset(getAssets(), "font/stencilstd.ttf"), 30, true, Color.WHITE);
		sound = new Sound(this);

		saveData = SaveData.getInstance(getApplicationContext());
		sharedSaveData = SharedSaveData.getInstance(getApplicationContext());
		wave = saveData.getWave();
		gun = saveData.getCurrentGun();
		// Each level bought in the shop adds 1 power (damage upgrade) or 5 rounds (clip size).
		damage = Guns.power[gun.ordinal()] + saveData.getAccuracyLvl();
		clipSize = Guns.clipSize[gun.ordinal()] + saveData.getClipSizeLvl() * 5;
		ammo = clipSize;
		// Starting the count at the full fire interval lets the very first touch fire without
		// waiting.
		sinceShot = Guns.fireRate[gun.ordinal()];
		grenades = saveData.getGrenades();
		nets = saveData.getOil();
		startHealth = saveData.getJeepHealth();

		maxEnemies = BaseEnemyData.getMaxEnemies(wave);
		spawnRate = BaseEnemyData.getSpawnRate(wave);
		// The first enemy comes at once, then one every spawnRate ms.
		spawnTime = spawnRate;
	}

	@Override
	public Scene onLoadScene() {
		Scene scene = new Scene();

		// The scenery changes every 5 waves: 1-5 islands, 6-10 city, 11-15 isles, then again.
		backGround = new BackGround(backTexture, width, height, (wave - 1) / 5 % 3 + 1);
		scene.attachChild(backGround);

		// Both enemy layers start at x 0, as the jeep's x does, so Enemy's target (the jeep's x)
		// is in their coordinates. Ground enemies stand on the line at 3/4 of the height; air
		// enemies fly from 1/8 of it.
		airLayer = new Entity(0, height / 8f);
		groundLayer = new Entity(0, height * 0.75f);
		scene.attachChild(airLayer);
		scene.attachChild(groundLayer);

		jeep = new Jeep(truckTexture, heightRatio, startHealth, saveData.getMaxJeepHealth(),
				saveData.getCurrentTurret(), enemies, explosionTexture, saveData.isDefender1(),
				saveData.isDefender2(), sound);
		// The jeep stands on the ground line at the right edge.
		jeep.setPosition(width - jeep.getWidth() * heightRatio, height * 0.75f
				- truckTexture.getTextureRegion("jeep").getHeight() * heightRatio);
		scene.attachChild(jeep);

		// The HUD gets the same enemy list. Set as the camera's HUD, it is drawn above the scene,
		// and the crosshair starts at the screen's centre.
		hud = new WarzoneHUD(gunTexture, grenadeTexture, gunTexture, width, height, enemies, font, heightRatio, gun,
				sound);
		mEngine.getCamera().setHUD(hud);
		hud.setCrossHairPosition(width / 2, height / 2);

		// Only the first wave shows the tutorial.
		if (wave == 1) {
			hud.setUpTutorial(gunTexture, width, height);
			hud.showTutorial(WarzoneHUD.Tutorial.SHOOT, width, height);
			tutorial = TutorialStage.SHOOT;
		}

		scene.setOnSceneTouchListener(this);
		// From here on the engine calls onUpdate every frame.
		mEngine.registerUpdateHandler(this);
		return scene;
	}

	@Override
	public void onLoadComplete() {
		// Fills the HUD's ammo, health, grenade and net figures before the first frame.
		updateStats();
	}

	@Override
	protected void onResume() {
		super.onResume();
		immersive.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		immersive.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		// Both the live and the spare enemies are released, so every enemy this wave created is
		// let go.
		super.onDestroy();
		hud.release();
		jeep.release();
		for (Enemy enemy : enemies) {
			enemy.release();
		}
		for (Enemy enemy : spareEnemies) {
			enemy.release();
		}
		sound.release();
	}

	public boolean onSceneTouchEvent(Scene scene, TouchEvent event) {
		// The HUD's buttons pass their touches on; a touch on one of them neither aims nor fires.
		boolean onButton = false;
		for (Scene.ITouchArea area : hud.getTouchAreas()) {
			// |= keeps the result true once any HUD area holds the point, whatever the later areas
			// say.
			onButton |= area.contains(event.getX(), event.getY());
		}
		// A down or move away from the buttons aims and fires. Any other case, such as a lift or a
		// touch on a button, stops the held fire.
		if ((event.isActionDown() || event.isActionMove()) && !onButton) {
			aimX = event.getX();
			aimY = event.getY();
			hud.setCrossHairPosition(aimX, aimY);
			touching = true;
			hud.setFiring(true);
			fire();
		} else {
			touching = false;
			hud.setFiring(false);
		}
		// Returning true tells the scene the touch was handled here.
		return true;
	}

	public void onUpdate(float secondsElapsed) {
		// After endWave this activity is finishing, so later frames change nothing.
		if (ended) {
			return;
		}
		// For example, a 0.0167 s frame gives a 17 ms step.
		long step = Math.round(secondsElapsed * 1000);
		driveTime += step;
		backGround.update(step);

		spawnTime += step;
		// For example, with a spawnRate of 2000, the first spawn happens on the first frame and
		// the next one 2000 ms later. Leftover time past the rate is dropped, because the count
		// goes back to 0.
		if (spawned < maxEnemies && spawnTime >= spawnRate) {
			spawnTime = 0;
			spawn(BaseEnemyData.getNextEnemy(BaseEnemyData.getLevelEnemies(wave)));
		}

		// Buttons are read before firing, so a reload started this frame blocks this frame's shot.
		readButtons();

		sinceShot += step;
		// Holding a finger still sends no move events, so this call keeps the gun firing at its
		// rate.
		if (touching) {
			fire();
		}
		if (reloading) {
			reloadTime += step;
			int reloadRate = Guns.reloadRate[gun.ordinal()];
			// For example, a reloadRate of 1500 at reloadTime 750 shows 50. A long frame that
			// overshoots is capped at 100.
			hud.updateReloading(Math.min(100f, reloadTime * 100f / reloadRate));
			if (reloadTime >= reloadRate) {
				reloading = false;
				ammo = clipSize;
				hud.endReloading();
				if (tutorial == TutorialStage.RELOAD) {
					hud.hideTutorials();
					hud.showTutorial(WarzoneHUD.Tutorial.GRENADE, width, height);
					tutorial = TutorialStage.GRENADE;
				}
			}
		}
		if (throwing) {
			throwing = hud.updateGrenade(step);
		}

		// Enemies are updated by index, so none can be removed until removeFinished runs after all
		// updates.
		jeep.update(step);
		for (int i = 0; i < enemies.size(); i++) {
			enemies.get(i).update(step);
		}
		hud.update(step);
		removeFinished();
		updateStats();

		// A destroyed jeep wins over a cleared wave when both happen in the same frame.
		if (jeep.getHealth() <= 0) {
			endWave(false);
		} else if (spawned == maxEnemies && enemies.isEmpty()) {
			endWave(true);
		}
	}

	public void reset() {
	}

	private void readButtons() {
		// Each HUD flag is cleared once read.
		if (hud.getReloadPressed()) {
			hud.setReloadPressed(false);
			// A press while already reloading or with a full clip is cleared and ignored.
			if (!reloading && ammo < clipSize) {
				reloading = true;
				reloadTime = 0;
				hud.hideReload();
				hud.startReloading();
				sound.playSound(sound.reloadSound);
			}
		}
		if (hud.getThrownGrenade()) {
			hud.setGrenadeThrown(false);
			// Only one grenade flies at a time. A press during a throw is cleared without spending
			// a grenade.
			if (grenades > 0 && !throwing) {
				grenades--;
				grenadesThrown++;
				throwing = true;
				hud.startGrenadeThrow();
				if (tutorial == TutorialStage.GRENADE) {
					hud.hideTutorials();
					tutorial = TutorialStage.DONE;
				}
			}
		}
		if (hud.getOilPressed()) {
			hud.setOilPressed(false);
			// A net press is likewise dropped while the jeep is still using one.
			if (nets > 0 && !jeep.getUsingOil()) {
				nets--;
				jeep.startOil();
			}
		}
	}

	/** Fires one shot at the aim if the gun is ready and the clip has rounds. */
	private void fire() {
		// Touch events call this directly, so the ended check also stops shots after the wave is
		// over. For example, with a fireRate of 100, a touch at sinceShot 60 does nothing.
		if (ended || reloading || ammo <= 0 || sinceShot < Guns.fireRate[gun.ordinal()]) {
			return;
		}
		sinceShot = 0;
		ammo--;
		shots++;
		sound.playGun(gun);
		hud.addShotSmoke(true, aimX, aimY);
		// A shot hits at most one enemy: the first in the list whose hit zones hold the aim.
		for (int i = 0; i < enemies.size(); i++) {
			// shoot returning true counts as a hit whether or not the enemy is destroyed.
			if (enemies.get(i).shoot(aimX, aimY, damage)) {
				hits++;
				break;
			}
		}
		if (tutorial == TutorialStage.SHOOT) {
			hud.hideTutorials();
			tutorial = TutorialStage.RELOAD;
		}
		// The reload hint shows whenever the clip empties during the RELOAD stage.
		if (ammo == 0) {
			hud.showReload();
			if (tutorial == TutorialStage.RELOAD) {
				hud.showTutorial(WarzoneHUD.Tutorial.RELOAD, width, height);
			}
		}
	}

	private void spawn(int type) {
		// The enemy counts as spawned before it is found or built.
		spawned++;
		Enemy enemy = null;
		// The search stops at the first spare enemy of the wanted type, which is reset before
		// reuse.
		for (int i = 0; i < spareEnemies.size() && enemy == null; i++) {
			if (spareEnemies.get(i).getType() == type) {
				enemy = spareEnemies.remove(i);
				enemy.resetValues();
			}
		}
		if (enemy == null) {
			enemy = createEnemy(type);
		}
		enemies.add(enemy);
		(enemy.isOnGround() ? groundLayer : airLayer).attachChild(enemy);
	}

	private Enemy createEnemy(int type) {
		// Any type not listed, BIKE included, becomes a BikeEnemy.
		switch (type) {
		case BaseEnemyData.JEEP:
			return new JeepEnemy(enemyTexture, explosionTexture, jeep, heightRatio, sound, wave);
		case BaseEnemyData.BUGGY:
			return new BuggyEnemy(enemyTexture, explosionTexture, jeep, heightRatio, sound, wave);
		case BaseEnemyData.TRUCK:
			return new TruckEnemy(enemyTexture, explosionTexture, jeep, heightRatio, sound, wave);
		case BaseEnemyData.ARMOUR:
			return new ArmourEnemy(enemyTexture, explosionTexture, jeep, heightRatio, sound, wave);
		case BaseEnemyData.TANK1:
			return new TankEnemy1(enemyTexture, explosionTexture, jeep, heightRatio, sound, wave);
		case BaseEnemyData.TANK2:
			return new TankEnemy2(enemyTexture, explosionTexture, jeep, heightRatio, sound, wave);
		case BaseEnemyData.SIDECAR:
			return new SideCarEnemy(enemyTexture, explosionTexture, jeep, heightRatio, sound, wave);
		case BaseEnemyData.HUEY:
			return new HueyEnemy(enemyTexture, explosionTexture, jeep, heightRatio, sound, wave);
		case BaseEnemyData.APACHE:
			return new ApacheEnemy(enemyTexture, explosionTexture, jeep, heightRatio, sound, wave);
		case BaseEnemyData.AIRPLANE:
			return new AirPlaneEnemy(enemyTexture, explosionTexture, explosionTexture, jeep, heightRatio, width,
					sound, wave);
		default:
			return new BikeEnemy(enemyTexture, explosionTexture, explosionTexture, jeep, heightRatio, sound, wave);
		}
	}

	/** Finished enemies leave the list; a destroyed one is a kill worth its value and 1 XP. */
	private void removeFinished() {
		// The loop walks backwards so that a removal does not shift the next enemy to be checked.
		for (int i = enemies.size() - 1; i >= 0; i--) {
			Enemy enemy = enemies.get(i);
			if (enemy.getState() == Enemy.State.FINISHED) {
				enemies.remove(i);
				// The enemy leaves its layer and waits in spareEnemies for spawn to reuse it.
				enemy.detachSelf();
				spareEnemies.add(enemy);
				// An airplane also finishes when it flies off alive; that is no kill.
				if (!enemy.isAlive()) {
					kills++;
					countKill(enemy.getType());
					moneyEarned += enemy.getValue();
					xpEarned++;
				}
			}
		}
	}

	/**
	 * Adds one to the lifetime count for the enemy's type. A type not listed changes nothing.
	 */
	private void countKill(int type) {
		SharedSaveData s = sharedSaveData;
		switch (type) {
		case BaseEnemyData.BIKE:
			s.setBikesDestroyed(s.getBikesDestroyed() + 1);
			break;
		case BaseEnemyData.JEEP:
			s.setJeepsDestroyed(s.getJeepsDestroyed() + 1);
			break;
		case BaseEnemyData.BUGGY:
			s.setBuggiesDestroyed(s.getBuggiesDestroyed() + 1);
			break;
		case BaseEnemyData.TRUCK:
			s.setTrucksDestroyed(s.getTrucksDestroyed() + 1);
			break;
		case BaseEnemyData.ARMOUR:
			s.setArmourDestroyed(s.getArmourDestroyed() + 1);
			break;
		case BaseEnemyData.TANK1:
			s.setTank1sDestroyed(s.getTank1sDestroyed() + 1);
			break;
		case BaseEnemyData.TANK2:
			s.setTank2sDestroyed(s.getTank2sDestroyed() + 1);
			break;
		case BaseEnemyData.SIDECAR:
			s.setSidecardsDestroyed(s.getSidecardsDestroyed() + 1);
			break;
		case BaseEnemyData.HUEY:
			s.setHueysDestroyed(s.getHueysDestroyed() + 1);
			break;
		case BaseEnemyData.APACHE:
			s.setApachesDestroyed(s.getApachesDestroyed() + 1);
			break;
		case BaseEnemyData.AIRPLANE:
			s.setAirplanesDestroyed(s.getAirplanesDestroyed() + 1);
			break;
		}
	}

	private void updateStats() {
		// Called from onLoadComplete and once per frame, after finished enemies are removed.
		hud.updateStats(ammo, clipSize, jeep.getHealth(), grenades, nets);
	}

	private void endWave(boolean complete) {
		// Setting ended first stops any further onUpdate or fire while the results are written.
		ended = true;
		SharedSaveData s = sharedSaveData;
		s.setLastKills(kills);
		// Integer percent: 7 hits from 9 shots gives 700 / 9 = 77. With no shots the result is 0,
		// not a division by zero.
		s.setLastAccuracy(shots > 0 ? hits * 100 / shots : 0);
		s.setLastMoney(moneyEarned);
		s.setLastXP(xpEarned);
		s.setLastComplete(complete);
		s.setTotalShots(s.getTotalShots() + shots);
		s.setTotalHits(s.getTotalHits() + hits);
		s.setMoneyGained(s.getMoneyGained() + moneyEarned);
		s.setXpEarned(s.getXpEarned() + xpEarned);
		s.setGrenadesThrown(s.getGrenadesThrown() + grenadesThrown);
		// The distance counts the whole seconds the jeep drove during the wave.
		s.setDistance(s.getDistance() + driveTime / 1000);

		// Money, XP and the grenades and nets left are kept whether the wave was won or lost.
		saveData.setMoney(saveData.getMoney() + moneyEarned);
		saveData.setExp(saveData.getExp() + xpEarned);
		saveData.setGrenades(grenades);
		saveData.setOil(nets);

		if (complete) {
			s.setWavesSurvived(s.getWavesSurvived() + 1);
			// Only a completed wave moves on and keeps the jeep's damage.
			saveData.setWave(wave + 1);
			saveData.setJeepHealth(jeep.getHealth());
			if (jeep.getHealth() >= startHealth) {
				setPending(Achievements.Types.NO_DAMAGE);
			}
			if (grenadesThrown > 0 && shots == 0) {
				setPending(Achievements.Types.ONLY_GRENADES);
			}
			// noMisses counts completed waves where every shot hit. From the fifth such wave on,
			// the achievement is pending.
			if (shots > 0 && hits == shots) {
				s.setNoMisses(s.getNoMisses() + 1);
				if (s.getNoMisses() >= 5) {
					setPending(Achievements.Types.ACCURACY100);
				}
			}
		} else {
			// A lost wave repeats at the same number with the jeep back at full health.
			s.setRestarts(s.getRestarts() + 1);
			saveData.setJeepHealth(saveData.getMaxJeepHealth());
		}

		// Both saves are written before LevelCompleteScreen starts, and this activity finishes.
		s.save(getApplicationContext());
		saveData.save(getApplicationContext());
		startActivity(new Intent(getApplicationContext(), LevelCompleteScreen.class));
		finish();
	}

	private void setPending(Achievements.Types type) {
		// An achievement already unlocked is not marked pending again. Both arrays are indexed by
		// the type's ordinal.
		if (!sharedSaveData.unlockedAchievement(type.ordinal())) {
			Achievements.pending[type.ordinal()] = true;
		}
	}
}
