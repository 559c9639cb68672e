package com.sytera.inapp;

/**
 * Told by AVInAppManager, on the main thread, once the store has reported the prices of the packs.
 */
public interface PriceReciever {

	void gotPrices();
}
