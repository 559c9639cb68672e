/*
 * Holds per-enemy stat tables indexed by the type constants 0 to 11, plus formulas that scale them
 * by wave. getLevelEnemies picks which types a level may spawn, and getNextEnemy draws one of
 * those types using the CHANCE weights.
 */
package com.sytera.speedboat.data;

import android.util.Log;

public class BaseEnemyData {

    public static final int BIKE = 0, JEEP = 1, BUGGY = 2, TRUCK = 3, ARMOUR = 4, TANK1 = 5, TANK2 = 6, SIDECAR = 7,
            MISSILE = 8, HUEY = 9, APACHE = 10, AIRPLANE = 11;

    private static final int[] HEALTH = new int[]{12, 30, 24, 45, 60, 80, 110, 21, 120, 41, 60, 400};
    private static final int[] RELOAD = new int[]{70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70};
    private static final int[] DAMAGE = new int[]{6, 10, 20, 20, 30, 30, 45, 30, 50, 20, 30, 300};
    /**
     * These are relative spawn weights. MISSILE's weight of 0 means getNextEnemy never draws it
     * even if it is listed.
     */
    private static final int[] CHANCE = new int[]{9, 7, 5, 5, 4, 4, 3, 5, 0, 4, 3, 1};
    public static final int[] startX = new int[]{-81, -81, -139, -200, -215, -272, -355, -258, 0, -150, -139, -207};
    private static final float[] SPEED = new float[]{1.5f, 1.3f, 1.3f, 1.3f, 1.3f, 1.3f, 1.3f, 1.5f, 1.3f, 1.5f, 1.4f, 0.9f};

    /**
     * This is the unlock order, taken as a prefix by getLevelEnemies. It holds 11 types and leaves
     * out MISSILE.
     */
    private static final int[] ENEMYORDER = new int[]{BIKE, JEEP, BUGGY, TRUCK, ARMOUR, HUEY, TANK1, APACHE, TANK2, AIRPLANE, SIDECAR};

    /**
     * For {BIKE, JEEP, BUGGY}, the running totals are 9, 16 and 21, so a random draw in [0, 21) of
     * 12.3 returns JEEP. If every weight is 0, the draw is 0 and the method falls back to the
     * first entry. An empty array throws.
     */
    public static int getNextEnemy(int[] levelData) {
        int[] enProbs = new int[levelData.length];
        int total = 0;
        for (int i = 0; i < levelData.length && i < CHANCE.length; i++) {
            total += CHANCE[levelData[i]];
            enProbs[i] = total;
        }
        //pick a weighted random enemy from the cumulative chances
        double enLoc = Math.random() * total;
        for (int i = 0; i < enProbs.length; i++) {
            if (enLoc < enProbs[i]) {
                return levelData[i];
            }
        }
        return levelData[0];
    }

    /**
     * Wave 10 gives 8 + 1 + 20 = 29, while wave 11 gives 10 + 1 + 22 = 33.
     */
    public static int getMaxEnemies(int wave) {
        final int levNum = wave / 10;
        return wave < 11 ? 8 + levNum + wave * 2 : 10 + levNum + wave * 2;
    }

    /**
     * This drops by 10 per wave, giving 1500 at wave 50, reaching 0 at wave 200 and going negative
     * after that.
     */
    public static int getSpawnRate(int wave) {
        return 2000 - (wave * 10);
    }

    /**
     * The bonus per ten waves rises to per five waves after wave 25. A BIKE at wave 21 has 12 +
     * 10.5 + 4 = 26.5, which rounds up to 27; at wave 30 it has 12 + 15 + 12 = 39.
     */
    public static int getMyHealth(int enemy, int wave) {
        int health;
        if (wave > 25) {
            int levNum = (wave / 5) * 2;
            health = (int) Math.ceil(HEALTH[enemy] + (wave / 2f) + levNum);
        } else {
            int levNum = (wave / 10) * 2;
            health = (int) Math.ceil(HEALTH[enemy] + (wave / 2f) + levNum);
        }
        return health;
    }

    public static int getMyReloadTime(int enemy) {
        return RELOAD[enemy];
    }

    public static int getMyDamage(int enemy) {
        return DAMAGE[enemy];
    }

    /**
     * BIKE is always worth 24. Other types are worth base health*0.8 plus damage/2 (integer
     * division), halved after wave 20. For example, JEEP gives 24 + 5 = 29, then 14 past wave 20.
     */
    public static int getMyValue(int enemy, int wave) {
        return enemy == BIKE ? 24 : wave > 20 ? (int) (((HEALTH[enemy] * 0.8f) + getMyDamage(enemy) / 2) / 2f) : (int) ((HEALTH[enemy] * 0.8f) + getMyDamage(enemy) / 2);
    }

    /**
     * Levels 0 to 2 yield only BIKE, level 6 yields three types, and the count is capped at 11
     * from level 30 on.
     */
    public static int[] getLevelEnemies(int level) {
        int enArraySize = (level / 3) + 1;
        if (enArraySize > 11)
            enArraySize = 11;

        Log.v("BaseEnemyData", "en length = " + enArraySize);

        int[] ens = new int[enArraySize];
        for (int i = 0; i < ens.length; i++) {
            ens[i] = ENEMYORDER[i];
        }

        return ens;
    }

    public static float getMySpeed(int type) {
        return SPEED[type];
    }
}
