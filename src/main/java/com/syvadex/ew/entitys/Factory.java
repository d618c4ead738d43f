/*
 * Models one production site of food, cogs or tech whose caps, rate, name and image come from
 * Global tables indexed by level and rank. Each purchase pairs a can* check with an action: the
 * check returns -1 when a limit or an active boost blocks it, 0 when the user cannot pay, and 1
 * otherwise. The action changes this site and charges the passed User only on 1, then returns that
 * same User. Produce converts elapsed milliseconds into the matching resource and ticks the boost
 * timers.
 */
package com.syvadex.ew.entitys;

import android.view.View;

public class Factory implements IFactory {
	
	private int id;
	public enum Type {
		FOOD(0), COGS(1), TECH(2);

		private final int value;

		private Type(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		};
	}
	public static final int MAX_STRIK = 10;
	private Type type;
	private int nbEmp;
	private int nbMach;
	/**
	 * Workers currently producing; getRate uses this count, not nbEmp. reduceEmp and backToWork
	 * move it between 20% of nbEmp and nbEmp.
	 */
	private int nbEmpInAction;
	private int nbEmpMax;
	private int nbMachineMax;
	private int level;
	private float prod;
	private Cost sell;
	private Cost buy;
	private String name;
	private int image;
	private float bonus = 1;
	private int rank;

	private final int millInMin = 60 * 1000;

	/**
	 * Kept in 0..MAX_STRIK by changeStriks; firing adds one, and each boost subtracts its mood
	 * value.
	 */
	private int striks = 0;

	/**
	 * Each flag is 1 while its boost is active and 0 otherwise; the matching count holds the
	 * Produce calls left before the boost ends.
	 */
	private int haveManager = 0;
	private int havePizza = 0;
	private int havePrime = 0;

	private int pizzaCount = 0;
	private int primeCount = 0;
	private int managerCount = 0;
	
	private View view;

	public Factory() {
	}

	/**
	 * init runs last because it reads type, rank, level and nbMach to fill caps, prod, name and
	 * image; all hired workers start in action.
	 */
	public Factory(Type type, int rank, int level, int nbEmp, int nbMach) {
		this.type = type;
		this.rank = rank;
		this.level = level;
		this.nbEmp = nbEmp;
		this.nbMach = nbMach;
		this.nbEmpInAction = nbEmp;

		init();
	}


	/**
	 * Returns -1 when level is already the last index of Global.level, so the level + 1 lookup
	 * below stays in range.
	 */
	@Override
	public int canUpgrade(User user) {
		if (Global.level.length - 1 <= this.level)
			return -1;

		return (Global.CompaireCost(user.getHave(), Global.level[this.level + 1])) ? 1
				: 0;
	}

	/**
	 * level is raised before init so caps and prod are recomputed for the new level. The charge
	 * uses Global.level at the new index, the same entry canUpgrade checked.
	 */
	@Override
	public User upgrade(User user) {
		if (this.canUpgrade(user) == 1) {
			this.level++;
			this.init();
			user.setHave(Global.CachCost(user.getHave(), Global.level[this.level]));
		}
		return user;
	}

	/**
	 * Returns -1 when the new headcount would exceed nbEmpMax. Both this check and hier's charge
	 * use a single Global.emp entry per call, whatever number is.
	 */
	@Override
	public int canHier(int number, User user) {
		if (this.nbEmp + number > this.nbEmpMax)
			return -1;

		return (Global.CompaireCost(user.getHave(), Global.emp[this.level])) ? 1
				: 0;
	}

	@Override
	public User hier(int number, User user) {
		if (this.canHier(number, user) == 1) {
			this.nbEmp += number;
			this.nbEmpInAction += number;
			user.setHave(Global.CachCost(user.getHave(), Global.emp[this.level]));
		}
		return user;
	}

	@Override
	public int canBuyMachine(int number, User user) {
		if (nbMach + number > nbMachineMax)
			return -1;

		return (Global.CompaireCost(user.getHave(), Global.mach[this.level])) ? 1
				: 0;
	}

	/**
	 * nbEmpMax is computed only in init from nbMach, so machines added here do not raise the
	 * worker cap until init runs again, for example through upgrade.
	 */
	@Override
	public User buyMachine(int number, User user) {
		if (this.canBuyMachine(number, user) == 1) {
			this.nbMach += number;
			user.setHave(Global.CachCost(user.getHave(), Global.mach[this.level]));
		}
		return user;
	}

