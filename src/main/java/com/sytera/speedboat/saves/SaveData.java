/*
 * Keeps the player's progress in one shared object. When first created, it loads every value from
 * the app's private SharedPreferences. Game code then reads and changes that in-memory copy
 * through getters and setters, and save writes the whole set back. Changes made between loading
 * and save exist only in memory, so callers must call save to keep them. Weapon ownership is one
 * flag per gun or turret, reached through typed lookup methods that switch on the enum. The
 * watched-video flag stands apart: it is read and written straight to storage, outside that load
 * and save cycle.
 */
package com.sytera.speedboat.saves;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.sytera.speedboat.data.Guns;
import com.sytera.speedboat.data.Settings;
import com.sytera.speedboat.data.Turrets;

public class SaveData {
	/**
	 * Built on the first getInstance call; every later call returns this same object.
	 */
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
	 * The Context passed on the first call is the one whose preferences are loaded. Later calls
	 * ignore their argument and never reload from storage.
	 */
	public static SaveData getInstance(Context c) {
		if (instance == null) {
			instance = new SaveData(c);
		}
		return instance;
	}

	private SaveData(Context context) {
		SharedPreferences settings;
		// Every key lives in the "WARZONE" file, which is shared with
		// save() and the video flag methods.
		settings = context.getSharedPreferences(Settings.PREFS_NAME, Context.MODE_PRIVATE);
		// Defaults apply when a key is absent. A new player starts at wave 1 with 2 grenades, 1
		// oil, no money, no upgrades and 5000 of 5000 jeep health.
		exp = settings.getInt(Settings.SAVE_EXP, 0);
		wave = settings.getInt(Settings.SAVE_WAVE, 1);
		grenades = settings.getInt(Settings.SAVE_GRENADE, 2);
		oil = settings.getInt(Settings.SAVE_OIL, 1);
		accuracyLvl = settings.getInt(Settings.SAVE_ACCURACY, 0);
		clipSizeLvl = settings.getInt(Settings.SAVE_CLIPSIZE, 0);

		// Turret and gun are stored as enum ordinals, so a saved number depends on declaration
		// order in Turrets.Types and Guns.Types. Reordering either enum changes which type an old
		// save maps to. A stored ordinal past the end of values() throws when indexed.
		int curTur = settings.getInt(Settings.SAVE_TURRET, Turrets.Types.NONE.ordinal());
		currentTurret = Turrets.Types.values()[curTur];
		int curGun = settings.getInt(Settings.SAVE_GUN, Guns.Types.UZI.ordinal());
		currentGun = Guns.Types.values()[curGun];

		money = settings.getInt(Settings.SAVE_MONEY, 0);
		// Loaded exactly as stored, without the clamp that setJeepHealth applies.
		jeepHealth = settings.getInt(Settings.SAVE_JEEPHEALTH, 5000);
		maxJeepHealth = settings.getInt(Settings.SAVE_MAXJEEPHEALTH, 5000);
		healthLevel = settings.getInt(Settings.SAVE_HEALTHLEVEL, 0);
		defender1 = settings.getBoolean(Settings.SAVE_DEFENDER1, false);
		defender2 = settings.getBoolean(Settings.SAVE_DEFENDER2, false);
		boughtP90 = settings.getBoolean(Settings.SAVE_P90, false);
		boughtUMP45 = settings.getBoolean(Settings.SAVE_UMP45, false);
		boughtFAMAS = settings.getBoolean(Settings.SAVE_FAMAS, false);
		boughtAK47 = settings.getBoolean(Settings.SAVE_AK47, false);
		boughtM60 = settings.getBoolean(Settings.SAVE_M60, false);
		boughtMACHINEGUN = settings.getBoolean(Settings.SAVE_MACHINEGUN, false);
		boughtFLAMETHROWER = settings.getBoolean(Settings.SAVE_FLAMETHROWER, false);
		boughtTESLA = settings.getBoolean(Settings.SAVE_TESLA, false);
		boughtLAZER = settings.getBoolean(Settings.SAVE_LAZER, false);
		boughtCANNON = settings.getBoolean(Settings.SAVE_CANNON, false);
		boughtMISSILES = settings.getBoolean(Settings.SAVE_MISSILES, false);
		boughtROCKETS = settings.getBoolean(Settings.SAVE_ROCKETS, false);
	}

