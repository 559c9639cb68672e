/*
 * Holds jeep upgrade prices by Types ordinal, plus fixed defender and grenade stats. The -1 prices
 * fall on REPAIR and INCREASEHEALTH, the two types with cost methods of matching names.
 */
package com.sytera.speedboat.data;

public class JeepUpgrades {

    public static final int[] cost = new int[]{200, 100, -1, -1, 100, 250};

    public enum Types {
        OIL, GRENADE, REPAIR, INCREASEHEALTH, DEFENDER1, DEFENDER2
    }

    public static final int defender1Damage = 2;
    public static final int defender1Rate = 600;
    public static final int defender2Damage = 4;
    public static final int defender2Rate = 600;
    public static final int grenadeDamage = 100;

    public static int getRepairCost(int level) {
        // Integer division raises the price by 100 every five levels. For example, level 12 gives
        // 2, so the price is 700.
        int val = (level / 5);
        return (int) Math.floor((val * 100 + 500));
    }

    public static int getIncreaseCost(int repairLvl) {
        int val = repairLvl * 20;
        // The floor of 10 applies only when repairLvl is 0 or negative; for example, 3 gives 60.
        if (val < 10)
            val = 10;
        return val;
    }
}
