package com.syvadex.ew.entitys;

/**
 * Something an employee says when sent back to work. The player answers yes or no, and
 * MainActivity.actionManagment runs the action code with that response.
 */
public class Accident {

	private String text;
	private String yes;
	private String no;
	private int cost;
	private int action;
	private boolean response;

	public Accident(String text, String yes, String no, int cost, int action) {
		this.text = text;
		this.yes = yes;
		this.no = no;
		this.cost = cost;
		this.action = action;
	}

	public String getText() {
		return text;
	}

	public String getYes() {
		return yes;
	}

	public String getNo() {
		return no;
	}

	public int getCost() {
		return cost;
	}

	public int getAction() {
		return action;
	}

	public boolean getResponse() {
		return response;
	}

	public void setResponse(boolean response) {
		this.response = response;
	}
}
