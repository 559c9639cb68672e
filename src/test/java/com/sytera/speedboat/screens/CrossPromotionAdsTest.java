package com.sytera.speedboat.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sytera.speedboat.R;
import com.sytera.webaccess.AdDatabase;
import com.sytera.webaccess.DynamicAdData;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import adserver.AdServer;

/** The splash's ad download, the title's interstitial and the results' square ad slots, against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
// The JDK's TLS, which reaches the ad server, fails on Conscrypt's EC parameters: BouncyCastle only.
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w800dp-h480dp-land")
public class CrossPromotionAdsTest {

	private static final String AD_LIST = "https://adserver.example/a/ad/18";
	private AdServer server;

	@Before
	public void startServer() {
		server = AdServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void splashStoresAdsWithImagesOnceADay() throws Exception {
		// Setting the last update 25 hours back makes the splash fetch again, since more than a
		// day has passed.
		RuntimeEnvironment.getApplication().getSharedPreferences("AVAds", 0).edit()
				.putLong("last update", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
		PreLoader splash = Robolectric.buildActivity(PreLoader.class).setup().get();

		ArrayList<DynamicAdData> ads = null;
		// Polls every 100 ms for up to 20 s, because the download runs on another thread; each
		// round opens the database again to see what has been written so far.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			AdDatabase db = new AdDatabase(splash);
			ads = db.getAds(splash);
			db.close();
			boolean images = ads.size() == 3;
			for (DynamicAdData ad : ads) {
				ad.imgurl = null; // so only a stored copy can give an image
				// A stored copy not marked updated is decoded at once; otherwise loadImage fetches
				// on a thread, and the image only counts in a later round.
				ad.loadImage();
				images &= ad.bm != null;
			}
			if (images)
				break;
		}
		assertEquals(3, ads.size());
		for (DynamicAdData ad : ads)
			assertNotNull(ad.slotid, ad.bm);
		assertEquals(1, server.requests());

		// A second load right after the first sends no request, since the stored update time is
		// less than a day old.
		splash.loadTheDynamicAdverts(AD_LIST);
		assertEquals(1, server.requests());
	}

	@Test
	public void laterTitleOpeningsShowTheInterstitial() {
		TitleScreen first = Robolectric.buildActivity(TitleScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The first opening has no ads stored, so no interstitial shows; loading the list here
		// gives later openings one.
		assertNull(bigAd(first));
		first.loadTheDynamicAdverts(AD_LIST);

		TitleScreen title = Robolectric.buildActivity(TitleScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		BigAd ad = bigAd(title);
		ViewGroup hold = (ViewGroup) ad.getChildAt(0);
		Bitmap shown = ((BitmapDrawable) hold.getBackground()).getBitmap();
		assertEquals(0xff1f5fbf, shown.getPixel(10, 10)); // interstitial1.png
		// The hold's first child closes the ad without opening the store; the next opening taps
		// the ad itself, which closes it and opens the store.
		hold.getChildAt(0).performClick();
		assertNull(bigAd(title));

		title = Robolectric.buildActivity(TitleScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		bigAd(title).performClick();
		assertNull(bigAd(title));
		assertStore("com.example.promo.interstitial");
	}

	@Test
	public void squareSlotsShowAdsOrKeepFixedLinks() {
		LevelCompleteScreen none = Robolectric.buildActivity(LevelCompleteScreen.class).setup().get();
		// With no ads loaded, the slots have no bitmap and open fixed store links.
		assertFalse(none.findViewById(R.id.ad).getBackground() instanceof BitmapDrawable);
		none.findViewById(R.id.ad).performClick();
		assertStore("com.sytera.stickmanstunts");
		none.findViewById(R.id.ad2).performClick();
		assertStore("com.sytera.zombiedefense");
		none.loadTheDynamicAdverts(AD_LIST);

		LevelCompleteScreen screen = Robolectric.buildActivity(LevelCompleteScreen.class).setup().get();
		assertEquals(0xffd03020, pixel(screen.findViewById(R.id.ad))); // square1.png
		assertEquals(0xff20a040, pixel(screen.findViewById(R.id.ad2))); // square2.png
		screen.findViewById(R.id.ad).performClick();
		assertStore("com.example.promo.squareone");
		screen.findViewById(R.id.ad2).performClick();
		assertStore("com.example.promo.squaretwo");
	}

	private static BigAd bigAd(TitleScreen title) {
		ViewGroup root = (ViewGroup) title.findViewById(R.id.rel1);
		for (int i = 0; i < root.getChildCount(); i++)
			if (root.getChildAt(i) instanceof BigAd)
				return (BigAd) root.getChildAt(i);
		return null;
	}

	private static int pixel(View slot) {
		// The pixel (32, 40) must lie inside the slot's bitmap.
		return ((BitmapDrawable) slot.getBackground()).getBitmap().getPixel(32, 40);
	}

	private static void assertStore(String game) {
		Intent intent;
		// Skips started activities that are not ACTION_VIEW; when none is left the loop stops at
		// null and the test fails.
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (intent != null && !Intent.ACTION_VIEW.equals(intent.getAction()));
		assertEquals("market://details?id=" + game, intent.getDataString());
	}
}
