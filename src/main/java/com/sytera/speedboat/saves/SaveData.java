package com.sytera.speedboat.saves;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.sytera.speedboat.data.Guns;
import com.sytera.speedboat.data.Turrets;

/**
 * Holds the player's progress in memory. Setters change only this copy, and nothing reaches
 * storage until save(Context) is called.
 */
public class SaveData {
	private static SaveData instance;
	private int wave;
	private int grenades;
	private int oil;
	private int accuracyLvl;
	private int clipSizeLvl;
	private int money;
	private int jeepHealth;
	private int maxJeepHealth;
	private int exp;
	private int healthLevel;
	private Turrets.Types currentTurret;
	private Guns.Types currentGun;
	private boolean defender1, defender2, boughtP90, boughtUMP45, boughtFAMAS,
			boughtAK47, boughtM60;
	private boolean boughtMACHINEGUN, boughtFLAMETHROWER, boughtTESLA,
			boughtLAZER, boughtCANNON, boughtMISSILES, boughtROCKETS;

	/**
	 * One instance per process. The context is used only to load on the first call; later calls
	 * ignore it.
	 */
	public static SaveData getInstance(Context c) {
		if (instance == null) {
			instance = new SaveData(c);
		}
		return instance;
	}

	private SaveData(Context context) {
		SharedPreferences settings;
		// Mode 0 is private mode. Every key lives in the "WARZONE" file, which is shared with
		// save() and the video flag methods.
		settings = context.getSharedPreferences("WARZONE", 0);
		exp = settings.getInt("save exp", 0);
		// These are first-run defaults when a key is absent: wave 1, two grenades, one oil and
		// 5000 health.
		wave = settings.getInt("save wave", 1);
		grenades = settings.getInt("save grenade", 2);
		oil = settings.getInt("save oil", 1);
		accuracyLvl = settings.getInt("save accuracy", 0);
		clipSizeLvl = settings.getInt("save clipsize", 0);

		int curTur = settings.getInt("save turret", Turrets.Types.NONE.ordinal());
		// The stored value is an index into values(), so reordering or inserting Turrets.Types
		// constants changes which turret an existing save loads.
		currentTurret = Turrets.Types.values()[curTur];
		int curGun = settings.getInt("save gun", Guns.Types.UZI.ordinal());
		// The same ordinal rule applies here: the order of Guns.Types constants is part of the
		// save format.
		currentGun = Guns.Types.values()[curGun];

		money = settings.getInt("save money", 0);
		jeepHealth = settings.getInt("save jeep health", 5000);
		maxJeepHealth = settings.getInt("save max jeep health", 5000);
		healthLevel = settings.getInt("save health level", 0);
		defender1 = settings.getBoolean("save defender1", false);
		defender2 = settings.getBoolean("save defender2", false);
		boughtP90 = settings.getBoolean("save p90", false);
		boughtUMP45 = settings.getBoolean("save ump45", false);
		boughtFAMAS = settings.getBoolean("save famas", false);
		boughtAK47 = settings.getBoolean("save ak47", false);
		boughtM60 = settings.getBoolean("save m60", false);
		boughtMACHINEGUN = settings.getBoolean("save machinegun", false);
		boughtFLAMETHROWER = settings.getBoolean("save flamethrower", false);
		boughtTESLA = settings.getBoolean("save tesla", false);
		boughtLAZER = settings.getBoolean("save lazer", false);
		boughtCANNON = settings.getBoolean("save cannon", false);
		boughtMISSILES = settings.getBoolean("save missiles", false);
		boughtROCKETS = settings.getBoolean("save rockets", false);
	}

