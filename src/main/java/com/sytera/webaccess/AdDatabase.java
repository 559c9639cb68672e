/*
 * Stores cross-promotion ads in one SQLite table keyed by slot id. addAd writes an ad's fields
 * into its slot's row, and getAds reads every row back as DynamicAdData tied to the given
 * activity.
 */
package com.sytera.webaccess;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The stored cross-promotion ads, one row per slot.
 */
public class AdDatabase extends SQLiteOpenHelper {

	/** How long offers show, in ms; set from the ad server's container element. */
	public static long promoTime = 3600000;

	public AdDatabase(Context context) {
		super(context, "ads.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// slotid is the primary key, so each slot holds at most one ad. hd and active are stored
		// as 0 or 1.
		db.execSQL("CREATE TABLE ads (slotid TEXT PRIMARY KEY, adurl TEXT, imgurl TEXT, "
				+ "updatetime INTEGER, hd INTEGER, x REAL, y REAL, active INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public ArrayList<DynamicAdData> getAds(Activity activity) {
		ArrayList<DynamicAdData> ads = new ArrayList<DynamicAdData>();
		// With no selection or order, every row is returned in whatever order SQLite gives.
		Cursor c = getReadableDatabase().query("ads", null, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				DynamicAdData ad = new DynamicAdData(activity);
				ad.slotid = c.getString(c.getColumnIndexOrThrow("slotid"));
				ad.adurl = c.getString(c.getColumnIndexOrThrow("adurl"));
				ad.imgurl = c.getString(c.getColumnIndexOrThrow("imgurl"));
				ad.updatetime = c.getInt(c.getColumnIndexOrThrow("updatetime"));
				ad.hd = c.getInt(c.getColumnIndexOrThrow("hd")) != 0;
				ad.x = c.getFloat(c.getColumnIndexOrThrow("x"));
				ad.y = c.getFloat(c.getColumnIndexOrThrow("y"));
				// Any non-zero value reads as active.
				ad.setActive(c.getInt(c.getColumnIndexOrThrow("active")) != 0);
				ads.add(ad);
			}
		} finally {
			c.close();
		}
		return ads;
	}

	/** Inserts the ad, or updates the row of its slot when there is one. */
	public void addAd(DynamicAdData ad) {
		ContentValues values = new ContentValues();
		values.put("slotid", ad.slotid);
		values.put("adurl", ad.adurl);
		values.put("imgurl", ad.imgurl);
		values.put("updatetime", ad.updatetime);
		values.put("hd", ad.hd ? 1 : 0);
		values.put("x", ad.x);
		values.put("y", ad.y);
		values.put("active", ad.getActive() ? 1 : 0);
		SQLiteDatabase db = getWritableDatabase();
		// update returns the number of rows it changed. For a new slot that is 0, so the row is
		// inserted instead.
		if (db.update("ads", values, "slotid = ?", new String[] { ad.slotid }) == 0)
			db.insert("ads", null, values);
	}
}
