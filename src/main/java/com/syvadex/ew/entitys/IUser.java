package com.syvadex.ew.entitys;

import android.content.Context;

/**
 * Trade, factory, stock and unlock operations. Each can* query returns an int code paired with the
 * action of the same name.
 */
public interface IUser {
	
	public int canSell(int type,double units);
	
	public int canBuy(double price,double gold);
	
	public void buy(int type,double country, double units);
	
	public void sell(int type, double money, double units);
	
	public Factory buyFactory(int type, int rank, int numWork,Context context);
	
	public void sellFactory(Factory factory, Context context);
	
	public int canBuyFactory(int type);
	
	public int canUpgradeStock(Category category);
	
	public void upgradeStock();
	
	public int canUnlock(int type);
	
	public void unlock(int type);
	
}