	public void save(Context context) {
		SharedPreferences settings;
		Editor editor;
		settings = context.getSharedPreferences("WARZONE", 0);
		editor = settings.edit();

		editor.putInt("save exp", exp);
		editor.putInt("save wave", wave);
		editor.putInt("save grenade", grenades);
		editor.putInt("save oil", oil);
		editor.putInt("save accuracy", accuracyLvl);
		editor.putInt("save clipsize", clipSizeLvl);
		// Written as an ordinal to match the constructor's read. Key strings here and in the
		// constructor must stay identical.
		editor.putInt("save turret", currentTurret.ordinal());
		editor.putInt("save gun", currentGun.ordinal());
		editor.putInt("save money", money);
		editor.putInt("save jeep health", jeepHealth);
		editor.putInt("save max jeep health", maxJeepHealth);
		editor.putInt("save health level", healthLevel);
		editor.putBoolean("save defender1", defender1);
		editor.putBoolean("save defender2", defender2);
		editor.putBoolean("save p90", boughtP90);
		editor.putBoolean("save ump45", boughtUMP45);
		editor.putBoolean("save famas", boughtFAMAS);
		editor.putBoolean("save ak47", boughtAK47);
		editor.putBoolean("save m60", boughtM60);
		editor.putBoolean("save machinegun", boughtMACHINEGUN);
		editor.putBoolean("save flamethrower", boughtFLAMETHROWER);
		editor.putBoolean("save tesla", boughtTESLA);
		editor.putBoolean("save lazer", boughtLAZER);
		editor.putBoolean("save cannon", boughtCANNON);
		editor.putBoolean("save missiles", boughtMISSILES);
		editor.putBoolean("save rockets", boughtROCKETS);

		// commit writes synchronously on the calling thread. Its boolean result is not checked.
		editor.commit();
	}

	public boolean hasBoughtTurret(Turrets.Types turret) {
		boolean hasBoughtTurret = false;
		// Types with no bought flag, such as NONE, fall through and report false.
		switch (turret) {
		case MACHINE_GUN:
			hasBoughtTurret = boughtMACHINEGUN;
			break;

		case FLAME_THROWER:
			hasBoughtTurret = boughtFLAMETHROWER;
			break;

		case TESLA:
			hasBoughtTurret = boughtTESLA;
			break;
		case LAZER:
			hasBoughtTurret = boughtLAZER;
			break;
		case CANNON:
			hasBoughtTurret = boughtCANNON;
			break;

		case MISSILE:
			hasBoughtTurret = boughtMISSILES;
			break;

		case ROCKETS:
			hasBoughtTurret = boughtROCKETS;
			break;
		}

		return hasBoughtTurret;
	}

	public void setBoughtTurret(Turrets.Types turret, boolean bought) {
		// Types with no bought flag are left unchanged.
		switch (turret) {
		case MACHINE_GUN:
			boughtMACHINEGUN = bought;
			break;

		case FLAME_THROWER:
			boughtFLAMETHROWER = bought;
			break;

		case TESLA:
			boughtTESLA = bought;
			break;
		case LAZER:
			boughtLAZER = bought;
			break;
		case CANNON:
			boughtCANNON = bought;
			break;

		case MISSILE:
			boughtMISSILES = bought;
			break;

		case ROCKETS:
			boughtROCKETS = bought;
			break;
		}

	}

	public boolean hasBoughtGun(Guns.Types turret) {
		boolean hasBoughtGun = false;
		switch (turret) {
		case UZI:
			// yes we carry an uzi no matter what
			hasBoughtGun = true;
			break;
		case P90:
			hasBoughtGun = boughtP90;
			break;

		case UMP45:
			hasBoughtGun = boughtUMP45;
			break;

		case FAMAS:
			hasBoughtGun = boughtFAMAS;
			break;
		case AK47:
			hasBoughtGun = boughtAK47;
			break;
		case M60:
			hasBoughtGun = boughtM60;
			break;
		}

		return hasBoughtGun;
	}

	public void setBoughtGun(Guns.Types turret, boolean bought) {
		// UZI has no flag, so setting it does nothing. hasBoughtGun always reports it as owned.
		switch (turret) {
		case P90:
			boughtP90 = bought;
			break;

		case UMP45:
			boughtUMP45 = bought;
			break;

		case FAMAS:
			boughtFAMAS = bought;
			break;
		case AK47:
			boughtAK47 = bought;
			break;
		case M60:
			boughtM60 = bought;
			break;
		}

	}

	public int getWave() {
		return wave;
	}

	public void setWave(int wave) {
		this.wave = wave;
	}

	public int getGrenades() {
		return grenades;
	}

	public void setGrenades(int grenades) {
		this.grenades = grenades;
	}

