package com.syvadex.ew.entitys;

/**
 * One market quote: the price of food, cogs and tech, as DataHelper.toData reads it.
 */
public class Data {

	private double food;
	private double cogs;
	private double tech;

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