	@Override
	public int canProduce(User user) {
		return 1;
	}

	/**
	 * time is in milliseconds: 90000 ms is 1.5 minutes, so a rate of 10 credits 15 units of the
	 * resource matching type.
	 */
	@Override
	public User Produce(long time, User user) {

		float production = 0;

		if (this.canProduce(user) == 1) {
			float timeInMin = time / (float) millInMin;
			production = this.getRate() * timeInMin;
		} else {
			production = Global.stock[user.getStockLevelTech()];
		}
		if (this.type == Type.FOOD) {
			user.setFood(user.getFfood() + production);
		}

		if (this.type == Type.COGS) {
			user.setCogs(user.getFcogs() + production);
		}

		if (this.type == Type.TECH) {
			user.setTech(user.getFtech() + production);
		}
		// Each call spends one tick of every active boost. A boost started with count N stays
		// active for N+1 calls and ends inside the last of them, after that call's output was
		// already computed.
		if (havePizza == 1) {
			if (pizzaCount > 0) {
				pizzaCount--;
			} else {
				finishPizza();
			}
		}
		if (havePrime == 1) {
			if (primeCount > 0) {
				primeCount--;
			} else
				finishPrime();
		}
		if (haveManager == 1) {
			if (managerCount > 0) {
				managerCount--;
			} else
				finishManager();
		}
		return user;
	}
	
	private void finishManager() {
		if(haveManager==1){
			haveManager = 0;
			managerCount = 0;
		}
	}

	/**
	 * Rounds prod × in-action workers × bonus × Global.units[rank] to an int, for example 0.5 × 10
	 * × 1 × 2 = 10, then applies the pizza and prime multipliers. The compound assignments keep an
	 * int, so fractional products are truncated.
	 */
	@Override
	public int getRate() {
		int productivity = Math.round((prod * nbEmpInAction * bonus)
				* Global.units[this.rank]);
		if (havePizza == 1)
			productivity *= Global.PizzaBonus;
		if (havePrime == 1)
			productivity *= Global.PrimeBonus;
		return productivity;
	}

	/**
	 * Has no effect while a manager is active. Otherwise it stops once in-action workers are no
	 * more than 20% of nbEmp; with 10 employees it stops at 2.
	 */
	public void reduceEmp() {
		if (haveManager == 1)
			return;
		if (nbEmpInAction > (nbEmp * 0.2F)) {
			nbEmpInAction--;
		}
	}

	public void backToWork() {
		if (nbEmpInAction < nbEmp)
			nbEmpInAction++;
	}

	public int getNbEmpInAction() {
		return nbEmpInAction;
	}

	public void setNbEmpInAction(int nbEmpInAction) {
		this.nbEmpInAction = nbEmpInAction;
	}

	/**
	 * Every derived value is set only here, so this must run again after level, rank, type or
	 * nbMach change. A type matching none of the three leaves name and image unchanged.
	 */
	public void init() {
		this.nbMachineMax = Global.machMax[this.level];
		this.nbEmpMax = this.nbMach * Global.nbEmpPerMach;
		this.prod = Global.prod[this.level];
		if (this.type == Type.FOOD) {
			this.name = Global.nameFood[this.rank];
			this.image = Global.imageFood[this.rank];
		}
		if (this.type == Type.COGS) {
			this.name = Global.nameCogs[this.rank];
			this.image = Global.imageCogs[this.rank];
		}
		if (this.type == Type.TECH) {
			this.name = Global.nameTech[this.rank];
			this.image = Global.imageTech[this.rank];
		}
	}

