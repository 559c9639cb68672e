package com.sytera.inapp;

/**
 * The store SKUs of the six consumable packs: gold one, two, three, then XP one, two, three. The
 * money screen's click handlers and gotPrices index them in this order.
 */
public class InAppPurchases {

	public static final String[] codes = new String[] {
			"speedboat_shooting_20000_xp",
			"speedboat_shooting_50000_xp",
			"speedboat_shooting_300000_xp",
			"speedboat_shooting_1000_xp",
			"speedboat_shooting_3000_xp",
			"speedboat_shooting_10000_xp",
	};
}
