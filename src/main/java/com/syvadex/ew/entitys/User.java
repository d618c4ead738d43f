/*
 * Holds one player's state: five resource balances, unit counts, stock levels, a lock array, the
 * owned factories and experience. Trading methods pair a can-check that returns 1 or 0 with an
 * action that re-runs the check and changes balances only on 1. Each successful sell, buy or
 * factory sale adds 10 experience, and each factory purchase adds 20. Factory purchase and sale
 * also write through a FactoryManager built from the given Context, so the in-memory list and the
 * database change together. getHave packs the balances into a Cost that is compared against the
 * Global cost tables.
 */
package com.syvadex.ew.entitys;

import android.content.Context;

import com.syvadex.db.FactoryManager;

import java.util.LinkedList;

public class User implements IUser {

	private String id;
	private String name;
	private int level;
	private int nbSoldier = 0;
	private int nbSpy = 0;
	private int nbTanks = 0;
	private int nbShips = 0;
	private int nbPlane = 0;
	private int nbChasseur = 0;

	/**
	 * Maximum number of owned factories; canBuyFactory returns -1 once the list reaches this size.
	 */
	private int slots = 13;
	private int stockLevelFood = 0;
	private int stockLevelTech = 0;
	private int stockLevelCogs = 0;
	/**
	 * Seven lock flags with only index 0 set. canUnlock and unlock address index locknum + 1, so
	 * locknum 0 is the first closed lock and index 0 is never touched by them.
	 */
	private Boolean[] locks = { true, false, false, false, false, false, false };
	private LinkedList<Factory> factorys= new LinkedList<Factory>();
	private double experience;
	private double gold;
	private double money;
	/**
	 * food, cogs and tech are stored unrounded. getFood, getCogs and getTech round them, while
	 * getFfood, getFcogs and getFtech return the raw value.
	 */
	private double food;
	private double cogs;
	private double tech;
	
	
	
	public User() {
	}
	
	/**
	 * Only the five balances are set, widened to double; id, name, counts and experience keep
	 * their defaults.
	 */
	public User(float money, int gold, float food, float cogs, float tech)
	{
		
		this.gold = gold;
		this.money=money;
		this.food=food;
		this.cogs=cogs;
		this.tech=tech;
		
	}
	 
	public int getNbChasseur() {
		return nbChasseur;
	}