	/**
	 * Caps in-action workers at the new headcount and adds one strike; with no employees it does
	 * nothing.
	 */
	public void fireEmp() {
		if(nbEmp > 0){
			nbEmp--;
			if(nbEmpInAction > nbEmp)
				nbEmpInAction = nbEmp;
			changeStriks(1);	
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public int getNbEmp() {
		return nbEmp;
	}

	public void setNbEmp(int nbEmp) {
		this.nbEmp = nbEmp;
	}

	public int getNbMach() {
		return nbMach;
	}

	public void setNbMach(int nbMach) {
		this.nbMach = nbMach;
	}

	public int getNbEmpMax() {
		return nbEmpMax;
	}

	public void setNbEmpMax(int nbEmpMax) {
		this.nbEmpMax = nbEmpMax;
	}

	public int getNbMachineMax() {
		return nbMachineMax;
	}

	public void setNbMachineMax(int nbMachineMax) {
		this.nbMachineMax = nbMachineMax;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public float getProd() {
		return prod;
	}

	public void setProd(float prod) {
		this.prod = prod;
	}

	public Cost getSell() {
		return sell;
	}

	public void setSell(Cost sell) {
		this.sell = sell;
	}

	public Cost getBuy() {
		return buy;
	}

	public void setBuy(Cost buy) {
		this.buy = buy;
	}

	public float getBonus() {
		return bonus;
	}

	public void setBonus(float bonus) {
		this.bonus = bonus;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getMillInMin() {
		return millInMin;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	/**
	 * Ten times the current rate, so active boosts raise it.
	 */
	public int getPrice() {
		return getRate() * 10;
	}

	public int getStriks() {
		return striks;
	}

	public void setStriks(int striks) {
		this.striks = striks;
	}

	/**
	 * Returns -1 while a pizza is active; otherwise returns 1 once user.getFfood() reaches
	 * Global.PizzaPrice, and 0 below it.
	 */
	public int canGivePizza(User user) {
		if (havePizza == 0) {
			if (user.getFfood() >= Global.PizzaPrice) {
				return 1;
			}
			return 0;
		}
		return -1;
	}

	public User givePizza(User user) {
		if (canGivePizza(user) == 1) {

			havePizza = 1;
			user.setFood(user.getFood() - Global.PizzaPrice);
			changeStriks(-Global.PizzaMood);
			pizzaCount = Global.PizzaTime;
		}
		return user;
	}

	public void finishPizza() {
		if (havePizza == 1) {
			havePizza = 0;
			pizzaCount = 0;
		}
	}

	public int canGivePrime(User user) {
		if (havePrime == 0) {
			if (user.getMoney() >= Global.PrimePrice) {
				return 1;
			}
			return 0;
		}
		return -1;
	}

	public void finishPrime() {
		if (havePrime == 1) {
			havePrime = 0;
			primeCount = 0;
		}
	}

	public User givePrime(User user) {
		if (canGivePrime(user) == 1) {

			this.havePrime = 1;
			user.setMoney(user.getMoney() - Global.PrimePrice);
			this.changeStriks(-Global.PrimeMood);
			this.primeCount = Global.PrimeTime;
		}
		return user;
	}
	/**
	 * Reactivates a prime with the given remaining count without checking or charging the user,
	 * but still lowers strikes by PrimeMood.
	 */
	public User resumePrime(User user,int count) {

		this.havePrime = 1;
		this.changeStriks(-Global.PrimeMood);
		this.primeCount = count;
		return user;
	}
	
	public int canManager(User user) {
		if (haveManager == 0) {
			if (user.getMoney() >= Global.ManagerPrice) {
				return 1;
			}
			return 0;

		}
		return -1;
	}

	public User manager(User user) {
		if (canManager(user) == 1) {
			haveManager = 1;
			user.setMoney(user.getMoney() - Global.ManagerPrice);
			this.changeStriks(-Global.ManagerMood);
			this.managerCount = Global.ManagerTime;
		}
		return user;
	}

	/**
	 * Clamps the sum to the valid range: 9 + 3 gives 10 and 1 − 3 gives 0.
	 */
	public void changeStriks(int number) {
		if (this.striks + number > MAX_STRIK) {
			this.striks = MAX_STRIK;
		} else if (this.striks + number < 0) {
			this.striks = 0;
		} else {
			this.striks += number;
		}
	}
	public int isHaveManager() {
		return haveManager;
	}
	public void setHaveManager(int haveManager) {
		this.haveManager = haveManager;
	}
	public int isHavePizza() {
		return havePizza;
	}
	public void setHavePizza(int havePizza) {
		this.havePizza = havePizza;
	}
	public int isHavePrime() {
		return havePrime;
	}
	public void setHavePrime(int havePrime) {
		this.havePrime = havePrime;
	}
	public int getPizzaCount() {
		return pizzaCount;
	}
	public void setPizzaCount(int pizzaCount) {
		this.pizzaCount = pizzaCount;
	}
	public int getPrimeCount() {
		return primeCount;
	}
	public void setPrimeCount(int primeCount) {
		this.primeCount = primeCount;
	}
	public int getManagerCount() {
		return managerCount;
	}
	public void setManagerCount(int managerCount) {
		this.managerCount = managerCount;
	}
	
}
