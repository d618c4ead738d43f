/*
 * Stores the player's settings, User state, market prices and a save timestamp as key/value
 * entries in the ewar_pref EnhSP store. Each method fetches the store again by PREF_NAME, then
 * either reads with a fallback default or writes through an Editor and commits. save and load form
 * a pair: load rebuilds a User from the keys save writes and uses defaults for any missing key.
 * The timestamp methods compare the stored millisecond time with System.currentTimeMillis.
 */
package com.syvadex.db;

import android.content.Context;
import android.widget.Toast;

import com.syvadex.ew.entitys.Cost;
import com.syvadex.ew.entitys.User;

public class UserHelper {

	public static final String PREF_NAME = "ewar_pref";
	public static final String FIRST = "first_launch";
	public static final String MUSIC = "music", SOUND = "sound", ID = "idUser",
			NAME = "name", LEVEL="level", EXP="exprience";
	public static final String MONEY = "money", GOLD = "gold", FOOD = "food",
			TECH = "tech", COGS = "cogs", FOOD_PRICE = "foodPrice",
			TECH_PRICE = "techPrice", COGS_PRICE = "cogsPrice";
	public static final String NB_SOLDAT = "nb_soldat", NB_TANK = "nb_tank",
			NB_PLANE = "nb_plane", NB_SHIP = "nb_ship", NB_SPY = "nb_spy";
	public static final String Time = "last_time";
	/**
	 * In milliseconds. getSpantTime reports -1 for gaps up to this length.
	 */
	public static final long MinTime = 10;

	/**
	 * load always reads lock0 to lock6, while save writes as many lock keys as the User's array
	 * holds.
	 */
	public int NBLOCKS = 7;
	public static final String SLOTS = "slots";
	public static final String LOCK = "lock";

	private EnhSP pref;
	 
	Context ctx;

	public UserHelper(Context ctx) {

		this.ctx = ctx;

	}

	public Boolean getSound() {
		pref = EnhSP.getPreferences(PREF_NAME, ctx);
		return pref.getBoolean(SOUND, true);

	}

	public Boolean getMusic() {
		pref = EnhSP.getPreferences(PREF_NAME, ctx);
		return pref.getBoolean(MUSIC, true);

	}

	public void setSound(Boolean b) {
		pref = EnhSP.getPreferences(PREF_NAME, ctx);

		EnhSP.Editor e = pref.edit();
		e.putBoolean(SOUND, b);
		e.commit();
	}

	public void setMusic(Boolean b) {
		pref = EnhSP.getPreferences(PREF_NAME, ctx);
		EnhSP.Editor e = pref.edit();
		e.putBoolean(MUSIC, b);
		e.commit();
	}

	public void save(User u) {
		pref = EnhSP.getPreferences(PREF_NAME, ctx);
		EnhSP.Editor e = pref.edit();
		e.putString(ID, u.getId());
		e.putString(NAME, u.getName());
		e.putDouble(MONEY, u.getMoney());
		e.putDouble(GOLD, u.getGold());
		e.putDouble(FOOD, u.getFfood());
		e.putDouble(TECH, u.getFtech());
		e.putDouble(COGS, u.getFcogs());
		e.putInt(LEVEL, u.getLevel());
		e.putInt(NB_SOLDAT, u.getNbSoldier());
		e.putInt(NB_TANK, u.getNbTanks());
		e.putInt(NB_PLANE, u.getNbPlane());
		e.putInt(NB_SHIP, u.getNbShips());
		e.putInt(NB_SPY, u.getNbSpy());
		e.putInt(SLOTS, u.getSlots());
		e.putDouble(EXP, u.getExperience());

		// Each lock is stored under LOCK plus its index, for example lock0, lock1.
		Boolean[] l = u.getLocks();

		for (int i = 0; i < l.length; i++) {
			e.putBoolean(LOCK + i, l[i]);
		}

		e.commit();
	}