	public int getOil() {
		return oil;
	}

	public void setOil(int oil) {
		this.oil = oil;
	}

	public int getAccuracyLvl() {
		return accuracyLvl;
	}

	public void setAccuracyLvl(int accuracyLvl) {
		this.accuracyLvl = accuracyLvl;
	}

	public int getClipSizeLvl() {
		return clipSizeLvl;
	}

	public void setClipSizeLvl(int clipSizeLvl) {
		this.clipSizeLvl = clipSizeLvl;
	}

	public Turrets.Types getCurrentTurret() {
		return currentTurret;
	}

	public void setCurrentTurret(Turrets.Types currentTurret) {
		this.currentTurret = currentTurret;
	}

	public Guns.Types getCurrentGun() {
		return currentGun;
	}

	public void setCurrentGun(Guns.Types currentGun) {
		this.currentGun = currentGun;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getJeepHealth() {
		return jeepHealth;
	}

	public void setJeepHealth(int jeepHealth) {
		this.jeepHealth = jeepHealth;

		// Only an upper clamp is applied. For example, with a max of 5000, setting 6200 stores
		// 5000.
		if (this.jeepHealth > maxJeepHealth) {
			this.jeepHealth = maxJeepHealth;
		}

	}

	public int getMaxJeepHealth() {
		return maxJeepHealth;
	}

	/**
	 * Changing the maximum does not re-clamp the current health; only setJeepHealth clamps.
	 */
	public void setMaxJeepHealth(int maxJeepHealth) {
		this.maxJeepHealth = maxJeepHealth;
	}

	public boolean isDefender1() {
		return defender1;
	}

	public void setDefender1(boolean defender1) {

		this.defender1 = defender1;
	}

	public boolean isDefender2() {
		return defender2;
	}

	public void setDefender2(boolean defender2) {

		this.defender2 = defender2;
	}

	public boolean isBoughtP90() {
		return boughtP90;
	}

	public void setBoughtP90(boolean boughtP90) {

		this.boughtP90 = boughtP90;
	}

	public boolean isBoughtUMP45() {
		return boughtUMP45;
	}

	public void setBoughtUMP45(boolean boughtUMP45) {
		this.boughtUMP45 = boughtUMP45;
	}

	public boolean isBoughtFAMAS() {
		return boughtFAMAS;
	}

	public void setBoughtFAMAS(boolean boughtFAMAS) {
		this.boughtFAMAS = boughtFAMAS;
	}

	public boolean isBoughtAK47() {
		return boughtAK47;
	}

	public void setBoughtAK47(boolean boughtAK47) {
		this.boughtAK47 = boughtAK47;
	}

	public boolean isBoughtM60() {
		return boughtM60;
	}

	public void setBoughtM60(boolean boughtM60) {
		this.boughtM60 = boughtM60;
	}
	
	public void setExp(int exp) {
		this.exp =exp;
	}
	
	public int getExp() {
		return exp;
	}
	
	/**
	 * Returns the same field that setHealthLevel writes.
	 */
	public int getIncreaseHealthLevel() {
		return healthLevel;
	}
	
	public void setHealthLevel(int lvl) {
		healthLevel = lvl;
	}
	
	
	/**
	 * UZI is left out, since hasBoughtGun always treats it as owned.
	 */
	public boolean hasAllGuns() {
		return (boughtAK47 && boughtFAMAS && boughtM60 && boughtP90 && boughtUMP45);
	}
	
	
	/**
	 * Read straight from preferences rather than from this instance. save() never writes this key.
	 */
	public boolean HasWatchedVideo(Context context)
	{
		SharedPreferences settings;
		settings = context.getSharedPreferences("WARZONE", 0);
		return settings.getBoolean("WatchedVideo", false);
	}
	
	/**
	 * Can only set the flag to true. It commits at once, independent of save().
	 */
	public void SetWatchedVideo(Context context)
	{
		SharedPreferences settings;
		Editor editor;
		settings = context.getSharedPreferences("WARZONE", 0);
		editor = settings.edit();
		editor.putBoolean("WatchedVideo", true);
		editor.commit();
	}
	
	

}
