package com.sytera.speedboat.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.sytera.inapp.InAppPurchases;
import com.sytera.speedboat.R;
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
import org.robolectric.shadows.ShadowActivity;


import store.BillingService;

// Packs on the money screen, through the billing stand-in (unpaid unless a test records a purchase).
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land")
public class MoneyScreenTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/** A new process: the saves are loaded again from preferences. */
	@Before
	public void restart() throws Exception {
		// Each test starts from saves read again from preferences.
		SavesTest.restart();
	}

	private MoneyScreen open() {
		return Robolectric.buildActivity(MoneyScreen.class).setup().get();
	}

	/** Taps a pack and hands the store screen's answer back; returns the SKU the store was asked for. */
	private String tap(MoneyScreen screen, int pack, int result) {
		screen.findViewById(pack).performClick();
		// The click starts the store screen for a result; the test answers it with the given code
		// and no data.
		ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		shadowOf(screen).receiveResult(asked.intent, result, null);
		return asked.intent.getStringExtra(BillingService.EXTRA_SKU);
	}

	@Test
	public void unpaidTapAsksStoreForThatPackAndChangesNothing() {
		MoneyScreen screen = open();
		SaveData save = SaveData.getInstance(app);
		// Totals taken before the tap, for comparison after it.
		int money = save.getMoney(), exp = save.getExp();
		// Even a purchase screen answering OK credits nothing the store did not record.
		assertEquals("speedboat_shooting_50000_xp", tap(screen, R.id.goldTwo, Activity.RESULT_OK));
		assertEquals(money, save.getMoney());
		assertEquals(exp, save.getExp());
		// Nothing was bought, so ads stay on.
		assertTrue(SharedSaveData.getInstance(app).shouldShowAds());
	}

	@Test
	public void boughtPacksAreCreditedOnceAndTurnAdsOff() {
		// Two packs are recorded as bought before the screen opens.
		BillingService.addPurchase(app, InAppPurchases.codes[2]);
		BillingService.addPurchase(app, InAppPurchases.codes[3]);
		MoneyScreen screen = open();
		SaveData save = SaveData.getInstance(app);
		int money = save.getMoney(), exp = save.getExp();
		assertEquals("speedboat_shooting_300000_xp", tap(screen, R.id.goldThree, Activity.RESULT_OK));
		// goldThree adds 300000 money and 1000 XP.
		assertEquals(money + 300000, save.getMoney());
		assertEquals(exp + 1000, save.getExp());
		// A cancelled answer leaves both totals as they were.
		tap(screen, R.id.xpOne, Activity.RESULT_CANCELED);
		assertEquals(money + 300000, save.getMoney());
		assertEquals(exp + 1000, save.getExp());
		assertFalse(SharedSaveData.getInstance(app).shouldShowAds());
	}

	@Test
	public void countsKeptAcrossRestartSoTheNextPackIsCredited() throws Exception {
		// The second purchase of the same pack still adds 20000 after the restart, so the count of
		// packs already credited was saved rather than reset.
		BillingService.addPurchase(app, InAppPurchases.codes[0]);
		tap(open(), R.id.goldOne, Activity.RESULT_OK);
		restart();
		int money = SaveData.getInstance(app).getMoney();
		BillingService.addPurchase(app, InAppPurchases.codes[0]);
		tap(open(), R.id.goldOne, Activity.RESULT_OK);
		assertEquals(money + 20000, SaveData.getInstance(app).getMoney());
	}

	@Test
	public void reportedPricesFillTheCostLabelsAndNoOtherPriceShows() {
		int[] labels = { R.id.goldOneCost, R.id.goldTwoCost, R.id.goldThreeCost, R.id.xpOneCost, R.id.xpTwoCost, R.id.xpThreeCost };
		// Prices are set for the first five packs only; codes[i] fills labels[i], so the sixth
		// label must stay empty.
		for (int i = 0; i < labels.length - 1; i++) {
			BillingService.setPrice(app, InAppPurchases.codes[i], "$" + i + ".99");
		}
		MoneyScreen screen = open();
		// Lets price results posted to the main looper reach the labels before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < labels.length; i++) {
			assertEquals(i < labels.length - 1 ? "$" + i + ".99" : "", ((TextView) screen.findViewById(labels[i])).getText().toString());
		}
	}
}
