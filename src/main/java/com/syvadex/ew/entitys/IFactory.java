/*
 * Contract for a factory: a rate getter plus four pairs of int-returning can-checks and actions
 * (produce, hire, buy a machine, upgrade); each action takes a User and returns one.
 */
package com.syvadex.ew.entitys;

public interface IFactory {
	
	public int getRate();
	
	public int canProduce(User user);
	
	public User Produce(long diff,User user);
	
	public int canHier(int numType,User user );
	
	public User hier(int numType,User user);
	
	public int canBuyMachine(int numType,User user);
	
	public User buyMachine(int numType,User user);
	
	public int canUpgrade(User user);
	
	public User upgrade(User user);
	
}
