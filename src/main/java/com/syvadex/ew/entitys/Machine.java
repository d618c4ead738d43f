/*
 * Tracks one machine's staff: the number of employees, capped at NB_EMP_MAX, and the number
 * currently in action. Hiring checks that there is room and that the user can pay
 * Global.emp[level], then pays through CachCost and adds one employee. fire and takeABreak each
 * lower their own counter by one, and only when it is above zero.
 */
package com.syvadex.ew.entitys;

public class Machine {

	private int id;
	
	//Capacity
	private int nbEmp;
	private int nbEmpInAction;
	
	public final static int NB_EMP_MAX = 5;
	private Boolean isInProduction;
	
	public Boolean takeABreak (){
		if (nbEmpInAction > 0){
			nbEmpInAction--;
			return true;
		} else 
			return false;
	}

	public int canHier (User user,int level){
		if(nbEmp < NB_EMP_MAX){
			 if (Global.CompaireCost(user.getHave(),Global.emp[level])){
				 return 1;
			 }else return -1;
		}else return 0;
	}
	
	
	public User Hier (User user,int level){
		// Pays and counts only when canHier returns 1. For 0 (machine full) or -1 (cannot pay),
		// the user is returned unchanged; level must be 0 to 6 to index Global.emp.
		if (canHier(user,level)==1){
			
			user.setHave(Global.CachCost(user.getHave(), Global.emp[level]));
			nbEmp++;			
			
		}else{
			return user;
		}
		return user;
	}
	
	public Boolean fire (){
		if(nbEmp > 0){
			nbEmp--;
			return true;
		}else return false;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNbEmp() {
		return nbEmp;
	}

	public void setNbEmp(int nbEmp) {
		this.nbEmp = nbEmp;
	}

	public int getNbEmpInAction() {
		return nbEmpInAction;
	}

	public void setNbEmpInAction(int nbEmpInAction) {
		this.nbEmpInAction = nbEmpInAction;
	}

	public Boolean getIsInProduction() {
		return isInProduction;
	}

	public void setIsInProduction(Boolean isInProduction) {
		this.isInProduction = isInProduction;
	}	
	
	
	
}
