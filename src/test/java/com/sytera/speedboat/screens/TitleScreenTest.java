/*
 * Checks the splash screen's two-second hand-off to the title screen and where the title's start
 * button leads for a given saved wave. It also covers the more-games and privacy buttons and the
 * tracker events each screen logs. Before each test the saves restart and the ad cache is marked
 * as fetched today. Started activities are read from the shadow of the activity that launched
 * them.
 */
package com.sytera.speedboat.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.sytera.games.MoreGameActivity;
import com.sytera.speedboat.R;
import com.sytera.speedboat.saves.SavesTest;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

// Splash, start, more games, privacy and analytics.
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land")
public class TitleScreenTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void freshStart() throws Exception {
		SavesTest.restart();
		// The day's ad fetch is done: the splash reaches no server here.
		app.getSharedPreferences("AVAds", 0).edit().putLong("last update", System.currentTimeMillis()).commit();
	}

	private static Intent tap(Activity screen, int button) {
		screen.findViewById(button).performClick();
		// Reading the started intent consumes it, so each tap returns only what that button
		// opened.
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void splashOpensTitleAfterTwoSecondsUnlessLeftFirstThenAfterItsReturn() {
		PreLoader splash = Robolectric.buildActivity(PreLoader.class).setup().get();
		// Time on the main looper moves only when the test idles it. At 1900 ms nothing has
		// started, and 200 ms more crosses the two-second mark.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(TitleScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		ActivityController<PreLoader> left = Robolectric.buildActivity(PreLoader.class).setup();
		// Pausing and stopping before the two seconds pass holds the hand-off back; three idle
		// seconds later nothing has opened.
		left.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(left.get()).getNextStartedActivity());
		assertFalse(left.get().isFinishing());
		left.restart().resume();
		// After the return the full delay runs again from the resume, so 2100 ms is needed and not
		// just what was left before leaving.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(TitleScreen.class.getName(), shadowOf(left.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(left.get().isFinishing());
	}

	@Test
	public void startPlaysWaveOneAndOpensShopForLaterWaves() {
		Intent game = tap(Robolectric.buildActivity(TitleScreen.class).setup().get(), R.id.startBtn);
		assertEquals(WarzoneGetaway.class.getName(), game.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, game.getFlags());

		// A saved wave above 1 makes start open the shop instead of the game.
		app.getSharedPreferences("WARZONE", 0).edit().putInt("save wave", 3).commit();
		Intent shop = tap(Robolectric.buildActivity(TitleScreen.class).setup().get(), R.id.startBtn);
		assertEquals(ShopScreen.class.getName(), shop.getComponent().getClassName());
	}

	@Test
	public void moreGamesLoadsTheListForThisPackageAndPrivacyOpensItsPage() {
		TitleScreen title = Robolectric.buildActivity(TitleScreen.class).setup().get();
		Intent more = tap(title, R.id.moreBtn);
		assertEquals(MoreGameActivity.class.getName(), more.getComponent().getClassName());
		// The list screen is built from the exact intent the title sent, and the page it loads
		// ends with this app's package name.
		MoreGameActivity list = Robolectric.buildActivity(MoreGameActivity.class, more).setup().get();
		assertEquals("http://www.studio.example/android/moregames/applist/com.sytera.speedboat",
				shadowOf((WebView) list.findViewById(R.id.webView)).getLastLoadedUrl());

		Intent privacy = tap(title, R.id.privacyBtn);
		assertEquals(Intent.ACTION_VIEW, privacy.getAction());
		assertEquals("http://www.studio.example/privacy.php", privacy.getDataString());
	}

	@Test
	public void everyScreenViewAndAppOpenedStoppedReachTheTracker() {
		Object[][] screens = { { TitleScreen.class, "title" }, { ShopScreen.class, "shop" },
				{ MoneyScreen.class, "money" }, { AchievementScreen.class, "achievements" },
				{ LevelCompleteScreen.class, "level complete" } };
		for (Object[] s : screens) {
			// The log is cleared for each screen so that one screen's hits cannot satisfy the
			// checks for the next.
			ShadowLog.clear();
			// The unchecked cast is needed because the table holds the classes as Object.
			Robolectric.buildActivity((Class<? extends Activity>) s[0]).setup().pause().stop();
			String hits = ShadowLog.getLogsForTag("Tracker").toString();
			// The hit list is passed as the failure message, so a miss shows what was actually
			// logged.
			assertTrue(hits, hits.contains("screen=" + s[1] + " {type=screenview}"));
			assertTrue(hits, hits.contains("action=app opened"));
			assertTrue(hits, hits.contains("action=app stopped"));
		}
	}
}
