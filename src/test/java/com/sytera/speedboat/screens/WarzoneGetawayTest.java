/*
 * Plays the game activity the way a player would. The main looper is idled to run frames, and
 * touches go to the first view in the content frame at scene points taken from the entities
 * themselves. HUD buttons and texts are picked by type, so the order in which they are attached
 * matters. The tests read the counters and the enemy list the activity exposes, along with the
 * saves, and follow started intents to the level-complete and shop screens.
 */
package com.sytera.speedboat.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.sytera.hud.ShotSmoke;
import com.sytera.speedboat.R;
import com.sytera.speedboat.data.Achievements;
import com.sytera.speedboat.data.Turrets;
import com.sytera.sound.Sound;
import com.sytera.speedboat.enemy.Enemy;
import com.sytera.speedboat.enemy.air.AirPlaneEnemy;
import com.sytera.speedboat.enemy.air.ApacheEnemy;
import com.sytera.speedboat.enemy.air.HueyEnemy;
import com.sytera.speedboat.enemy.ground.BikeEnemy;
import com.sytera.speedboat.enemy.ground.JeepEnemy;
import com.sytera.speedboat.jeep.turret.Lazer;
import com.sytera.speedboat.saves.SaveData;
import com.sytera.speedboat.saves.SavesTest;
import com.sytera.speedboat.saves.SharedSaveData;
import com.sytera.texturemanager.TextureManager;
import com.sytera.ui.PressButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

// The game activity, driven by frames of the main looper and touches on its view.
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land")
public class WarzoneGetawayTest {

	/**
	 * These are indexes into the list that press() builds, not view ids.
	 */
	private static final int OIL = 0, GRENADE = 1, RELOAD = 2;

	private final Context app = RuntimeEnvironment.getApplication();
	private SaveData save;
	private SharedSaveData shared;
	private WarzoneGetaway game;

	/** A new process for a new player: the saves load again from empty preferences. */
	@Before
	public void newPlayer() throws Exception {
		SavesTest.restart();
		save = SaveData.getInstance(app);
		shared = SharedSaveData.getInstance(app);
	}

	private void start(Intent intent) {
		game = Robolectric.buildActivity(WarzoneGetaway.class, intent).setup().get();
	}

