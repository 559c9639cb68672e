package com.sytera.speedboat.saves;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytera.speedboat.data.Achievements;

public class SharedSaveData {

    private static SharedSaveData instance;

    public boolean boughtCounterfeiter = false;
    private boolean showAds = true;
    private int startMoney = 0;
    private int startXp = 0;
    private boolean purchase = false;

    /**
     * There is one flag per Achievements.Types ordinal, saved as "Achievements0" to
     * "Achievements10". The enum must not have more than 11 constants, or setUnlockedAchievement
     * throws. Reordering the enum moves saved flags onto different achievements.
     */
    private boolean[] achievements = {
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false};

    private int wavesSurvived,
            totalShots,
            totalHits,
            restarts,
            moneyGained,
            moneySpent,
            xpEarned,
            xpSpent,
            milesTravelled,
            grenadesThrown,
            bikesDestroyed,
            jeepsDestroyed,
            buggiesDestroyed,
            trucksDestroyed,
            armourDestroyed,
            tank1sDestroyed,
            tank2sDestroyed,
            sidecardsDestroyed,
            hueysDestroyed,
            apachesDestroyed,
            airplanesDestroyed;

    private long distanceTravelled;

    private int noMisses;

    private int lastKills,
            lastAccuracy,
            lastMoney,
            lastXP;

    private boolean lastComplete;

    private int gold20000Bought, gold50000Bought, gold300000Bought;
    private int xp1000Bought, xp3000Bought, xp10000Bought;
    private boolean ratedGame;

    public int getXp1000Bought() {
        return xp1000Bought;
    }

    public void setXp1000Bought(int amountOwned) {
        xp1000Bought = amountOwned;
    }

    public int getXp3000Bought() {
        return xp3000Bought;
    }

    public void setXp3000Bought(int amountOwned) {
        xp3000Bought = amountOwned;
    }

    public int getXp10000Bought() {
        return xp10000Bought;
    }

    public void setXp10000Bought(int amountOwned) {
        xp10000Bought = amountOwned;
    }

    public int getGold20000Bought() {
        return gold20000Bought;
    }

    public void setGold20000Bought(int amountOwned) {
        gold20000Bought = amountOwned;
    }

    public int getGold50000Bought() {
        return gold50000Bought;
    }

    public void setGold50000Bought(int amountOwned) {
        gold50000Bought = amountOwned;
    }

    public int getGold300000Bought() {
        return gold300000Bought;
    }

    public void setGold300000Bought(int amountOwned) {
        gold300000Bought = amountOwned;
    }

    public boolean isPurchase() {
        return purchase;
    }

    public void setPurchase(boolean purchase) {
        this.purchase = purchase;
    }


    public int getStartMoney() {
        // Starting gold comes only from the purchase counts, not from the startMoney field (which
        // is still saved under "bought money"). The third count is multiplied by 125000, matching
        // its key "gold 125000 purchases". For example, 1, 2 and 1 purchases give 20000 + 100000 +
        // 125000 = 245000.
        return (gold20000Bought * 20000 + gold50000Bought * 50000 + gold300000Bought * 125000);
    }


    /**
     * Only the in-memory flag changes here. Ads stay off across restarts only once save() runs.
     */
    public void hideAds() {
        showAds = false;
    }

    public void addStartMoney(int val, Context context) {
        startMoney += val;
        SharedPreferences settings = context.getSharedPreferences("WARZONE", 0);
        SharedPreferences.Editor editor = settings.edit();
        // "save money" is a separate running total, committed here directly. It is neither loaded
        // into this object nor written by save(), so the save() call below cannot overwrite it.
        editor.putInt("save money", settings.getInt("save money", 0) + val);
        editor.commit();
        showAds = false;
        // Persists the new startMoney (as "bought money") and showAds = false.
        save(context);
    }

