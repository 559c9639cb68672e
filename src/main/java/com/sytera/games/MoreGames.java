/*
 * Holds package ids of related games and opens one game's store details page by firing an
 * ACTION_VIEW intent on a market URI built from its id.
 */
package com.sytera.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MoreGames {

	public static final String STICKMAN_STUNTS = "com.sytera.stickmanstunts";
    public static final String BIKEMANIA = "com.sytera.bikemania";
	public static final String CLOWNING_AROUND = "com.sytera.clowningaround";
	public static final String ANGRY_GRAN = "com.sytera.angrygran";
	public static final String CLOWNING_AROUND_FREE = "com.sytera.clowningaroundfree";
	public static final String CLOWNING_AROUND_WALLPAPER = "com.sytera.clowningaroundwallpaper";
	public static final String ZOMBIE_DEFENSE = "com.sytera.zombiedefense";
	public static final String WARZONE_GETAWAY = "com.sytera.warzone";
    public static final String TOP_TRUCK = "com.sytera.toptruck";
    public static final String TOP_TRUCK_FREE = "com.sytera.toptruckfree";
    public static final String BIKEMANIA_FREE = "com.sytera.bikemaniafree";
    public static final String SHERWOOD_SHOOTER = "com.sytera.sherwoodshooter";
	

	/**
	 * From an Activity the new screen joins the caller's task, so no flag is needed; the id is
	 * appended after id= as is, without encoding.
	 */
	public static void openStore(Activity activity, String game) {
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+game));
		activity.startActivity(myIntent);
		
	}

	public static void openStore(Context context, String game) {

		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + game));
		// Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
		// is not an Activity, and throws without it.
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(myIntent);

	}
}
