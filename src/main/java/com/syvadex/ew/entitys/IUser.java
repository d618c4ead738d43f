/*
 * Contract for a player's actions: trading goods, buying and selling factories, upgrading stock
 * and unlocking types. Most actions pair with an int-returning can-check, and the factory purchase
 * and sale also take an Android Context.
 */
package com.syvadex.ew.entitys;

import android.content.Context;

public interface IUser {
	
	public int canSell(int type,double qte);
	
	public int canBuy(double qte,double price);
	
	public void buy(int type,double qte, double price);
	
	public void sell(int type, double qte, double price);
	
	public Factory buyFactory(int rank, int type, int id,Context context);
	
	public void sellFactory(Factory factory, Context context);
	
	public int canBuyFactory(int type);
	
	public int canUpgradeStock(Category category);
	
	public void upgradeStock();
	
	public int canUnlock(int type);
	
	public void unlock(int type);
	
}
