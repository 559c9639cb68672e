/*
 * Holds parallel stat arrays indexed by the Types ordinal, where UZI is free. It also computes an
 * upgrade price that goes 100, 250, 500, 1000, doubling after position 1. A negative position
 * recurses without end, and any position above 24 overflows int.
 */
package com.sytera.speedboat.data;

public class Guns {

    public enum Types {
        UZI, P90, UMP45, FAMAS, AK47, M60
    }

    public enum Upgrades {
        ACCURACY, CLIPSIZE
    }

    public static final int[] cost = new int[]{0, 1000, 5000, 10000, 20000, 50000};
    public static final int[] clipSize = new int[]{20, 25, 30, 35, 40, 50};
    public static final int[] power = new int[]{4, 6, 8, 10, 12, 16};
    public static final int[] reloadRate = new int[]{1500, 1425, 1350, 1275, 1200, 1125};
    public static final long[] fireRate = new long[]{300, 300, 250, 200, 180, 100};

    public static int getUpgradeCost(int position) {
        return position == 0 ? 100 : position == 1 ? 250 : getUpgradeCost(position - 1) * 2;
    }
}