    /**
     * This is the same as addStartXP except that ads stay enabled. XP granted by achievements does
     * not count as a purchase.
     */
    public void addStartXPFromAchievement(int val, Context context) {
        startXp += val;
        SharedPreferences settings = context.getSharedPreferences("WARZONE", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("save exp", settings.getInt("save exp", 0) + val);
        editor.commit();
        // SaveData.save writes its own copy over "save exp", so that copy gets the reward too.
        SaveData.getInstance(context).setExp(SaveData.getInstance(context).getExp() + val);
        save(context);
    }

    /**
     * This is treated as a purchase: it also turns ads off and persists that at once.
     */
    public void addStartXP(int val, Context context) {
        startXp += val;
        SharedPreferences settings = context.getSharedPreferences("WARZONE", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("save exp", settings.getInt("save exp", 0) + val);
        editor.commit();
        showAds = false;
        save(context);
    }

    public boolean shouldShowAds() {
        return showAds;
    }

    public boolean hasBoughtCounterfeiter() {
        return boughtCounterfeiter;
    }

    /**
     * This persists immediately, together with all other fields, because save() writes the whole
     * object.
     */
    public void setBoughtCounterfeiter(Context context) {
        boughtCounterfeiter = true;
        showAds = false;
        save(context);
    }

    /**
     * The context is used only when the instance is first created; later calls ignore c. All
     * callers share one object, so any setter's change is seen everywhere.
     */
    public static SharedSaveData getInstance(Context c) {
        if (instance == null)
            instance = new SharedSaveData(c);
        return instance;
    }

    private SharedSaveData(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. Every key read here must match the one written in
        // save(), or the value falls back to its default on the next launch.
        SharedPreferences settings = context.getSharedPreferences("WARZONE", 0);

        wavesSurvived = settings.getInt("save waves survived", 0);
        totalShots = settings.getInt("save shots", 0);
        totalHits = settings.getInt("save hits", 0);
        restarts = settings.getInt("save restarts", 0);
        moneyGained = settings.getInt("save money gained", 0);
        moneySpent = settings.getInt("save money spent", 0);
        xpEarned = settings.getInt("save xp gained", 0);
        xpSpent = settings.getInt("save xp spent", 0);
        milesTravelled = settings.getInt("save miles", 0);
        grenadesThrown = settings.getInt("save grenades", 0);
        bikesDestroyed = settings.getInt("save kill bike", 0);
        jeepsDestroyed = settings.getInt("save kill jeep", 0);
        buggiesDestroyed = settings.getInt("save kill buggy", 0);
        trucksDestroyed = settings.getInt("save kill truck", 0);
        armourDestroyed = settings.getInt("save kill armour", 0);
        tank1sDestroyed = settings.getInt("save kill tank1", 0);
        tank2sDestroyed = settings.getInt("save kill tank2", 0);
        sidecardsDestroyed = settings.getInt("save kill sidecar", 0);
        hueysDestroyed = settings.getInt("save kill huey", 0);
        apachesDestroyed = settings.getInt("save kill apache", 0);
        airplanesDestroyed = settings.getInt("save kill airplane", 0);
        // This value is stored as a long. SharedPreferences throws ClassCastException if the same
        // key is read with getInt, so load and save must keep the same type.
        distanceTravelled = settings.getLong("save distance travelled", 0);
        noMisses = settings.getInt("no misses", 0);


        lastKills = settings.getInt("last kills", 0);
        lastAccuracy = settings.getInt("last accuracy", 0);
        lastMoney = settings.getInt("last money", 0);
        lastXP = settings.getInt("last xp", 0);
        // This defaults to true, unlike the other flags, so a fresh install reads as if the last
        // run was complete.
        lastComplete = settings.getBoolean("last complete", true);

        for (int i = 0; i < achievements.length; i++) {
            achievements[i] = settings.getBoolean("Achievements" + i, false);
        }

        boughtCounterfeiter = settings.getBoolean("bought counterfeiter", false);
        startMoney = settings.getInt("bought money", 0);
        startXp = settings.getInt("bought xp", 0);

        // Ads default to on until a purchase turns them off.
        showAds = settings.getBoolean("show ads", true);

        // This also defaults to true on a first launch, before anything has been saved.
        purchase = settings.getBoolean("purchase", true);
        gold20000Bought = settings.getInt("gold 20000 purchases", 0);
        gold50000Bought = settings.getInt("gold 50000 purchases", 0);
        // This field is stored under "gold 125000 purchases" in both load and save. Renaming that
        // key would reset every existing count to 0.
        gold300000Bought = settings.getInt("gold 125000 purchases", 0);

        xp1000Bought = settings.getInt("xp 1000 purchases", 0);
        xp3000Bought = settings.getInt("xp 3000 purchases", 0);
        xp10000Bought = settings.getInt("xp 10000 purchases", 0);

        ratedGame = settings.getBoolean("rated game", false);

    }

    /**
     * Writes every tracked field in one synchronous commit. The plain setters only change memory,
     * so their values are lost unless this runs afterward. Fields added to the class need a put
     * here and a matching get in the constructor.
     */
    public void save(Context context) {
        SharedPreferences settings = context.getSharedPreferences("WARZONE", 0);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt("save waves survived", wavesSurvived);
        editor.putInt("save shots", totalShots);
        editor.putInt("save hits", totalHits);
        editor.putInt("save restarts", restarts);
        editor.putInt("save money gained", moneyGained);
        editor.putInt("save money spent", moneySpent);
        editor.putInt("save xp gained", xpEarned);
        editor.putInt("save xp spent", xpSpent);
        editor.putInt("save miles", milesTravelled);
        editor.putInt("save grenades", grenadesThrown);
        editor.putInt("save kill bike", bikesDestroyed);
        editor.putInt("save kill jeep", jeepsDestroyed);
        editor.putInt("save kill buggy", buggiesDestroyed);
        editor.putInt("save kill truck", trucksDestroyed);
        editor.putInt("save kill armour", armourDestroyed);
        editor.putInt("save kill tank1", tank1sDestroyed);
        editor.putInt("save kill tank2", tank2sDestroyed);
        editor.putInt("save kill sidecar", sidecardsDestroyed);
        editor.putInt("save kill huey", hueysDestroyed);
        editor.putInt("save kill apache", apachesDestroyed);
        editor.putInt("save kill airplane", airplanesDestroyed);
        editor.putLong("save distance travelled", distanceTravelled);
        editor.putInt("no misses", noMisses);


        editor.putInt("last kills", lastKills);
        editor.putInt("last accuracy", lastAccuracy);
        editor.putInt("last money", lastMoney);
        editor.putInt("last xp", lastXP);
        editor.putBoolean("last complete", lastComplete);

        editor.putBoolean("show ads", showAds);

        editor.putBoolean("bought counterfeiter", boughtCounterfeiter);
        // "bought money" is put again below with the same value. The later put wins, so the two
        // cannot disagree.
        editor.putInt("bought money", startMoney);

        for (int i = 0; i < achievements.length; i++) {
            editor.putBoolean("Achievements" + i, achievements[i]);
        }

        editor.putBoolean("purchase", purchase);

        editor.putInt("gold 20000 purchases", gold20000Bought);
        editor.putInt("gold 50000 purchases", gold50000Bought);
        editor.putInt("gold 125000 purchases", gold300000Bought);

        editor.putInt("bought money", startMoney);
        editor.putInt("bought xp", startXp);

        editor.putInt("xp 1000 purchases", xp1000Bought);
        editor.putInt("xp 3000 purchases", xp3000Bought);
        editor.putInt("xp 10000 purchases", xp10000Bought);
        editor.putBoolean("rated game", ratedGame);

        editor.commit();
    }

    public int getTotalAchievements() {
        return achievements.length;
    }

    /**
     * Counts unlocked flags. The result is between 0 and getTotalAchievements().
     */
    public int getAchievementsCompleted() {
        int count = 0;
        for (int i = 0; i < achievements.length; i++) {
            if (achievements[i]) {
                count++;
            }
        }
        return count;
    }

    public boolean unlockedAchievement(int achievement) {
        // The index must be 0 to 10, or this throws ArrayIndexOutOfBoundsException.
        return achievements[achievement];
    }

    public void setUnlockedAchievement(Achievements.Types achievement) {
        // An achievement is keyed by its enum position, not its name. Only the in-memory flag is
        // set; save() must run for it to persist.
        achievements[achievement.ordinal()] = true;
    }

    public int getLastKills() {
        return lastKills;
    }

    public int getLastAccuracy() {
        return lastAccuracy;
    }

    public int getLastMoney() {
        return lastMoney;
    }

    public int getLastXP() {
        return lastXP;
    }

    public boolean getLastComplete() {
        return lastComplete;
    }

    public void setLastKills(int i) {
        lastKills = i;
    }

    public void setLastAccuracy(int i) {
        lastAccuracy = i;
    }

    public void setLastMoney(int i) {
        lastMoney = i;
    }

    public void setLastXP(int i) {
        lastXP = i;
    }

    public void setLastComplete(boolean b) {
        lastComplete = b;
    }

    public void setNoMisses(int i) {
        noMisses = i;
    }

    public int getNoMisses() {
        return noMisses;
    }

    public long getDistance() {
        return distanceTravelled;
    }

    public void setDistance(long d) {
        distanceTravelled = d;
    }

    public int getKills() {
        // This is the sum of the eleven per-vehicle counters. It is not stored separately, so it
        // always reflects the current counts.
        return bikesDestroyed + jeepsDestroyed + buggiesDestroyed + trucksDestroyed + armourDestroyed + tank1sDestroyed + tank2sDestroyed + sidecardsDestroyed + hueysDestroyed + apachesDestroyed + airplanesDestroyed;
    }

    public int getTotalShots() {
        return totalShots;
    }

    public void setTotalShots(int totalShots) {
        this.totalShots = totalShots;
    }

    public int getTotalHits() {
        return totalHits;
    }

    public void setTotalHits(int totalHits) {
        this.totalHits = totalHits;
    }

    public int getRestarts() {
        return restarts;
    }

    public void setRestarts(int restarts) {
        this.restarts = restarts;
    }

    public int getMoneyGained() {
        return moneyGained;
    }

    public void setMoneyGained(int moneyGained) {
        this.moneyGained = moneyGained;
    }

    public int getMoneySpent() {
        return moneySpent;
    }

    public void setMoneySpent(int moneySpent) {
        this.moneySpent = moneySpent;
    }

    public int getXpEarned() {
        return xpEarned;
    }

    public void setXpEarned(int xpEarned) {
        this.xpEarned = xpEarned;
    }

    public int getXpSpent() {
        return xpSpent;
    }

    public void setXpSpent(int xpSpent) {
        this.xpSpent = xpSpent;
    }

    public int getMilesTravelled() {
        return milesTravelled;
    }

    public void setMilesTravelled(int milesTravelled) {
        this.milesTravelled = milesTravelled;
    }

    public int getGrenadesThrown() {
        return grenadesThrown;
    }

    public void setGrenadesThrown(int grenadesThrown) {
        this.grenadesThrown = grenadesThrown;
    }

    public int getBikesDestroyed() {
        return bikesDestroyed;
    }

    public void setBikesDestroyed(int bikesDestroyed) {
        this.bikesDestroyed = bikesDestroyed;
    }

    public int getJeepsDestroyed() {
        return jeepsDestroyed;
    }

    public void setJeepsDestroyed(int jeepsDestroyed) {
        this.jeepsDestroyed = jeepsDestroyed;
    }

    public int getBuggiesDestroyed() {
        return buggiesDestroyed;
    }

    public void setBuggiesDestroyed(int buggiesDestroyed) {
        this.buggiesDestroyed = buggiesDestroyed;
    }

    public int getTrucksDestroyed() {
        return trucksDestroyed;
    }

    public void setTrucksDestroyed(int trucksDestroyed) {
        this.trucksDestroyed = trucksDestroyed;
    }

    public int getArmourDestroyed() {
        return armourDestroyed;
    }

    public void setArmourDestroyed(int armourDestroyed) {
        this.armourDestroyed = armourDestroyed;
    }

    public int getTank1sDestroyed() {
        return tank1sDestroyed;
    }

    public void setTank1sDestroyed(int tank1sDestroyed) {
        this.tank1sDestroyed = tank1sDestroyed;
    }

    public int getTank2sDestroyed() {
        return tank2sDestroyed;
    }

    public void setTank2sDestroyed(int tank2sDestroyed) {
        this.tank2sDestroyed = tank2sDestroyed;
    }

    public int getSidecardsDestroyed() {
        return sidecardsDestroyed;
    }

    public void setSidecardsDestroyed(int sidecardsDestroyed) {
        this.sidecardsDestroyed = sidecardsDestroyed;
    }

    public int getHueysDestroyed() {
        return hueysDestroyed;
    }

    public void setHueysDestroyed(int hueysDestroyed) {
        this.hueysDestroyed = hueysDestroyed;
    }

    public int getApachesDestroyed() {
        return apachesDestroyed;
    }

    public void setApachesDestroyed(int apachesDestroyed) {
        this.apachesDestroyed = apachesDestroyed;
    }

    public int getAirplanesDestroyed() {
        return airplanesDestroyed;
    }

    public void setAirplanesDestroyed(int airplanesDestroyed) {
        this.airplanesDestroyed = airplanesDestroyed;
    }

    public int getWavesSurvived() {
        return wavesSurvived;
    }

    public void setWavesSurvived(int w) {
        wavesSurvived = w;
    }

    public int getStartExp() {
        return startXp;
    }

    public void setRatedGame(boolean b) {
        ratedGame = b;
    }

    public boolean getRatedGame() {
        return ratedGame;

    }
}
