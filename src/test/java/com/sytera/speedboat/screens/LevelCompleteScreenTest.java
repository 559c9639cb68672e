/*
 * Checks the results screen shown after a wave, with the saves reset before each test. It covers
 * the timed reveal of each value, the continue button and back key opening the shop, and the kill
 * and wave thresholds that open the achievement unlocked screen. It also covers when an
 * interstitial shows: counted by log entries, timed by a stored time and turned off once a pack
 * was bought.
 */
package com.sytera.speedboat.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sytera.speedboat.R;
import com.sytera.speedboat.saves.SaveData;
import com.sytera.speedboat.saves.SavesTest;
import com.sytera.speedboat.saves.SharedSaveData;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

// The results after a wave.
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land")
public class LevelCompleteScreenTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void freshStart() throws Exception {
		SavesTest.restart();
	}

	private static LevelCompleteScreen open() {
		LevelCompleteScreen screen = Robolectric.buildActivity(LevelCompleteScreen.class).setup().get();
		// Runs work posted at creation that is already due; later timed steps wait for idleFor.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	private static String text(LevelCompleteScreen screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String opened(LevelCompleteScreen screen) {
		Intent next = shadowOf(screen).getNextStartedActivity();
		// The class of the next started activity, or null when none was started.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void clearedWaveRevealsValuesOneByOneThenContinueOpensShop() {
		// Saved wave 5 shows as "Wave 4 Complete": the saved wave is one past the wave just
		// finished.
		SaveData.getInstance(app).setWave(5);
		SharedSaveData shared = SharedSaveData.getInstance(app);
		shared.setLastKills(42);
		shared.setLastAccuracy(87);
		shared.setLastMoney(350);
		shared.setLastXP(42);
		LevelCompleteScreen screen = open();
		assertEquals("Wave 4 Complete", text(screen, R.id.titleTxt));
		int[] values = { R.id.killTxt, R.id.accuracyTxt, R.id.moneyTxt, R.id.xpTxt };
		String[] shown = { "42", "87", "350", "42" };
		// Each value is empty until a further 300 ms pass, and continue stays hidden until a fifth
		// 300 ms step after the last value.
		for (int i = 0; i < values.length; i++) {
			assertEquals("", text(screen, values[i]));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			assertEquals(shown[i], text(screen, values[i]));
			assertEquals(View.INVISIBLE, screen.findViewById(R.id.continueBtn).getVisibility());
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.continueBtn).getVisibility());
		screen.findViewById(R.id.continueBtn).performClick();
		assertEquals(ShopScreen.class.getName(), opened(screen));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void failedWaveAndBackOpenShop() {
		// A wave that was not completed gives the failed title, and the back key opens the shop
		// like continue.
		SharedSaveData.getInstance(app).setLastComplete(false);
		LevelCompleteScreen screen = open();
		assertEquals("Wave Failed", text(screen, R.id.titleTxt));
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(ShopScreen.class.getName(), opened(screen));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void hundredKillsOrWaveElevenOpenAchievementUnlocked() throws Exception {
		SaveData.getInstance(app).setWave(10);
		SharedSaveData.getInstance(app).setBikesDestroyed(99);
		// 99 bikes at wave 10 opens nothing. 100 bikes opens the unlocked screen, and after a
		// restart wave 11 alone does.
		assertNull(opened(open()));
		SharedSaveData.getInstance(app).setBikesDestroyed(100);
		assertEquals(AchievementUnlockedScreen.class.getName(), opened(open()));
		SavesTest.restart();
		SaveData.getInstance(app).setWave(11);
		assertEquals(AchievementUnlockedScreen.class.getName(), opened(open()));
	}

	private static int interstitialsShown() {
		// Each interstitial shown is counted as one log entry under this tag.
		return ShadowLog.getLogsForTag("InterstitialAd").size();
	}

	@Test
	public void interstitialOnFirstRunThenEverySecondVisitOrAfterFiveMinutes() {
		// The first opening shows one and stores its time under "interTime"; the second skips it
		// and the third shows it again.
		open();
		assertEquals(1, interstitialsShown());
		long shownAt = app.getSharedPreferences("Inters", 0).getLong("interTime", 0);
		assertTrue(shownAt > 0);
		open();
		assertEquals(1, interstitialsShown());
		open();
		assertEquals(2, interstitialsShown());
		// Moving the stored time 301 s back, past five minutes, makes the fourth opening show one,
		// though by turn it would be skipped.
		app.getSharedPreferences("Inters", 0).edit().putLong("interTime", System.currentTimeMillis() - 301000).commit();
		open();
		assertEquals(3, interstitialsShown());
	}

	@Test
	public void noInterstitialOnceAPackWasBought() {
		// Once ads are hidden, two openings show none, including the first, which would otherwise
		// always show one.
		SharedSaveData.getInstance(app).hideAds();
		open();
		open();
		assertEquals(0, interstitialsShown());
	}
}
