/*
 * Holds a name, an int image and a Cost, all fixed at construction; the Cost is kept by reference,
 * so later setter calls on it show here.
 */
package com.syvadex.ew.entitys;

public class Lock {

	private String name;
	private int image;
	private Cost cost;

	public Lock(String name, int image, Cost cost) {
		this.name = name;
		this.image = image;
		this.cost = cost;
	}

	public String getName() {
		return name;
	}

	public int getImage() {
		return image;
	}

	public Cost getCost() {
		return cost;
	}
}
