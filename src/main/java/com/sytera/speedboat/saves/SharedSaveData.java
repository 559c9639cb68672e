/*
 * Keeps the game's lifetime statistics, achievement flags, last-run summary, purchase counts and
 * ad and rating flags in one lazily created instance, backed by the SharedPreferences file named
 * by Settings.PREFS_NAME. The private constructor reads every value from that file once, on the
 * first getInstance call; after that, getters and setters change only the in-memory fields.
 * Changes reach storage only when save(context) writes every field back in one commit. The
 * purchase helpers and setBoughtCounterfeiter call save themselves, and the add-start methods
 * first bump the separate money or experience key in the same file.
 */
package com.sytera.speedboat.saves;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytera.speedboat.data.Achievements;
import com.sytera.speedboat.data.Settings;

public class SharedSaveData {

    /**
     * Created by the first getInstance call and then reused, so every caller shares one set of
     * counters for the life of the process.
     */
    private static SharedSaveData instance;

    /**
     * Public, so code can set it directly, but a direct assignment is stored only when save runs
     * later.
     */
    public boolean boughtCounterfeiter = false;
    /**
     * Starts true and is loaded with true when no value is stored; hideAds, the add-start purchase
     * methods and setBoughtCounterfeiter are the only places here that clear it.
     */
    private boolean showAds = true;
    private int startMoney = 0;
    private int startXp = 0;
    /**
     * The field starts false, but the constructor loads true when the PURCHASE key has never been
     * written.
     */
    private boolean purchase = false;

    /**
     * Eleven flags, one per Achievements.Types ordinal, each stored under the key
     * Settings.ACHIEVEMENTS followed by its index (for example index 3 uses ACHIEVEMENTS + "3");
     * adding a type without growing this array makes setUnlockedAchievement throw.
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

    /**
     * Lifetime counters across all runs; getKills adds up the eleven destroyed-vehicle counters
     * from bikesDestroyed through airplanesDestroyed.
     */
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

    /**
     * Stored with putLong/getLong, unlike milesTravelled, which is a separate int counter.
     */
    private long distanceTravelled;

    private int noMisses;

    /**
     * Summary of the most recent run, overwritten through the setLast methods and stored on the
     * next save.
     */
    private int lastKills,
            lastAccuracy,
            lastMoney,
            lastXP;

    private boolean lastComplete;

    /**
     * Counts of each gold and experience pack bought; getStartMoney derives the money bonus from
     * the three gold counts.
     */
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


    /**
     * Computed from pack counts rather than returned from the startMoney field: for example 1 of
     * the first pack and 2 of the third give 1×20000 + 2×125000 = 270000; with no packs it returns
     * 0.
     */
    public int getStartMoney() {
        return (gold20000Bought * 20000 + gold50000Bought * 50000 + gold300000Bought * 125000);
    }


    /**
     * Changes only the in-memory flag; the hidden state is lost on restart unless save runs
     * afterwards.
     */
    public void hideAds() {
        showAds = false;
    }

