// Stand-in for AdColony's V4VC reward (a video ad service, not rebuilt).
package com.jirbo.adcolony;

public class AdColonyV4VCReward {

	private final boolean mSuccess;

	AdColonyV4VCReward(final boolean success) {
		mSuccess = success;
	}

	public boolean success() {
		return mSuccess;
	}
}