	public User load() {
		User u = new User();
		pref = EnhSP.getPreferences(PREF_NAME, ctx);

		// Defaults for a fresh install: id "0", name "user", zero resources, level 0 and 13 slots.
		u.setId(pref.getString(ID, "0"));
		u.setName(pref.getString(NAME, "user"));
		u.setMoney(pref.getDouble(MONEY, 0));
		u.setGold(pref.getDouble(GOLD, 0));
		u.setFood(pref.getDouble(FOOD, 0));
		u.setCogs(pref.getDouble(COGS, 0));
		u.setTech(pref.getDouble(TECH, 0));
		u.setLevel(pref.getInt(LEVEL,0));

		u.setSlots(pref.getInt(SLOTS, 13));

		u.setNbSoldier(pref.getInt(NB_SOLDAT, 0));
		u.setNbTanks(pref.getInt(NB_TANK, 0));
		u.setNbPlane(pref.getInt(NB_PLANE, 0));
		u.setNbShips(pref.getInt(NB_SHIP, 0));
		u.setNbSpy(pref.getInt(NB_SPY, 0));
		
		u.setExperience(pref.getDouble(EXP, 0f));
		
		// Lock keys that were never saved read as false.
		Boolean[] l = new Boolean[NBLOCKS];
		for (int i = 0; i < NBLOCKS; i++) {
			l[i] = pref.getBoolean(LOCK + i, false);

		}
		u.setLocks(l);

		return u;

	}

	/**
	 * Returns the stored id, or "0" when none has been saved.
	 */
	public String isLogedIn() {
		pref = EnhSP.getPreferences(PREF_NAME, ctx);
		return pref.getString(ID, "0");
	}

	public void logUser(String id, String name) {
		pref = EnhSP.getPreferences(PREF_NAME, ctx);
		EnhSP.Editor e = pref.edit();
		e.putString(ID, id);
		e.putString(NAME, name);
		e.commit();
	}

	/**
	 * The first call sets the flag, so only that call returns true. Every later call, even after a
	 * restart, returns false.
	 */
	public boolean isFirstLaunch() {
		boolean r = true;
		pref = EnhSP.getPreferences(PREF_NAME, ctx);
		EnhSP.Editor e = pref.edit();
		int start = pref.getInt(FIRST, 0);
		if (start == 0) {
			e.putInt(FIRST, 1);
			e.commit();
		} else {
			r = false;
		}

		return r;
	}

	public void saveMarket(Cost c) {
		pref = EnhSP.getPreferences(PREF_NAME, ctx);
		EnhSP.Editor e = pref.edit();
		e.putDouble(FOOD_PRICE, c.getFood());
		e.putDouble(COGS_PRICE, c.getCogs());
		e.putDouble(TECH_PRICE, c.getTech());
		e.commit();
	}

	public Cost loadMarket() {
		Cost c = new Cost();
		pref = EnhSP.getPreferences(PREF_NAME, ctx);
		// Each price stays at 100 until saveMarket has run.
		c.setFood(pref.getDouble(FOOD_PRICE, 100));
		c.setTech(pref.getDouble(TECH_PRICE, 100));
		c.setCogs(pref.getDouble(COGS_PRICE, 100));
		return c;
	}

	public void saveTime() {
		pref = EnhSP.getPreferences(PREF_NAME, ctx);
		EnhSP.Editor e = pref.edit();
		e.putLong(Time,getTime());
		e.commit();
	}
	
	/**
	 * Stores the current time and shows a toast only when more than 30000 ms have passed since the
	 * stored time. With no stored time the default is now, the gap is 0, and nothing is written.
	 */
	public void saveTimehack() {
		pref = EnhSP.getPreferences(PREF_NAME, ctx);
		long time = pref.getLong(Time,getTime());
		if(((getTime()-time)>30000))
		{
			Toast t = Toast.makeText(ctx, "Game saved", Toast.LENGTH_SHORT);
			t.show();
			EnhSP.Editor e = pref.edit();
			e.putLong(Time,getTime());
			e.commit();
		}
	}

	/**
	 * For example, saved at T and called at T+5000, this gives 5000. A gap of 10 ms or less,
	 * including the case with no stored time, gives -1.
	 */
	public long getSpantTime() {
		pref = EnhSP.getPreferences(PREF_NAME, ctx);
		long time=pref.getLong(Time,getTime());
		long d = getTime()-time;
		if(d<=MinTime)
			d=-1;
		return d;
	}

	private long getTime() {
		
		return System.currentTimeMillis();
	}

}
