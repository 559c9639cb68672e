/*
 * Drives the two achievement screens through Robolectric, with the saves reset before each test.
 * The glory test opens the screen from the title's button, then checks its cards, counter and
 * statistics before and after stats and unlocks are recorded. The unlocked test opens it from the
 * results screen with two achievements earned, then checks that it shows them, adds their XP and
 * that this survives a restart.
 */
package com.sytera.speedboat.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytera.speedboat.R;
import com.sytera.speedboat.data.Achievements;
import com.sytera.speedboat.saves.SaveData;
import com.sytera.speedboat.saves.SavesTest;
import com.sytera.speedboat.saves.SharedSaveData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The glory screen from the title, and the achievement unlocked screen from the results.
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land")
public class AchievementScreensTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void freshStart() throws Exception {
		// Clears singletons and pending flags left by earlier tests.
		SavesTest.restart();
	}

	/** The statistics rows as "label value" lines. */
	private static String rows(ViewGroup stats) {
		// Each row holds a label and a value text; the label carries its own ": ", giving lines
		// such as "Accuracy: 0.0".
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < stats.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) stats.getChildAt(i);
			all.append(((TextView) row.getChildAt(0)).getText()).append(((TextView) row.getChildAt(1)).getText()).append('\n');
		}
		return all.toString();
	}

	@Test
	public void gloryShowsElevenCardsCountAndStatistics() {
		TitleScreen title = Robolectric.buildActivity(TitleScreen.class).setup().get();
		// The click only records the started intent; the screen is then built from that intent.
		title.findViewById(R.id.achBtn).performClick();
		Intent opened = shadowOf(title).getNextStartedActivity();
		AchievementScreen fresh = Robolectric.buildActivity(AchievementScreen.class, opened).setup().get();
		assertEquals(11, ((ViewGroup) fresh.findViewById(R.id.achWindow)).getChildCount());
		assertEquals("0/11", ((TextView) fresh.findViewById(R.id.achCountTxt)).getText().toString());
		// With no shots recorded, accuracy shows 0.0, not NaN.
		assertTrue(rows((ViewGroup) fresh.findViewById(R.id.statWindow)).contains("Accuracy: 0.0\n"));

		SharedSaveData shared = SharedSaveData.getInstance(app);
		shared.setUnlockedAchievement(Achievements.Types.KILL100);
		shared.setUnlockedAchievement(Achievements.Types.GUNS);
		shared.setBikesDestroyed(70);
		shared.setHueysDestroyed(50);
		shared.setTotalShots(300);
		shared.setTotalHits(200);
		// A new screen is built because the first one read its values when it was created.
		AchievementScreen glory = Robolectric.buildActivity(AchievementScreen.class).setup().get();
		assertEquals("2/11", ((TextView) glory.findViewById(R.id.achCountTxt)).getText().toString());
		String stats = rows((ViewGroup) glory.findViewById(R.id.statWindow));
		assertEquals(22, stats.split("\n").length);
		// Kills are 70 bikes + 50 helicopters = 120, and accuracy is 200 / 300 = 66.666… rounded
		// to 66.67; the pattern also checks that the two rows are adjacent.
		assertTrue(stats, stats.contains("Kills: 120\nAccuracy: 66.67\n"));
		// The label is matched exactly as the screen writes it.
		assertTrue(stats, stats.contains("Helicopters's destroyed: 50\n"));
	}

	@Test
	public void unlockedScreenRecordsPendingAchievementsAndKeepsTheirXp() throws Exception {
		SaveData save = SaveData.getInstance(app);
		// Only the XP of 100 is saved; wave 11 and 100 jeep kills are held in memory.
		save.setExp(100);
		save.save(app);
		save.setWave(11);
		SharedSaveData.getInstance(app).setJeepsDestroyed(100);
		// The results screen starts the unlocked screen when achievements are due, and its intent
		// is taken from there.
		Intent opened = shadowOf(Robolectric.buildActivity(LevelCompleteScreen.class).setup().get()).getNextStartedActivity();
		AchievementUnlockedScreen screen = Robolectric.buildActivity(AchievementUnlockedScreen.class, opened).setup().get();
		ViewGroup shown = (ViewGroup) screen.findViewById(R.id.achHolder);
		assertEquals(2, shown.getChildCount());
		assertFalse(Achievements.pending[Achievements.Types.KILL100.ordinal()]);
		// XP rose by 40 for the two achievements shown.
		assertEquals(140, save.getExp());
		shown.performClick();
		assertTrue(screen.isFinishing());

		// After the restart the XP is still 140 and both achievements are recorded, so reopening
		// the results screen starts nothing.
		SavesTest.restart();
		assertEquals(140, SaveData.getInstance(app).getExp());
		assertEquals(2, SharedSaveData.getInstance(app).getAchievementsCompleted());
		assertTrue(SharedSaveData.getInstance(app).unlockedAchievement(Achievements.Types.WAVE10.ordinal()));
		assertNull(shadowOf(Robolectric.buildActivity(LevelCompleteScreen.class).setup().get()).getNextStartedActivity());
	}
}
