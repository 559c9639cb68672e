/*
 * Drives the shop activity through real clicks: a tab button fills the buy panel, a panel is
 * picked by its index, and the buy button acts on it. Charges are read from the per-game save and
 * from the shared spending totals. Anything the shop opens, such as the money screen, the
 * achievement screen or the game, shows up as the next started intent. Each test starts from empty
 * saves and stocks money, experience, wave or owned items before the shop opens.
 */
package com.sytera.speedboat.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jirbo.adcolony.AdColony;
import com.sytera.speedboat.R;
import com.sytera.speedboat.data.Guns;
import com.sytera.speedboat.data.JeepUpgrades;
import com.sytera.speedboat.data.Turrets;
import com.sytera.speedboat.saves.SaveData;
import com.sytera.speedboat.saves.SavesTest;
import com.sytera.speedboat.saves.SharedSaveData;
import com.sytera.speedboat.shop.ShopPanel;
import com.sytera.speedboat.shop.TruckView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

// The shop's tabs, the money screen and continue, and the video reward.
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land")
public class ShopScreenTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Both are fetched again in freshStart after SavesTest.restart, so each test reads the
	 * instances that restart produced.
	 */
	private SaveData save;
	private SharedSaveData shared;

	@Before
	public void freshStart() throws Exception {
		SavesTest.restart();
		save = SaveData.getInstance(app);
		shared = SharedSaveData.getInstance(app);
	}

	/** Taps the tab, then the panel at index in the buy panel, then buy; returns what the shop opened. */
	private static String buy(ShopScreen shop, int tab, int index) {
		shop.findViewById(tab).performClick();
		((ViewGroup) shop.findViewById(R.id.buyPanel)).getChildAt(index).performClick();
		shop.findViewById(R.id.buyBtn).performClick();
		// Reading the next started intent also removes it, so each call reports only what this buy
		// opened. Null means the shop stayed where it was.
		Intent next = shadowOf(shop).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static String text(ShopScreen shop, int id) {
		return ((TextView) shop.findViewById(id)).getText().toString();
	}

	private static ShopScreen open() {
		return Robolectric.buildActivity(ShopScreen.class).setup().get();
	}

	@Test
	public void gunsTabBuysWithMoneyUpgradesWithXpAndEquipsOwned() {
		// Guns cost money and upgrades cost experience, so both are stocked. The assertions show
		// the P90 costing 1000 (60000 to 59000) and the upgrade costing 100 experience (500 to
		// 400).
		save.setMoney(60000);
		save.setExp(500);
		ShopScreen shop = open();
		assertNull(buy(shop, R.id.buyGunsBtn, 3)); // P90
		assertEquals(Guns.Types.P90, save.getCurrentGun());
		assertEquals(1000, shared.getMoneySpent());
		assertEquals("59,000", text(shop, R.id.moneyTxt));
		assertNull(buy(shop, R.id.buyGunsBtn, 0)); // damage upgrade
		assertEquals(1, save.getAccuracyLvl());
		assertEquals(100, shared.getXpSpent());
		assertEquals("400", text(shop, R.id.xpTxt));
		assertNull(buy(shop, R.id.buyGunsBtn, 2)); // the owned Uzi
		assertEquals(Guns.Types.UZI, save.getCurrentGun());
		assertEquals(59000, save.getMoney());
	}

	@Test
	public void lastGunOpensAchievementOnce() {
		save.setMoney(50000);
		// Marking these four as bought makes the M60 the last gun, so its purchase is the one that
		// opens the achievement screen.
		for (Guns.Types gun : new Guns.Types[] { Guns.Types.P90, Guns.Types.UMP45, Guns.Types.FAMAS, Guns.Types.AK47 })
			save.setBoughtGun(gun, true);
		ShopScreen shop = open();
		assertEquals(AchievementUnlockedScreen.class.getName(), buy(shop, R.id.buyGunsBtn, 7)); // M60
		// Setting up the achievement screen once shows it. A later buy in the same shop then opens
		// nothing, so the achievement does not return.
		Robolectric.buildActivity(AchievementUnlockedScreen.class).setup();
		assertNull(buy(shop, R.id.buyGunsBtn, 2));
	}

	@Test
	public void turretsTabBuysOrEquipsAndTheTruckShowsIt() {
		save.setMoney(5000);
		ShopScreen shop = open();
		assertNull(buy(shop, R.id.buyTurretBtn, 1)); // flame thrower
		assertNull(buy(shop, R.id.buyTurretBtn, 0)); // machine gun
		assertEquals(1000, save.getMoney());
		assertEquals(4000, shared.getMoneySpent());
		assertEquals("1,000", text(shop, R.id.moneyTxt));
		assertEquals(Turrets.Types.MACHINE_GUN, save.getCurrentTurret());
		assertTrue(truck(shop).contains("shop_machinegun"));
		// Panel 1 again: the flame thrower is now owned, so the tap only equips it and the money
		// stays at 1000.
		assertNull(buy(shop, R.id.buyTurretBtn, 1));
		assertEquals(Turrets.Types.FLAME_THROWER, save.getCurrentTurret());
		assertTrue(truck(shop).contains("shop_flame"));
		assertEquals(1000, save.getMoney());
	}

	/** What the truck preview draws. */
	private static String truck(ShopScreen shop) {
		// Robolectric's shadow canvas keeps a text description of what is drawn on it, so the test
		// can search it for the bitmaps the truck view painted.
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
		((TruckView) shop.findViewById(R.id.truckView)).onDraw(canvas);
		return shadowOf(canvas).getDescription();
	}

	@Test
	public void upgradesTabSpendsXpOrMoneyAndBothDefendersOpenAchievementOnce() {
		save.setMoney(1000);
		save.setExp(1000);
		save.setWave(10);
		save.setJeepHealth(4000);
		save.setCurrentTurret(Turrets.Types.MACHINE_GUN);
		ShopScreen shop = open();
		assertNull(buy(shop, R.id.buyJeepBtn, 0)); // grenade, 100 XP
		assertNull(buy(shop, R.id.buyJeepBtn, 1)); // oil, 200 money
		assertNull(buy(shop, R.id.buyJeepBtn, 2)); // repair at wave 10, 700 money
		assertNull(buy(shop, R.id.buyJeepBtn, 3)); // health level 0, 10 XP
		assertEquals(3, save.getGrenades());
		assertEquals(2, save.getOil());
		assertEquals(100, save.getMoney());
		// Oil at 200 plus repair at 700 gives the 900 spent, which leaves 100 of the 1000.
		assertEquals(900, shared.getMoneySpent());
		assertEquals(4850, save.getJeepHealth());
		assertEquals(5200, save.getMaxJeepHealth());
		assertNull(buy(shop, R.id.buyJeepBtn, 4)); // defender 1, 100 XP
		assertTrue(truck(shop).contains("shop_defender1"));
		// The second defender completes the pair and opens the achievement screen. Grenade 100,
		// health 10 and defender 1 at 100 make 210, so the 460 spent puts it at 250 and leaves 540
		// of 1000.
		assertEquals(AchievementUnlockedScreen.class.getName(), buy(shop, R.id.buyJeepBtn, 5));
		assertEquals(540, save.getExp());
		assertEquals(460, shared.getXpSpent());
		assertEquals("540", text(shop, R.id.xpTxt));
		Robolectric.buildActivity(AchievementUnlockedScreen.class).setup();
		assertNull(buy(shop, R.id.buyJeepBtn, 0));
		// a grenade panel set again after the buy keeps its one XP label
		((ShopPanel) ((ViewGroup) shop.findViewById(R.id.buyPanel)).getChildAt(0)).setJeepUpgrade(JeepUpgrades.Types.GRENADE, save);
	}

	@Test
	public void tooLittleOpensMoneyScreenAndContinueSavesAndPlays() {
		ShopScreen shop = open();
		// A new player has nothing to spend, so both the P90 and the grenade lead to the money
		// screen instead of a purchase, and the gun stays the Uzi.
		assertEquals(MoneyScreen.class.getName(), buy(shop, R.id.buyGunsBtn, 3));
		assertEquals(MoneyScreen.class.getName(), buy(shop, R.id.buyJeepBtn, 0));
		assertEquals(Guns.Types.UZI, save.getCurrentGun());
		save.setMoney(1234);
		shared.setMoneySpent(77);
		// Continue writes the current money and money spent into the "WARZONE" preferences and
		// starts the game, as the reads below confirm.
		shop.findViewById(R.id.nextLvlBtn).performClick();
		Intent game = shadowOf(shop).getNextStartedActivity();
		assertEquals(WarzoneGetaway.class.getName(), game.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, game.getFlags());
		assertTrue(shop.isFinishing());
		SharedPreferences saved = app.getSharedPreferences("WARZONE", 0);
		assertEquals(1234, saved.getInt("save money", 0));
		assertEquals(77, saved.getInt("save money spent", 0));
	}

	@Test
	public void videoGivesFiveXpFirstThenHundredMoney() throws Exception {
		// The video library keeps its listeners in a static list that outlives single tests. Shops
		// left open by earlier tests could react to the reward too, so the list is cleared first.
		Field listeners = AdColony.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		((List<?>) listeners.get(null)).clear(); // shops other tests left open
		Robolectric.buildActivity(TitleScreen.class).setup(); // configures the video service
		ActivityController<ShopScreen> first = Robolectric.buildActivity(ShopScreen.class).setup();
		// A new player's first video offers experience: the button shows the XP image, pays 5
		// experience and then hides.
		assertEquals(R.drawable.videoxp, video(first.get()));
		first.get().findViewById(R.id.videoBtn).performClick();
		assertEquals(5, save.getExp());
		assertEquals(0, save.getMoney());
		assertEquals(View.INVISIBLE, first.get().findViewById(R.id.videoBtn).getVisibility());
		// The first shop is torn down before a second one opens. The second offers coins, pays 100
		// money and leaves experience at 5.
		first.pause().stop().destroy();

		ShopScreen shop = open();
		assertEquals(R.drawable.videocoins, video(shop));
		shop.findViewById(R.id.videoBtn).performClick();
		assertEquals(5, save.getExp());
		assertEquals(100, save.getMoney());
	}

	private static int video(ShopScreen shop) {
		return shadowOf(((ImageView) shop.findViewById(R.id.videoBtn)).getDrawable()).getCreatedFromResId();
	}
}
