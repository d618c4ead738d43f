package com.meldemex.war;

/**
 * A unit the army can buy: its price, its power in the army's total, the seconds it takes to
 * arrive, its image, its name and its type (1 soldier, 2 tank, 3 plane, 4 ship, 5 spy).
 */
public class Warior {

	private float cost;
	private int power;
	private int time;
	private int image;
	private String name;
	private int type;

	public Warior() {
	}

	public Warior(float cost, int power, int time, int image, String name, int type) {
		this.cost = cost;
		this.power = power;
		this.time = time;
		this.image = image;
		this.name = name;
		this.type = type;
	}

	public float getCost() {
		return cost;
	}

	public int getPower() {
		return power;
	}

	public int getTime() {
		return time;
	}

	public int getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
