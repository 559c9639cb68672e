/*
 * Runs a local ad server around each test and checks that a slot's image is kept locally. A plain
 * load returns the stored copy even when the URL has changed. Only a forced load after the ad is
 * marked updated fetches the new image.
 */
package com.sytera.webaccess;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class DynamicAdDataTest {

	private AdServer server;
	private Activity activity;

	@Before
	public void setUp() {
		server = AdServer.start();
		activity = Robolectric.buildActivity(Activity.class).get();
	}

	@After
	public void tearDown() {
		// The server is stopped after every test, so the next setUp can start it again.
		server.stop();
	}

	@Test
	public void keepsTheLocalCopyUntilTheAdIsUpdated() {
		square("square1.png").forceLoadImage();
		DynamicAdData changed = square("square2.png");
		changed.loadImage();
		assertEquals(0xffd03020, changed.bm.getPixel(32, 40)); // still the stored square1
		changed.setUpdated(true);
		changed.forceLoadImage();
		assertEquals(0xff20a040, changed.bm.getPixel(32, 40)); // square2 fetched
	}

	private DynamicAdData square(String image) {
		DynamicAdData ad = new DynamicAdData(activity);
		ad.slotid = "SquareAd1";
		ad.imgurl = "http://adserver.example/img/" + image;
		return ad;
	}
}