    /**
     * Called with a purchase amount: it raises the in-memory startMoney, adds val to the stored
     * SAVE_MONEY balance, turns ads off, then saves everything else.
     */
    public void addStartMoney(int val, Context context) {
        startMoney += val;
        SharedPreferences settings = context.getSharedPreferences(Settings.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // A read-then-write on the stored balance: with SAVE_MONEY at 500 and val 20000 the key
        // becomes 20500, or just val when the key is absent.
        editor.putInt(Settings.SAVE_MONEY, settings.getInt(Settings.SAVE_MONEY, 0) + val);
        // Committed first and as its own edit because save does not write SAVE_MONEY; the later
        // save leaves this value in place.
        editor.commit();
        showAds = false;
        // Stores startMoney under BOUGHT_MONEY and the cleared ad flag along with every other
        // field.
        save(context);
    }

    /**
     * Same stored experience increment as addStartXP, but ads stay as they are, because the reward
     * comes from an achievement and not from a purchase.
     */
    public void addStartXPFromAchievement(int val, Context context) {
        startXp += val;
        SharedPreferences settings = context.getSharedPreferences(Settings.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(Settings.SAVE_EXP, settings.getInt(Settings.SAVE_EXP, 0) + val);
        editor.commit();
        // SaveData.save writes its own copy over "save exp", so that copy gets the reward too.
        SaveData.getInstance(context).setExp(SaveData.getInstance(context).getExp() + val);
        save(context);
    }

    /**
     * Purchase path for experience: raises startXp, adds val to the stored SAVE_EXP value (absent
     * counts as 0), turns ads off and saves; it does not update the SaveData copy that
     * addStartXPFromAchievement updates.
     */
    public void addStartXP(int val, Context context) {
        startXp += val;
        SharedPreferences settings = context.getSharedPreferences(Settings.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(Settings.SAVE_EXP, settings.getInt(Settings.SAVE_EXP, 0) + val);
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
     * Marks the counterfeiter purchase and turns off ads, then saves at once so both flags outlast
     * a restart.
     */
    public void setBoughtCounterfeiter(Context context) {
        boughtCounterfeiter = true;
        showAds = false;
        save(context);
    }

    /**
     * Only the first call reads storage, so a later context is ignored; values written to the file
     * by other code after that are not reloaded into this instance.
     */
    public static SharedSaveData getInstance(Context c) {
        if (instance == null)
            instance = new SharedSaveData(c);
        return instance;
    }

    /**
     * Every missing key falls back to the default passed here: 0 for counters, false for flags,
     * except lastComplete, showAds and purchase, which default to true.
     */
    private SharedSaveData(Context context) {
        // Every key read here must match the one written in
        // save(), or the value falls back to its default on the next launch.
        SharedPreferences settings = context.getSharedPreferences(Settings.PREFS_NAME, Context.MODE_PRIVATE);

        wavesSurvived = settings.getInt(Settings.WAVES_SURVIVED, 0);
        totalShots = settings.getInt(Settings.SHARED_SHOTS, 0);
        totalHits = settings.getInt(Settings.SHARED_HITS, 0);
        restarts = settings.getInt(Settings.SHARED_RESTARTS, 0);
        moneyGained = settings.getInt(Settings.SHARED_MONEY_GAINED, 0);
        moneySpent = settings.getInt(Settings.SHARED_MONEY_SPENT, 0);
        xpEarned = settings.getInt(Settings.SHARED_XP_GAINED, 0);
        xpSpent = settings.getInt(Settings.SHARED_XP_SPENT, 0);
        milesTravelled = settings.getInt(Settings.SHARED_MILES, 0);
        grenadesThrown = settings.getInt(Settings.SHARED_GRENADES, 0);
        bikesDestroyed = settings.getInt(Settings.SHARED_KILL_BIKES, 0);
        jeepsDestroyed = settings.getInt(Settings.SHARED_KILL_JEEPS, 0);
        buggiesDestroyed = settings.getInt(Settings.SHARED_KILL_BUGGY, 0);
        trucksDestroyed = settings.getInt(Settings.SHARED_KILL_TRUCK, 0);
        armourDestroyed = settings.getInt(Settings.SHARED_KILL_ARMOUR, 0);
        tank1sDestroyed = settings.getInt(Settings.SHARED_KILL_TANK1, 0);
        tank2sDestroyed = settings.getInt(Settings.SHARED_KILL_TANK2, 0);
        sidecardsDestroyed = settings.getInt(Settings.SHARED_KILL_SIDECAR, 0);
        hueysDestroyed = settings.getInt(Settings.SHARED_KILL_HUEY, 0);
        apachesDestroyed = settings.getInt(Settings.SHARED_KILL_APACHE, 0);
        airplanesDestroyed = settings.getInt(Settings.SHARED_KILL_AIRPLANE, 0);
        distanceTravelled = settings.getLong(Settings.SHARED_DISTANCE, 0);
        noMisses = settings.getInt(Settings.SHARED_NO_MISSES, 0);


        lastKills = settings.getInt(Settings.LAST_KILLS, 0);
        lastAccuracy = settings.getInt(Settings.LAST_ACCURACY, 0);
        lastMoney = settings.getInt(Settings.LAST_MONEY, 0);
        lastXP = settings.getInt(Settings.LAST_XP, 0);
        lastComplete = settings.getBoolean(Settings.LAST_COMPLETE, true);

        // Reads exactly achievements.length flags, so keys for indexes past the array are ignored.
        for (int i = 0; i < achievements.length; i++) {
            achievements[i] = settings.getBoolean(Settings.ACHIEVEMENTS + i, false);
        }

        boughtCounterfeiter = settings.getBoolean(Settings.BOUGHT_COUNTERFEITER, false);
        startMoney = settings.getInt(Settings.BOUGHT_MONEY, 0);
        startXp = settings.getInt(Settings.BOUGHT_XP, 0);

        showAds = settings.getBoolean(Settings.SHOW_ADS, true);

        purchase = settings.getBoolean(Settings.PURCHASE, true);
        gold20000Bought = settings.getInt(Settings.GOLD20000, 0);
        gold50000Bought = settings.getInt(Settings.GOLD50000, 0);
        // The third gold count is stored under GOLD125000, which matches the 125000 used per pack
        // in getStartMoney.
        gold300000Bought = settings.getInt(Settings.GOLD125000, 0);

        xp1000Bought = settings.getInt(Settings.XP1000, 0);
        xp3000Bought = settings.getInt(Settings.XP3000, 0);
        xp10000Bought = settings.getInt(Settings.XP10000, 0);

        ratedGame = settings.getBoolean(Settings.RATED_GAME, false);

    }

    /**
     * Writes every field in one editor and commits once, so either all of these keys change
     * together or none do; commit runs synchronously on the calling thread.
     */
    public void save(Context context) {
        SharedPreferences settings = context.getSharedPreferences(Settings.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt(Settings.WAVES_SURVIVED, wavesSurvived);
        editor.putInt(Settings.SHARED_SHOTS, totalShots);
        editor.putInt(Settings.SHARED_HITS, totalHits);
        editor.putInt(Settings.SHARED_RESTARTS, restarts);
        editor.putInt(Settings.SHARED_MONEY_GAINED, moneyGained);
        editor.putInt(Settings.SHARED_MONEY_SPENT, moneySpent);
        editor.putInt(Settings.SHARED_XP_GAINED, xpEarned);
        editor.putInt(Settings.SHARED_XP_SPENT, xpSpent);
        editor.putInt(Settings.SHARED_MILES, milesTravelled);
        editor.putInt(Settings.SHARED_GRENADES, grenadesThrown);
        editor.putInt(Settings.SHARED_KILL_BIKES, bikesDestroyed);
        editor.putInt(Settings.SHARED_KILL_JEEPS, jeepsDestroyed);
        editor.putInt(Settings.SHARED_KILL_BUGGY, buggiesDestroyed);
        editor.putInt(Settings.SHARED_KILL_TRUCK, trucksDestroyed);
        editor.putInt(Settings.SHARED_KILL_ARMOUR, armourDestroyed);
        editor.putInt(Settings.SHARED_KILL_TANK1, tank1sDestroyed);
        editor.putInt(Settings.SHARED_KILL_TANK2, tank2sDestroyed);
        editor.putInt(Settings.SHARED_KILL_SIDECAR, sidecardsDestroyed);
        editor.putInt(Settings.SHARED_KILL_HUEY, hueysDestroyed);
        editor.putInt(Settings.SHARED_KILL_APACHE, apachesDestroyed);
        editor.putInt(Settings.SHARED_KILL_AIRPLANE, airplanesDestroyed);
        // Uses putLong to match the getLong read in the constructor; reading a long key with
        // getInt would throw a ClassCastException.
        editor.putLong(Settings.SHARED_DISTANCE, distanceTravelled);
        editor.putInt(Settings.SHARED_NO_MISSES, noMisses);


        editor.putInt(Settings.LAST_KILLS, lastKills);
        editor.putInt(Settings.LAST_ACCURACY, lastAccuracy);
        editor.putInt(Settings.LAST_MONEY, lastMoney);
        editor.putInt(Settings.LAST_XP, lastXP);
        editor.putBoolean(Settings.LAST_COMPLETE, lastComplete);

        editor.putBoolean(Settings.SHOW_ADS, showAds);

        editor.putBoolean(Settings.BOUGHT_COUNTERFEITER, boughtCounterfeiter);
        editor.putInt(Settings.BOUGHT_MONEY, startMoney);

        // Writes the same ACHIEVEMENTS + index keys the constructor reads, so the order of
        // Achievements.Types must stay fixed or stored unlocks move to other achievements.
        for (int i = 0; i < achievements.length; i++) {
            editor.putBoolean(Settings.ACHIEVEMENTS + i, achievements[i]);
        }

        editor.putBoolean(Settings.PURCHASE, purchase);

        editor.putInt(Settings.GOLD20000, gold20000Bought);
        editor.putInt(Settings.GOLD50000, gold50000Bought);
        editor.putInt(Settings.GOLD125000, gold300000Bought);

        editor.putInt(Settings.BOUGHT_MONEY, startMoney);
        editor.putInt(Settings.BOUGHT_XP, startXp);

        editor.putInt(Settings.XP1000, xp1000Bought);
        editor.putInt(Settings.XP3000, xp3000Bought);
        editor.putInt(Settings.XP10000, xp10000Bought);
        editor.putBoolean(Settings.RATED_GAME, ratedGame);

        // SAVE_MONEY and SAVE_EXP are not in this editor, so a save never overwrites the balances
        // the add-start methods bump.
        editor.commit();
    }

    public int getTotalAchievements() {
        return achievements.length;
    }

    /**
     * Counts the true flags in one pass; with none unlocked it returns 0 out of
     * getTotalAchievements, which is 11.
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

    /**
     * Takes a raw index that must be in the range 0 to 10; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public boolean unlockedAchievement(int achievement) {
        return achievements[achievement];
    }

    /**
     * Sets the flag only in memory; it is stored with the next save.
     */
    public void setUnlockedAchievement(Achievements.Types achievement) {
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

    /**
     * These setters, like the statistic setters below, change only memory and need a later save to
     * be stored.
     */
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

    /**
     * Adds up the eleven vehicle counters in int arithmetic, so wavesSurvived, shots and grenades
     * are not part of the total.
     */
    public int getKills() {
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

    /**
     * Returns the experience total that the add-start methods raise and that save stores under
     * BOUGHT_XP.
     */
    public int getStartExp() {
        return startXp;
    }

    /**
     * Changes only memory; the RATED_GAME key is written on the next save.
     */
    public void setRatedGame(boolean b) {
        ratedGame = b;
    }

    public boolean getRatedGame() {
        return ratedGame;

    }
}
