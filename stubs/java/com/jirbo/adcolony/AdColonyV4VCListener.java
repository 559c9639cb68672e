// Stand-in for AdColony's V4VC listener (a video ad service, not rebuilt).
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {
	void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
