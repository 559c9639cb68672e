/*
 * Adds two ads for one slot to the ad database and reads every row back, to check that the second
 * ad replaced the first instead of adding a row.
 */
package com.sytera.webaccess;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdDatabaseTest {

	@Test
	public void addAdReplacesTheRowOfItsSlot() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		AdDatabase db = new AdDatabase(activity);
		for (int time = 1; time <= 2; time++) {
			DynamicAdData ad = new DynamicAdData(activity);
			ad.slotid = "SquareAd1";
			// The URL contains an apostrophe, and the read-back compares it character for
			// character.
			ad.adurl = "com.example.it's" + time;
			ad.updatetime = time;
			db.addAd(ad);
		}
		ArrayList<DynamicAdData> ads = db.getAds(activity);
		db.close();
		assertEquals(1, ads.size());
		assertEquals("com.example.it's2", ads.get(0).adurl);
		assertEquals(2, ads.get(0).updatetime);
	}
}