	private void play(long ms) {
		// Idling the main looper by ms runs every frame and delayed task due in that span; this is
		// how game time passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * The event goes to the first child of the content frame, the view the activity set as its
	 * content. x and y are passed through unchanged.
	 */
	private void touch(int action, float x, float y) {
		((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void tap(float[] p) {
		touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		touch(MotionEvent.ACTION_UP, p[0], p[1]);
	}

	/** The middle of the shape, or of its first child that is a plain rectangle (a hit zone or touch area). */
	private static float[] middle(Entity e) {
		for (int i = 0; i < e.getChildCount(); i++) {
			if (e.getChild(i) instanceof Rectangle) {
				e = e.getChild(i);
				break;
			}
		}
		RectangularShape s = (RectangularShape) e;
		// The centre is converted from the shape's local frame to scene coordinates, and the touch
		// then uses those coordinates.
		return s.convertLocalToSceneCoordinates(s.getWidth() / 2, s.getHeight() / 2);
	}

	/** HUD buttons in the order the HUD attaches them: oil, grenade, reload. */
	private void press(int button) {
		List<Entity> buttons = new ArrayList<Entity>();
		for (int i = 0; i < game.hud.getChildCount(); i++) {
			if (game.hud.getChild(i) instanceof PressButton) {
				buttons.add(game.hud.getChild(i));
			}
		}
		tap(middle(buttons.get(button)));
	}

	private List<String> hudTexts() {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < game.hud.getChildCount(); i++) {
			if (game.hud.getChild(i) instanceof ChangeableText) {
				texts.add(((ChangeableText) game.hud.getChild(i)).getText());
			}
		}
		return texts;
	}

	/** Shot smoke shows (the HUD's firing flag is set while the player fires). */
	private boolean smoking() {
		for (int i = 0; i < game.hud.getChildCount(); i++) {
			if (game.hud.getChild(i) instanceof ShotSmoke && !((ShotSmoke) game.hud.getChild(i)).getFinished()) {
				return true;
			}
		}
		return false;
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent;
		// Started intents are consumed in turn, so intents of other types that come before the
		// wanted one are skipped and lost.
		while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
			if (intent.getComponent().getClassName().equals(type.getName())) {
				return Robolectric.buildActivity(type, intent).setup().get();
			}
		}
		throw new AssertionError("not started: " + type.getSimpleName());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void newPlayerPressesStartAndShootsABike() {
		TitleScreen title = Robolectric.buildActivity(TitleScreen.class).setup().get();
		title.findViewById(R.id.startBtn).performClick();
		Intent intent = shadowOf(title).getNextStartedActivity();
		assertEquals(WarzoneGetaway.class.getName(), intent.getComponent().getClassName());
		start(intent);
		// A new player's HUD shows a full 20-round clip and 5000 health among its texts.
		assertTrue(hudTexts().containsAll(Arrays.asList("20/20", "5000", "2", "1")));

		play(100);
		// After 100 ms the first enemy of wave 1 is a bike that enters from the left edge, so its
		// x grows as it moves.
		Enemy bike = game.enemies.get(0);
		assertTrue(bike instanceof BikeEnemy);
		float x = bike.getX();
		assertTrue(x < 0);
		play(1000);
		assertTrue(bike.getX() > x);
		// Four shots kill the bike. The 320 ms between taps spaces the shots, and each tap uses
		// one round (20 to 16).
		for (int i = 0; i < 4; i++) {
			assertTrue(bike.isAlive());
			tap(middle(bike));
			play(320);
		}
		assertEquals(4, game.hits);
		assertFalse(bike.isAlive());
		assertTrue(hudTexts().contains("16/20"));
	}

	@Test
	public void enemiesMoveOnFramesShorterThanSixteenMs() {
		start(null);
		play(100);
		Enemy bike = game.enemies.get(0);
		float x = bike.getX();
		// An 8 ms frame, half of 16 ms, still moves the bike, so short frames are not skipped.
		game.onUpdate(0.008f);
		assertTrue(bike.getX() > x);
	}

	@Test
	public void aLazerBoltEndsWhenItsTargetLeavesTheScene() {
		start(null);
		play(100);
		Enemy bike = game.enemies.get(0);
		// The bolt is built by hand from the truck atlas's turret4shot region and aimed at the
		// bike.
		Lazer bolt = new Lazer(0, 0, new TextureManager(game, R.xml.truck).getTextureRegion("turret4shot"), 1);
		game.jeep.attachChild(bolt);
		bolt.resetTarget(bike, 50, -23);
		bike.detachSelf(); // as a plane that flew off alive is taken off
		bolt.update(16);
		assertFalse(bolt.isFiring());
	}

	@Test
	public void airEnemiesReusedOrReleasedAliveKeepTheirPartsAndBombs() {
		start(null);
		TextureManager enemies = new TextureManager(game, R.xml.compact);
		TextureManager explosions = new TextureManager(game, R.xml.explosionc);
		Sound sound = new Sound(game);
		Enemy[] air = { new ApacheEnemy(enemies, explosions, game.jeep, 1, sound, 1),
				new HueyEnemy(enemies, explosions, game.jeep, 1, sound, 1),
				new AirPlaneEnemy(enemies, explosions, explosions, game.jeep, 1, 800, sound, 1) };
		for (Enemy enemy : air) {
			// Calling resetValues on a living enemy must leave its attached parts in place, so the
			// child count before and after must match.
			int parts = enemy.getChildCount();
			enemy.resetValues(); // reused without ever being killed
			assertEquals(parts, enemy.getChildCount());
		}
		for (int flight = 0; flight < 2; flight++) { // a pooled plane bombs on each flight
			boolean bombed = false;
			// Up to 5000 frames of 16 ms (80 seconds of play) are allowed for a flight to finish.
			// Reaching SHOOTING on any frame counts as a bomb run.
			for (int frame = 0; frame < 5000 && air[2].getState() != Enemy.State.FINISHED; frame++) {
				air[2].update(16);
				bombed |= air[2].getState() == Enemy.State.SHOOTING;
			}
			assertTrue(bombed);
			air[2].resetValues();
		}
		for (Enemy enemy : air) {
			enemy.release();
		}
	}

	@Test
	public void showingTheBarsAgainLeavesFullScreenOnOlderDevices() {
		start(null);
		ImmersiveController bars = new ImmersiveController(game);
		// SDK_INT is forced to 15 so the controller takes its older-device path. The finally block
		// restores 35, the level this class is configured for.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 15);
		try {
			bars.hideSystemUI();
			assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
			bars.showSystemUI();
			assertEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
		}
	}

	@Test
	public void aShotHitsOnlyWhereAnEnemyIs() {
		start(null);
		play(100);
		Enemy bike = game.enemies.get(0);
		// A tap on the bike fires and shows shot smoke at once, before any frame runs.
		tap(middle(bike));
		assertTrue(smoking());
		play(320);
		// No enemy is at (400, 20) in this test, so the shot counts and uses a round but scores no
		// hit.
		tap(new float[] { 400, 20 });
		assertEquals(2, game.shots);
		assertEquals(1, game.hits);
		assertEquals(18, game.ammo);
	}

	@Test
	public void waveSpawnsItsCountOfItsLevelsTypes() {
		save.setWave(4);
		// The very high health keeps the jeep alive through 35 seconds of wave 4.
		save.setMaxJeepHealth(100000);
		save.setJeepHealth(100000);
		start(null);
		play(31000);
		// By 31 seconds all 16 enemies exist, and 4 more seconds add none. All of them stay
		// attached and on the ground, as type 0 bikes or type 1 jeeps.
		assertEquals(16, game.enemies.size());
		play(4000);
		assertEquals(16, game.enemies.size());
		for (Enemy e : game.enemies) {
			assertTrue(e.getType() == 0 && e instanceof BikeEnemy || e.getType() == 1 && e instanceof JeepEnemy);
			assertTrue(e.getParent() != null && e.isOnGround());
		}
	}

	@Test
	public void emptyClipReloadsOverTheReloadRate() {
		save.setWave(2);
		// Clip-size level 1 gives a 25-round clip, and a reload with a full clip changes nothing.
		save.setClipSizeLvl(1);
		start(null);
		press(RELOAD);
		play(100);
		assertEquals(0, game.shots);
		assertEquals(25, game.ammo);
		// Holding the touch on an empty spot fires continuously; 7.6 seconds empties all 25
		// rounds.
		touch(MotionEvent.ACTION_DOWN, 400, 20);
		play(7600);
		touch(MotionEvent.ACTION_UP, 400, 20);
		assertEquals(0, game.ammo);
		assertEquals(25, game.shots);
		press(RELOAD);
		// The reload takes between 1.4 and 1.6 seconds: the clip is still empty after 1400 ms and
		// full 200 ms later.
		play(1400);
		assertEquals(0, game.ammo);
		play(200);
		assertEquals(25, game.ammo);
		assertTrue(hudTexts().contains("25/25"));
	}

	@Test
	public void netPushesBackAndGrenadeHurtsEveryEnemy() {
		save.setWave(2);
		start(null);
		// At 2.1 seconds into wave 2 exactly two bikes are out. The copy keeps them even if the
		// game's list changes.
		play(2100);
		List<Enemy> bikes = new ArrayList<Enemy>(game.enemies);
		assertEquals(2, bikes.size());
		press(OIL);
		// The first 300 ms lets the net take hold. The bike's x then falls over the next 300 ms,
		// so it is pushed back towards the left.
		play(300);
		float x = bikes.get(0).getX();
		play(300);
		assertTrue(bikes.get(0).getX() < x);
		assertEquals(0, game.nets);

		press(GRENADE);
		// After 900 ms the grenade has gone off: the counter reads 1, no shot is counted and every
		// bike is dead.
		play(900);
		assertEquals(1, game.grenades);
		assertEquals(0, game.shots);
		for (Enemy e : bikes) {
			assertFalse(e.isAlive());
		}
	}

	@Test
	public void turretAndDefendersFireOnTheirOwn() {
		save.setWave(2);
		save.setCurrentTurret(Turrets.Types.MACHINE_GUN);
		save.setDefender1(true);
		save.setDefender2(true);
		start(null);
		// Five seconds pass with no touches and shots stay 0, so any kill must come from the
		// machine gun turret or the two defenders.
		play(5000);
		assertEquals(0, game.shots);
		assertTrue(game.kills > 0);
	}

	@Test
	public void clearedWaveSavesResultsAndOpensCompleteThenShop() {
		// The cannon turret finishes the wave within 25 seconds. The player's two taps, one hit
		// and one miss, give the accuracy of 50.
		save.setCurrentTurret(Turrets.Types.CANNON);
		start(null);
		play(100);
		tap(middle(game.enemies.get(0)));
		play(320);
		tap(new float[] { 400, 20 });
		play(25000);

		assertTrue(game.isFinishing());
		// Clearing wave 1 saves the next wave number, the money earned and the totals, and marks
		// the no-damage achievement pending.
		assertEquals(2, app.getSharedPreferences("WARZONE", 0).getInt("save wave", 1));
		assertEquals(240, app.getSharedPreferences("WARZONE", 0).getInt("last money", 0));
		assertEquals(10, shared.getBikesDestroyed());
		assertEquals(1, shared.getWavesSurvived());
		assertEquals(10, save.getExp());
		assertTrue(Achievements.pending[Achievements.Types.NO_DAMAGE.ordinal()]);

		LevelCompleteScreen done = next(game, LevelCompleteScreen.class);
		assertEquals("Wave 1 Complete", text(done, R.id.titleTxt));
		play(1500);
		assertEquals("10", text(done, R.id.killTxt));
		assertEquals("50", text(done, R.id.accuracyTxt));
		assertEquals("240", text(done, R.id.moneyTxt));
		assertEquals("10", text(done, R.id.xpTxt));
		done.findViewById(R.id.continueBtn).performClick();
		assertEquals("240", text(next(done, ShopScreen.class), R.id.moneyTxt));
	}

	@Test
	public void destroyedJeepFailsTheWaveAndCountsARestart() {
		save.setJeepHealth(10);
		start(null);
		play(10000);

		assertTrue(game.isFinishing());
		assertFalse(shared.getLastComplete());
		assertEquals(1, app.getSharedPreferences("WARZONE", 0).getInt("save restarts", 0));
		// A failed wave keeps the wave at 1, counts one restart and restores health to 5000.
		assertEquals(1, save.getWave());
		assertEquals(5000, save.getJeepHealth());
		assertEquals("Wave Failed", text(next(game, LevelCompleteScreen.class), R.id.titleTxt));
	}
}
