/*
 * Holds arrays indexed by the Types ordinal; power has an entry (0) for NONE, but cost and
 * fireRate stop at ROCKETS.
 */
package com.sytera.speedboat.data;

public class Turrets {

    public enum Types {
        MACHINE_GUN, FLAME_THROWER, TESLA, LAZER, CANNON, MISSILE, ROCKETS, NONE
    }

    public static final int[] cost = new int[]{1000, 3000, 6000, 12000, 25000, 50000, 75000};
    public static final int[] power = new int[]{2, 3, 3, 8, 16, 35, 50, 0};
    public static final long[] fireRate = new long[]{400, 200, 0, 200, 300, 500, 400};

}