	/**
	 * Writes every field through one editor, so storage matches memory after the call. commit
	 * blocks the calling thread until the write finishes. The watched-video flag is not written
	 * here.
	 */
	public void save(Context context) {
		SharedPreferences settings;
		Editor editor;
		settings = context.getSharedPreferences(Settings.PREFS_NAME, Context.MODE_PRIVATE);
		editor = settings.edit();

		editor.putInt(Settings.SAVE_EXP, exp);
		editor.putInt(Settings.SAVE_WAVE, wave);
		editor.putInt(Settings.SAVE_GRENADE, grenades);
		editor.putInt(Settings.SAVE_OIL, oil);
		editor.putInt(Settings.SAVE_ACCURACY, accuracyLvl);
		editor.putInt(Settings.SAVE_CLIPSIZE, clipSizeLvl);
		// currentTurret and currentGun must be non-null here because ordinal() is called on them.
		// This encoding must stay in step with the values()[n] lookup in the constructor.
		editor.putInt(Settings.SAVE_TURRET, currentTurret.ordinal());
		editor.putInt(Settings.SAVE_GUN, currentGun.ordinal());
		editor.putInt(Settings.SAVE_MONEY, money);
		editor.putInt(Settings.SAVE_JEEPHEALTH, jeepHealth);
		editor.putInt(Settings.SAVE_MAXJEEPHEALTH, maxJeepHealth);
		editor.putInt(Settings.SAVE_HEALTHLEVEL, healthLevel);
		editor.putBoolean(Settings.SAVE_DEFENDER1, defender1);
		editor.putBoolean(Settings.SAVE_DEFENDER2, defender2);
		editor.putBoolean(Settings.SAVE_P90, boughtP90);
		editor.putBoolean(Settings.SAVE_UMP45, boughtUMP45);
		editor.putBoolean(Settings.SAVE_FAMAS, boughtFAMAS);
		editor.putBoolean(Settings.SAVE_AK47, boughtAK47);
		editor.putBoolean(Settings.SAVE_M60, boughtM60);
		editor.putBoolean(Settings.SAVE_MACHINEGUN, boughtMACHINEGUN);
		editor.putBoolean(Settings.SAVE_FLAMETHROWER, boughtFLAMETHROWER);
		editor.putBoolean(Settings.SAVE_TESLA, boughtTESLA);
		editor.putBoolean(Settings.SAVE_LAZER, boughtLAZER);
		editor.putBoolean(Settings.SAVE_CANNON, boughtCANNON);
		editor.putBoolean(Settings.SAVE_MISSILES, boughtMISSILES);
		editor.putBoolean(Settings.SAVE_ROCKETS, boughtROCKETS);

		editor.commit();
	}

	/**
	 * Maps each turret type to its flag. Any type without a case, such as NONE, leaves the result
	 * at false.
	 */
	public boolean hasBoughtTurret(Turrets.Types turret) {
		boolean hasBoughtTurret = false;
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

	/**
	 * Types without a case, such as NONE, change nothing. The new flag stays in memory until save
	 * is called.
	 */
	public void setBoughtTurret(Turrets.Types turret, boolean bought) {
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

	/**
	 * UZI needs no stored flag. Any other type without a case returns false.
	 */
	public boolean hasBoughtGun(Guns.Types gun) {
		boolean hasBoughtGun = false;
		switch (gun) {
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

	/**
	 * There is no UZI case, because hasBoughtGun always reports UZI as owned, so a call for UZI
	 * has no effect.
	 */
	public void setBoughtGun(Guns.Types gun, boolean bought) {
		switch (gun) {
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

	/**
	 * Clamps to the current maximum: with maxJeepHealth 5000, setJeepHealth(6200) stores 5000.
	 * There is no lower bound, so a negative value is stored as given.
	 */
	public void setJeepHealth(int jeepHealth) {
		this.jeepHealth = jeepHealth;

		if (this.jeepHealth > maxJeepHealth) {
			this.jeepHealth = maxJeepHealth;
		}

	}

	public int getMaxJeepHealth() {
		return maxJeepHealth;
	}

	/**
	 * Does not adjust jeepHealth. Lowering the max from 5000 to 4000 leaves a current 4500 above
	 * it until setJeepHealth runs again.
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
	 * Returns the same healthLevel that setHealthLevel writes and save stores.
	 */
	public int getIncreaseHealthLevel() {
		return healthLevel;
	}
	
	public void setHealthLevel(int lvl) {
		healthLevel = lvl;
	}
	
	
	/**
	 * Tests only the five purchasable guns. UZI is always owned according to hasBoughtGun, so it
	 * takes no part.
	 */
	public boolean hasAllGuns() {
		return (boughtAK47 && boughtFAMAS && boughtM60 && boughtP90 && boughtUMP45);
	}
	
	
	/**
	 * Reads from storage on every call rather than from a field, so it reflects SetWatchedVideo at
	 * once, whether or not save has run.
	 */
	public boolean HasWatchedVideo(Context context)
	{
		SharedPreferences settings;
		settings = context.getSharedPreferences(Settings.PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean("WatchedVideo", false);
	}
	
	/**
	 * Only ever sets the flag to true and commits immediately; nothing in this class clears it.
	 */
	public void SetWatchedVideo(Context context)
	{
		SharedPreferences settings;
		Editor editor;
		settings = context.getSharedPreferences(Settings.PREFS_NAME, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putBoolean("WatchedVideo", true);
		editor.commit();
	}
	
	

}