	public void setNbChasseur(int nbChasseur) {
		this.nbChasseur = nbChasseur;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getNbSoldier() {
		return nbSoldier;
	}

	public void setNbSoldier(int nbSoldier) {
		this.nbSoldier = nbSoldier;
	}

	public int getNbSpy() {
		return nbSpy;
	}

	public void setNbSpy(int nbSpy) {
		this.nbSpy = nbSpy;
	}

	public int getNbTanks() {
		return nbTanks;
	}

	public void setNbTanks(int nbTanks) {
		this.nbTanks = nbTanks;
	}

	public int getNbShips() {
		return nbShips;
	}

	public void setNbShips(int nbShips) {
		this.nbShips = nbShips;
	}

	public int getNbPlane() {
		return nbPlane;
	}

	public void setNbPlane(int nbPlane) {
		this.nbPlane = nbPlane;
	}

	public Boolean[] getLocks() {
		return locks;
	}

	public void setLocks(Boolean[] locks) {
		this.locks = locks;
	}
	
	

	public int getSlots() {
		return slots;
	}

	@Override
	public int canUpgradeStock(Category category) {

		return 0;
	}

	@Override
	public void upgradeStock() {

	}

	@Override
	public int canSell(int type, double qte) {
	// Type 0 is food, 1 cogs and 2 tech; any other type yields 0. Selling the whole stock is
	// allowed: food 50 with qte 50 gives 1.
	boolean b=(type == 0 && food >= qte) || (type == 1 && cogs >= qte)
				|| (type == 2 && tech >= qte);
	return (b) ? 1 : 0;
	}

	@Override
	public void sell(int type, double qte, double price) {
	// price is credited as passed rather than derived from qte; the can-check only stops selling
	// more than is held.
	if (canSell(type, qte) == 1) {
			if (type == 0)
				food -= qte;
			if (type == 1)
				cogs -= qte;
			if (type == 2)
				tech -= qte;
			money += price;
			experience+=10.0d;
		}

	}

	@Override
	public int canBuy(double qte, double price) {
	// Only money is compared and qte is ignored, so buying is limited by funds alone.
	return (money >= price) ? 1 : 0;
	}

	@Override
	public void buy(int type, double qte, double price) {
		if (canBuy(qte, price) == 1) {
			if (type == 0)
				food += qte;
			if (type == 1)
				cogs += qte;
			if (type == 2)
				tech += qte;
			money -= price;
			experience+=10.0d;
		}

	}

	public Cost getHave() {

		// Food, cogs and tech go through Math.round, so 12.5 food reports as 13, while money and
		// gold pass unrounded.
		return new Cost(money, gold, Math.round(food), Math.round(cogs),
				Math.round(tech));
	}

	public int getStockLevelFood() {
		return stockLevelFood;
	}

	public void setStockLevelFood(int stockLevelFood) {
		this.stockLevelFood = stockLevelFood;
	}

	public int getStockLevelTech() {
		return stockLevelTech;
	}

	public void setStockLevelTech(int stockLevelTech) {
		this.stockLevelTech = stockLevelTech;
	}

	public int getStockLevelCogs() {
		return stockLevelCogs;
	}

	public void setStockLevelCogs(int stockLevelCogs) {
		this.stockLevelCogs = stockLevelCogs;
	}

	public double getFood() {
		return Math.round(food);
	}

	public void setFood(double food) {
		this.food = food;
	}

	public double getCogs() {
		return Math.round(cogs);
	}

	public void setCogs(double cogs) {
		this.cogs = cogs;
	}

	public double getTech() {
		return Math.round(tech);
	}

	public void setTech(double tech) {
		this.tech = tech;
	}

	/**
	 * Overwrites all five balances from the Cost, as buyFactory does with the result of
	 * Global.CachCost.
	 */
	public void setHave(Cost cost) {
		this.money = cost.getMoney();
		this.cogs = cost.getCogs();
		this.gold = cost.getGold();
		this.food = cost.getFood();
		this.tech = cost.getTech();
	}

	@Override
	public int canUnlock(int locknum) {
	// Returns 1 while the flag at locknum + 1 is still false; for example, locknum 2 reads
	// locks[3].
	return (!locks[locknum + 1]) ? 1 : 0;
	}

	@Override
	public void unlock(int locknum) {
		if (canUnlock(locknum) == 1)
			try{locks[locknum + 1] = true;}catch(Exception e){}
	}

	public double getGold() {
		return gold;
	}

	public void setGold(double gold) {
		this.gold = gold;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	@Override
	public int canBuyFactory(int type) {
		int result = 1;
		// A full slot count (13 by default) gives -1 before the cost is even checked. A cost not
		// covered gives 0, a covered cost behind a closed lock gives 2, and anything else gives 1.
		if (factorys.size() >= slots) {
			result = -1;

		} else if (Global.CompaireCost(getHave(), Global.type[type])) {
			// The lock index comes from the factory type through Global.getNumLock, not from the
			// locknum + 1 offset used by canUnlock.
			if (!locks[Global.getNumLock(type)]) {
				result = 2;
			}
		} else {
			result = 0;
		}

		return result;
	}

	@Override
	public Factory buyFactory(int rank, int type,int id, Context ctx) {
		Factory factory = null;
		// Only result 1 proceeds; -1, 0 and 2 all return null and change nothing.
		if (canBuyFactory(rank) ==1) {
				// The cost is deducted before the row is inserted. rank selects both the cost
				// entry and the Factory rank, while type selects the Factory.Type.
				setHave(Global.CachCost(getHave(), Global.type[rank]));
				factory = new Factory(Factory.Type.values()[type], rank, 0, 0, 1);
				FactoryManager fm=new FactoryManager(ctx);
				// The row id returned by the insert becomes the factory id, narrowed to int, so
				// that sellFactory can later delete by it.
				factory.setId((int) fm.insert(factory));
				
				factorys.add(factory);
				experience+=20.0d;
		}
		return factory;
	}

	public LinkedList<Factory> getFactorys() {
		return factorys;
	}

	public void setFactorys(LinkedList<Factory> factorys) {
		this.factorys = factorys;
	}

	public double getFcogs() {
		
		return cogs;
	}

	public double getFfood() {
		
		return food;
	}

	public double getFtech() {
		return tech;
	}

	@Override
	public void sellFactory(Factory factory, Context ctx) {
		// Removes the factory from the list, deletes its row by id, then credits its price; no
		// can-check guards this path.
		factorys.remove(factory);
		FactoryManager fm=new FactoryManager(ctx);
		fm.delete(factory.getId());
		money+=factory.getPrice();
		experience+=10.0d;
		
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setSlots(int slots) {
		this.slots = slots;
	}

	public double getExperience() {
		return experience;
	}

	public void setExperience(double experience) {
		this.experience = experience;
	}

}
