// Stand-in for AdColony's video-for-virtual-currency ad (a video ad service, not rebuilt): show
// plays nothing and reports a completed view to the registered listeners.
package com.jirbo.adcolony;

import java.util.ArrayList;

public class AdColonyV4VCAd {

	public AdColonyV4VCAd(final String zoneId) {
	}

	public boolean isReady() {
		return AdColony.configured;
	}

	public void show() {
		if (isReady()) {
			final AdColonyV4VCReward reward = new AdColonyV4VCReward(true);
			for (AdColonyV4VCListener listener : new ArrayList<AdColonyV4VCListener>(AdColony.listeners)) {
				listener.onAdColonyV4VCReward(reward);
			}
		}
	}
}
