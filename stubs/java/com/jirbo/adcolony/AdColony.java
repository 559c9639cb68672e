// Stand-in for AdColony (a video ad service, not rebuilt): after configure a video is ready; the
// V4VC listeners registered here hear of each completed view.
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;

public class AdColony {

	static boolean configured;
	static final ArrayList<AdColonyV4VCListener> listeners = new ArrayList<AdColonyV4VCListener>();

	public static void configure(final Activity activity, final String clientOptions, final String appId,
			final String... zoneIds) {
		configured = true;
	}

	public static void pause() {
	}

	public static void resume(final Activity activity) {
	}

	public static void addV4VCListener(final AdColonyV4VCListener listener) {
		listeners.add(listener);
	}

	public static void removeV4VCListener(final AdColonyV4VCListener listener) {
		listeners.remove(listener);
	}
}
