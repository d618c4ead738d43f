/*
 * A mutable set of five doubles serves both as a price and as a stock. Callers read and overwrite
 * each amount on its own through the setters. Nothing here checks for negatives or links the
 * amounts together.
 */
package com.syvadex.ew.entitys;

/**
 * The five resources a price or a stock is made of.
 */
public class Cost {

	private double money;
	private double gold;
	private double food;
	private double cogs;
	private double tech;

	/**
	 * All five amounts start at 0.
	 */
	public Cost() {
	}

	public Cost(double money, double gold, double food, double cogs, double tech) {
		this.money = money;
		this.gold = gold;
		this.food = food;
		this.cogs = cogs;
		this.tech = tech;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public double getGold() {
		return gold;
	}

	public void setGold(double gold) {
		this.gold = gold;
	}

	public double getFood() {
		return food;
	}

	public void setFood(double food) {
		this.food = food;
	}

	public double getCogs() {
		return cogs;
	}

	public void setCogs(double cogs) {
		this.cogs = cogs;
	}

	public double getTech() {
		return tech;
	}

	public void setTech(double tech) {
		this.tech = tech;
	}
}
