/*
 * Holds a country's name, id and four unit counts, and derives a weighted strength score from
 * those counts whenever it is asked.
 */
package com.syvadex.ew.entitys;

public class Contry {
	private String name;
	private int total;
	private int id;
	
	private int nbSoldat;
	private int nbTanks;
	private int nbPlane;
	private int nbShips;
	
	public Contry(){}
	
	public Contry(String name,int id,int soldat,int tanks,int plane,int ships){
		this.name = name;
		this.id = id;
		this.nbSoldat = soldat;
		this.nbTanks = tanks;
		this.nbPlane = plane;
		this.nbShips = ships;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * The score is computed on each call from the counts, not read from the total field. Soldiers
	 * count 1, tanks 12, planes 17 and ships 20, so 10 soldiers, 2 tanks and 1 plane give 10 + 24
	 * + 17 = 51.
	 */
	public int getTotal() {
		return nbSoldat + (nbTanks * 12) + (nbPlane * 17) + (nbShips * 20);
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public int getNbSoldat() {
		return nbSoldat;
	}

	public void setNbSoldat(int nbSoldat) {
		this.nbSoldat = nbSoldat;
	}

	public int getNbTanks() {
		return nbTanks;
	}

	public void setNbTanks(int nbTanks) {
		this.nbTanks = nbTanks;
	}

	public int getNbPlane() {
		return nbPlane;
	}

	public void setNbPlane(int nbPlane) {
		this.nbPlane = nbPlane;
	}

	public int getNbShips() {
		return nbShips;
	}

	public void setNbShips(int nbShips) {
		this.nbShips = nbShips;
	}
}
