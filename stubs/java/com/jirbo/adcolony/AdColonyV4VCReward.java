// Stand-in for AdColony's V4VC reward (a video ad service, not rebuilt).
package com.jirbo.adcolony;

public class AdColonyV4VCReward {

	private final boolean mSuccess;
	private final String mZoneId;

	AdColonyV4VCReward(final boolean success, final String zoneId) {
		mSuccess = success;
		mZoneId = zoneId;
	}

	public boolean success() {
		return mSuccess;
	}

}
