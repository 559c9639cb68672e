/*
 * Checks that a pack the billing store records while the shop is stopped is credited on the shop's
 * next resume, and only then. The experience total is read before leaving, after coming back, and
 * after one more pause and resume.
 */
package com.sytera.speedboat.screens;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sytera.inapp.InAppPurchases;
import com.sytera.speedboat.saves.SaveData;
import com.sytera.speedboat.saves.SavesTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


import store.BillingService;

// Back in the shop, a pack the store reported bought meanwhile is credited once.
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land")
public class ShopPurchaseTest {

	@Test
	public void resumeCreditsPackBoughtMeanwhileOnce() throws Exception {
		SavesTest.restart();
		Context app = RuntimeEnvironment.getApplication();
		ActivityController<ShopScreen> shop = Robolectric.buildActivity(ShopScreen.class).setup();
		SaveData save = SaveData.getInstance(app);
		int exp = save.getExp();
		shop.pause().stop();
		BillingService.addPurchase(app, InAppPurchases.codes[4]);
		shop.restart().start().resume();
		assertEquals(exp + 3000, save.getExp());
		// A second pause and resume must not credit the same purchase again; the unchanged total
		// is the proof.
		shop.pause().resume();
		assertEquals(exp + 3000, save.getExp());
	}
}
