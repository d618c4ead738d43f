/*
 * Holds a name and an int image, both set once in the constructor and only read afterwards.
 */
package com.syvadex.ew.entitys;

public class Category {

	private String name;
	private int image;

	public Category(String name, int image) {
		this.name = name;
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public int getImage() {
		return image;
	}
}
