/*
 * Holds four parallel arrays of 11 entries each (names, descriptions, XP rewards and pending
 * flags), all indexed by the Types ordinal. Adding an achievement means adding an entry to every
 * array at the same position as its new enum constant.
 */
package com.sytera.speedboat.data;

public class Achievements {

    public static String[] names = new String[]{
            "Killer",
            "Hit Man",
            "Face Of Death",
            "Outlaw",
            "Survivor",
            "Dog Of War",
            "Brother In Arms",
            "Gun Nut",
            "Untouchable",
            "Bomber",
            "Sniper"};

    public static String[] descriptions = new String[]{
            "Kill 100 enemies",
            "Kill 500 enemies",
            "Kill 2000 enemies",
            "Survive wave 10",
            "Survive wave 50",
            "Survive wave 100",
            "Get both defenders",
            "Buy all guns",
            "Complete a level without losing any health",
            "Finish a level using only grenades",
            "Finish 5 levels with 100 accuracy"
    };

    /**
     * The XP reward; the achievement card shows it as, for example, "30XP".
     */
    public static int[] value = new int[]{30, 30, 50, 10, 30, 50, 30, 50, 30, 50, 30};

    /**
     * These static flags are mutable and start all false.
     */
    public static boolean[] pending = new boolean[]{false, false, false, false, false, false, false, false,
            false, false, false};

    /**
     * The ordinal is the array index and is also the number passed to SharedSaveData, so
     * reordering these constants would change which stored unlock belongs to which achievement.
     */
    public enum Types {
        KILL100,
        KILL500,
        KILL2000,
        WAVE10,
        WAVE50,
        WAVE100,
        DEFENDERS,
        GUNS,
        NO_DAMAGE,
        ONLY_GRENADES,
        ACCURACY100
    }

}
