/*
 * Holds the game's shared static data and helpers: balancing constants, five-part Cost price
 * tables, parallel name and image tables per product family, and utilities for costs, number
 * formatting, view lookup and drawables. Paying for something is a two-step pattern: CompaireCost
 * checks that what is held covers a price in every component, then CachCost subtracts that price
 * in place, as Machine.Hier does. The getXFactory builders use the length of the type table to
 * create one Factory per product, and they take its name and image from the matching tables.
 */
package com.syvadex.ew.entitys;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.valvafen.warfactory.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

public class Global {
	/**
	 * Pizza, Prime and Manager each form a group of four values: a time, a float bonus factor, a
	 * price and a mood amount. Every value rises from one group to the next.
	 */
	public static final int PizzaTime = 2*60;
	public static final float PizzaBonus = 1.5f;
	public static final int PizzaPrice = 200;
	public static final int PizzaMood = 1;

	public static final int PrimeTime = 5*60;
	public static final float PrimeBonus = 2f;
	public static final int PrimePrice = 1000;
	public static final int PrimeMood = 3;

	public static final int ManagerTime = 500;
	public static final float ManagerBonus = 15f;
	public static final int ManagerPrice = 5000;
	public static final int ManagerMood = 10;
	/**
	 * Suffix letters for format, which reads c[iteration]: 'k' marks one division by a thousand,
	 * 'm' two and 'b' three. The array is not final, so changing an entry changes every formatted
	 * number.
	 */
	public static char[] c = new char[] {
	        'k','m','b','t','q','i','s'
	};
	/**
	 * Powers of ten used to write large costs, as in getCostLock. t is written as a long literal
	 * because 10^12 exceeds the int range; it is then widened to double.
	 */
	public static final double b  = 1000000000;
	public static final double k  = 1000;
	public static final double m = 1000000;
	/**
	 * Same value as Machine.NB_EMP_MAX, which is the limit that Machine.canHier actually checks.
	 */
	public static final int nbEmpPerMach = 5;
	public static final double t = 1000000000000L;
	/**
	 * Server endpoints. urlBuy and urlsell end in '?', so callers append query parameters;
	 * urlGetOne and urlInit already carry a product parameter.
	 */
	public static final String urlBuy = "https://www.game-server.example/buy.php?";
	public static final String urlsell = "https://www.game-server.example/sell.php?";
	public static final String urlGetOne = "https://www.game-server.example/price.php?produit=1";
	public static final String urlInit = "https://www.game-server.example/price.php?produit=8";

	/**
	 * 51 names, index 0 to 50, grouped by blank lines.
	 */
	public static final String [] nameContry = new String [] {
		"Algeria" ,//0
		"Morocco" ,//1
		"Tunisia", //2

		"Portugal",//3
		"Spain",//4
		"Belgium",//5
		"Netherlands",//6
		"France",//7
		"Switzerland",//8

		"Italy",//9
		"UK",//10
		"Ireland",//11
		"Germany",//12

		"Czech Republic",//13
		"Austria",//14
		"Poland",//15
		"Slovakia",//16
		"Slovenia",//17
		"Croatia",//18
		"Bosnia",//19

		"Hungary",//20
		"Romania",//21
		"Serbia",//22

		"Albania",//23
		"Macedonia",//24
		"Greece",//25
		"Bulgaria",//26
		"Turkey",//27

		"Moldova",//28
		"Ukraine",//29

		"Cyprus",//30
		"Syria",//31
		"Lebanon",//32
		"Palestine",//33
		"Jordan",//34
		"Iraq",//35

		"Iceland",//36
		"Norway",//37
		"Sweden",//38
		"Denmark",//39
		"Lithuania",//40
		"Latvia",//41
		"Estonia",//42
		"Finland",//43
		"Belarus",//44

		"Georgia",//45
		"Russia",//46
		"Kazakhstan",//47
		"Azerbaijan",//48
		"Armenia",//49

		"Iran" //50


	};
	
	/**
	 * Every Cost in these tables has 0 as its second constructor argument, and level0 is free.
	 * They are reached through the level, emp, mach and type arrays below.
	 */
	static final Cost	level0 = new Cost (0,0,0,0,0);
	static final Cost	level1 = new Cost (1000,0,1000,1000,1000);
	static final Cost	level2 = new Cost (2000,0,2000,2000,2000);
	static final Cost	level3 = new Cost (3000,0,3000,3000,3000);
	static final Cost	level4 = new Cost (5000,0,3000,3000,3000);
	static final Cost	level5 =  new Cost (10000,0,6000,7000,6000);
	static final Cost	level6 =  new Cost (100000,0,200000,150000,120000);
	
	static final Cost emp0 = new Cost (0,0,100,0,0);
	static final Cost emp1 = new Cost (10,0,5,5,5);
	static final Cost emp2 = new Cost (50,0,10,10,10);
	static final Cost emp3 = new Cost (100,0,50,50,50);
	static final Cost emp4 = new Cost (200,0,70,70,70);
	static final Cost emp5 = new Cost (300,0,80,80,80);
	static final Cost emp6 = new Cost (1000,0,100,100,100);

	static final Cost mach0 = new Cost (150,0,0,50,50);
	static final Cost mach1 = new Cost (50,0,30,30,30);
	static final Cost mach2 = new Cost (100,0,0,120,150);
	static final Cost mach3 =  new Cost (300,0,0,350,550);
	static final Cost mach4 =  new Cost (1500,0,2000,1500,1100);
	static final Cost mach5 =  new Cost (2100,0,2200,1800,1900);
	static final Cost mach6 =  new Cost (10000,0,3000,2500,3200);


	static final Cost type0 = new Cost (500,0,150,150,150);
	static final Cost type1 = new Cost (1000,0,2000,2000,1000);
	static final Cost type2 = new Cost (10000,0,10000,10000,10000);
	static final Cost type3 = new Cost (40000,0,70000,60000,50000);
	static final Cost type4 = new Cost (5000000,0,8000000,7000000,6000000);
	static final Cost type5 = new Cost (10000000,0,9000000,8000000,9000000);
	static final Cost type6 = new Cost (12000000,0,20000000,15000000,12000000);
	static final Cost type7 = new Cost (14000000,0,21000000,17000000,28000000);
	static final Cost type8 = new Cost (200000000,0,290000000,300000000,100000000);
	static final Cost type9 = new Cost (240000000,0,500000000,550000000,620000000);
	static final Cost type10 = new Cost (500000000,0,800000000,600000000,700000000);
	static final Cost type11 = new Cost (700000000,0,900000000,500000000,820000000);
	/**
	 * The last two entries use long literals because their values exceed the int range; all
	 * earlier entries fit in an int.
	 */
	static final Cost type12 =  new Cost (1000000000000L,0,2000000000000L,1000000000000L,1000000000000L);
	static final Cost type13  = new Cost (10000000000000L,0,20000000000000L,15000000000000L,12000000000000L);

	/**
	 * level, emp and mach each have seven entries, the same count as machMax and prod. type has
	 * fourteen entries, matching units and every name and image table of the three product
	 * families.
	 */
	public static final Cost[] level = {
		level0, level1, level2, level3,level4,level5,level6	
	};
	public static final Cost[] type = {
		type0,	type1,	type2,	type3,	type4,	type5,	type6,
		type7,	type8,	type9,	type10, type11, type12, type13
	};
	public static final Cost[] emp = {
		emp0,	emp1,	emp2,	emp3,	emp4,	emp5,	emp6
	};
	public static final Cost[] mach = {
		mach0,	mach1,	mach2,	mach3,	mach4,	mach5,	mach6
	};

	public static final int[] machMax = {
		4,
		6,
		8,
		10,
		15,
		20,
		30};

	public static final float[] prod = {
		1,		
		1.5f,
		2.2f,		
		2.3f,
		2.35f,
		2.4f,
		2.5f};

	/**
	 * Three entries only, unlike the seven-entry per-level tables.
	 */
	public static final int[] stock = {
		500000,
		1000000,
		2000000
	};
	
	public static final float[] units = {
		10,		
		15,		
		40,		
		60,		
		100,
		120,
		150,
		180,
		200,
		250,	
		300,	
		350,	
		400,	
		550	
	};
	
	
	/**
	 * Each name table is indexed by product number alongside its image table. The getXFactory
	 * builders read index i of both for i below type.length, so each pair must hold at least
	 * fourteen entries.
	 */
	public static String [] nameTech = {
		"TypeWriter","Cassette","Battery","Blub","TV",
		"GameBoy","Floppy","Headphone","Printer",
		"LapTop","DVD","Android","Sattellite","Robot"
	};
	
		public static int [] imageTech = {
		R.drawable.typewriter,R.drawable.cassette,R.drawable.battery,R.drawable.bulb,R.drawable.tv,
		R.drawable.gameboy,R.drawable.floppy,R.drawable.headphone,R.drawable.printer,
		R.drawable.laptop,R.drawable.dvd,R.drawable.android,R.drawable.satellite,R.drawable.robot
	};
		
	public static String [] nameFood = {
		"Bean","Cereal","Corn","Coffee Bean","Cow","Milk","Cheese","Banana",
		"Grapes","Beverag coffee","Chicken","Egg","Cake","Restaurant"
	};
	
	public static int [] imageFood = {
		R.drawable.bean,R.drawable.cereal,R.drawable.corn,R.drawable.coffee_bean,R.drawable.cow, R.drawable.milk
		,R.drawable.cheese,R.drawable.banana,R.drawable.grapes,R.drawable.beverage_coffee,R.drawable.chicken,R.drawable.egg
		,R.drawable.cake,R.drawable.restaurant
	};
	
	
	public static String [] nameCogs = {
		"Fuel","Oil","Tire", "Engine","Car", "Scooter"
		,"Sailer","Van","Tansport Van","Tank","Helicopter"
		,"Submarine","Ship", "SpaceShip"
	};

	public static int [] imageCogs = {
		R.drawable.fuel,R.drawable.oil,R.drawable.tire, R.drawable.engine,R.drawable.car, R.drawable.scooter
		,R.drawable.sailor_boat,R.drawable.van,R.drawable.transport_van,R.drawable.tank, R.drawable.helicopter
		,R.drawable.submarine,R.drawable.ship, R.drawable.spaceship
	};
	
	/**
	 * Building pictures per product rank. getBackgroundImage reads these with rank as the index,
	 * so rank must be 0 to 13.
	 */
	public static int [] foodBuilding = {
		R.drawable.food1,R.drawable.food2,R.drawable.food3,R.drawable.food4,R.drawable.food5
		, R.drawable.food6,R.drawable.food7,R.drawable.food8,R.drawable.food9,R.drawable.food10
		, R.drawable.food11,R.drawable.food12,R.drawable.food13,R.drawable.food14
	};
	
	public static int [] cogsBuilding = {
		R.drawable.cogs1,R.drawable.cogs2,R.drawable.cogs3,R.drawable.cogs4,R.drawable.cogs5
		, R.drawable.cogs6,R.drawable.cogs7,R.drawable.cogs8,R.drawable.cogs9,R.drawable.cogs10
		, R.drawable.cogs11,R.drawable.cogs12,R.drawable.cogs13,R.drawable.cogs14
	};
	
	public static int [] techBuilding = {
		R.drawable.tech1,R.drawable.tech2,R.drawable.tech3,R.drawable.tech4,R.drawable.tech5
		, R.drawable.tech6,R.drawable.tech7,R.drawable.tech8,R.drawable.tech9,R.drawable.tech10
		, R.drawable.tech11,R.drawable.tech12,R.drawable.tech13,R.drawable.tech14
	};
	
	
	/**
	 * Six entries, the same count as the non-zero results of getNumLock and the numbers that
	 * getCostLock prices.
	 */
	public static String [] nameLock = {
		"School", "Library", "Collage"
		,"Engineering school","Univertcity" , "Lab"
	};
	
	public static int [] imageLock = {
		R.drawable.school,R.drawable.library,R.drawable.college,R.drawable.eng_school,R.drawable.univertcity,
		R.drawable.lab
	};

	/**
	 * Returns true only when all five components of have are at least those of mostHave. Equal
	 * values pass, so holding the exact amount is enough.
	 */
	public static Boolean CompaireCost (Cost have,Cost mostHave){
		
		if (have.getMoney() >= mostHave.getMoney() &&
			have.getGold() >= mostHave.getGold() &&
			have.getFood() >= mostHave.getFood() &&
			have.getCogs() >= mostHave.getCogs() &&
			have.getTech() >= mostHave.getTech()
		)
			return true;
		else 
			return false;
	
	}
	
	/**
	 * Subtracts each component of mostHave from have in place and returns that same object, so the
	 * caller's Cost changes too. It does no check of its own: call CompaireCost first, as
	 * Machine.Hier does, or components can drop below zero.
	 */
	public static Cost CachCost (Cost have,Cost mostHave){
		
		have.setMoney(have.getMoney() - mostHave.getMoney());
		have.setGold(have.getGold()- mostHave.getGold());
		have.setFood(have.getFood()- mostHave.getFood());
		have.setCogs(have.getCogs()- mostHave.getCogs());
		have.setTech(have.getTech()- mostHave.getTech());
		
		return have;
		
	}
	
	/**
	 * Maps two ranks to each lock number: ranks 2-3 give 1, 4-5 give 2, and so on up to 12-13,
	 * which give 6. Ranks below 2, negatives, and ranks of 14 or more give 0. Example: rank 9
	 * falls in 8..9 and returns 4.
	 */
	public static int getNumLock(int rank){
		int result=0;
		
		if(2<= rank && rank <4){//school
			result =1;
		}else if (4<= rank && rank <6){//Library
			result =2;
		}else if ( 6<= rank && rank <8){//College
			result =3;
		}else if (8<= rank && rank <10){
			result =4;
		}else if (10<= rank && rank <12){//univertcity
			result =5;
		}else if (12<= rank && rank <14){//Lab
			result =6;
		}
		return result;
	}
	
	/**
	 * Returns a new Cost for lock numbers 1 to 6; any other number, including the 0 that
	 * getNumLock returns, gives an all-zero Cost. Example: number 4 gives 100*m, that is
	 * 100,000,000, in each non-zero slot.
	 */
	public static Cost getCostLock(int number){
		Cost result = new Cost(0,0,0,0,0);
		
		if(number==1){
			result = new Cost(20000,0,30000,15000,15000);
		}else if(number==2){
			result = new Cost(200000,0,200000,200000,200000);
		}else if(number==3){
			result = new Cost(500000,0,250000,250000,320000);
		}else if(number==4){
			result = new Cost(100*m,0,100*m,100*m,100*m);
		}else if(number==5){
			result = new Cost(200*m,0,150*m,250*m,320*m);
		}else if(number==6){
			result = new Cost(1000*b,0,5000*b,1000*b,1000*b);
		}
		
		return result;
	}
	
	/**
	 * Collects every descendant of root, at any depth, whose tag equals the String "factory_" +
	 * id; root itself is not tested. The walk is depth-first and adds a group's matching
	 * descendants before the group itself. A tag of another type, such as an Integer, never
	 * matches, because equals is called on the tag object.
	 */
	public static ArrayList<View> getViewsByTag(ViewGroup root, int id){
		String tag = "factory_" + id;
		ArrayList<View> views = new ArrayList<View>();
		final int childCount = root.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = root.getChildAt(i);
			if (child instanceof ViewGroup) {
				views.addAll(getViewsByTag((ViewGroup) child, id));
			}
			
			final Object tagObj = child.getTag();
			if (tagObj != null && tagObj.equals(tag)) {
				views.add(child);
			}
		}
       return views;
	}
	
	/**
	 * Container background per product family. Any other type, including null, falls through to
	 * lock_rect.
	 */
	public static int getBackground(Factory.Type type){
		int background = 0;
		if (type == Factory.Type.FOOD){
			background = R.drawable.food_container;
		} else if (type == Factory.Type.COGS){
			background = R.drawable.cogs_container;
		} else if (type == Factory.Type.TECH){
			background = R.drawable.tech_container;
		} else {
			background = R.drawable.lock_rect;
		}
		return background;
	}
	
	/**
	 * Same branching as getBackground, but it returns the rounded list backgrounds; other types
	 * also get lock_rect.
	 */
	public static int getBackgroundList(Factory.Type type){
		int background = 0;
		if (type == Factory.Type.FOOD){
			background = R.drawable.red_rounded;
		} else if (type == Factory.Type.COGS){
			background = R.drawable.green_rounded;
		} else if (type == Factory.Type.TECH){
			background = R.drawable.bleu_rounded;
		} else {
			background = R.drawable.lock_rect;
		}
		return background;
	}
	
	/**
	 * Builds one zeroed FOOD factory per index of type, in order. getTechFactory and
	 * getCogsFactory do the same for their families.
	 */
	public static LinkedList<Factory> getFoodFactory(){
		LinkedList<Factory> ff = new LinkedList<Factory>();
		for (int i = 0; i < Global.type.length; i++){
			Factory f = new Factory(Factory.Type.FOOD, i, 0, 0, 0);
			f.setName(Global.nameFood[i]);
			f.setImage(Global.imageFood[i]);
			ff.add(f);
		}
		return ff;
	}
	
	public static LinkedList<Factory> getTechFactory(){
		LinkedList<Factory> ff = new LinkedList<Factory>();
		for (int i = 0; i < Global.type.length; i++){
			Factory f = new Factory(Factory.Type.TECH, i, 0, 0, 0);
			f.setName(Global.nameTech[i]);
			f.setImage(Global.imageTech[i]);
			ff.add(f);
		}
		return ff;
	}

	public static LinkedList<Factory> getCogsFactory(){
		LinkedList<Factory> ff = new LinkedList<Factory>();
		for (int i = 0; i < Global.type.length; i++){
			Factory f = new Factory(Factory.Type.COGS, i, 0, 0, 0);
			f.setName(Global.nameCogs[i]);
			f.setImage(Global.imageCogs[i]);
			ff.add(f);
		}
		return ff;
	}
	
	// Shortens a number with a k/m/b/... suffix, recursing once per thousand
	public static String format(double n, int iteration) {
		String r = "";
		// On the first call, numbers below ten thousand are only rounded, so 5000 prints as
		// "5000".
		if (n < 10000 && iteration ==0){
			r += Math.round(n); 
		} else {
			// Integer division by 100 followed by division by ten keeps one decimal and truncates
			// toward zero. Example: 12345 gives 123 / 10.0 = 12.3.
			double d = ((long) n / 100) / 10.0;
			// True when that single decimal is zero, as in 12.0.
			boolean isRound = (d * 10) %10 == 0;
		    // Under a thousand, d is printed with c[iteration]. It is shown as a whole number when
		    // it is above 99.9, has no decimal, or is above 9.99, so 12.3 becomes "12 k"; only
		    // values under 10 keep their decimal. A d of 1000 or more recurses with the next
		    // suffix: 1,500,000 gives d = 1500, and on iteration 1 that becomes 1.5, printed as
		    // "1.5 m".
		    r =  d < 1000 ? 
		        ((d > 99.9 || isRound || (!isRound && d > 9.99) ? (Object) ((int) d * 10 / 10) : (Object) d) + " " + c[iteration]) 
		        : format(d, iteration+1);
		    
		} 
		return r; 
	}
	
	/**
	 * Returns the building picture at index rank for the product family. For the three families, a
	 * rank outside 0..13 throws ArrayIndexOutOfBoundsException; any other type ignores rank and
	 * returns lock_rect.
	 */
	public static int getBackgroundImage(Factory.Type type, int rank){
		int background = 0;
		if (type == Factory.Type.FOOD){
			background = Global.foodBuilding[rank];
		} else if (type == Factory.Type.COGS){
			background = Global.cogsBuilding[rank];
		} else if (type == Factory.Type.TECH){
			background = Global.techBuilding[rank];
		} else {
			background = R.drawable.lock_rect;
		}
		return background;
	}
	
	/**
	 * Loads the drawable and, for the three product families, sets a MULTIPLY colour filter, which
	 * scales each pixel's colour channels by the given colour. Other types get the drawable back
	 * without a filter.
	 */
	public static Drawable ChangeColor(Factory.Type type, int image, Context context){
		Drawable mDrawable = context.getResources().getDrawable(image);
		
		if (type == Factory.Type.FOOD){
			mDrawable.setColorFilter(new PorterDuffColorFilter(0xFFA468BC,PorterDuff.Mode.MULTIPLY));
		} 
		if (type == Factory.Type.COGS){
			mDrawable.setColorFilter(new PorterDuffColorFilter(0xFF1ABC9C,PorterDuff.Mode.MULTIPLY));
		} 
		if (type == Factory.Type.TECH){
			mDrawable.setColorFilter(new PorterDuffColorFilter(0xFF389ADC,PorterDuff.Mode.MULTIPLY));
		}
		
		return mDrawable;
	}
	
	/**
	 * Returns a value from min to max with both ends included. If max is below min, the bound
	 * passed to nextInt is zero or negative and it throws IllegalArgumentException.
	 */
	public static int randInt(int min, int max) {

	    // Usually this can be a field rather than a method variable
	    Random rand = new Random();

	    // nextInt is normally exclusive of the top value,
	    // so add 1 to make it inclusive
	    int randomNum = rand.nextInt((max - min) + 1) + min;

	    return randomNum;
	}
	
	/**
	 * Scales dp by densityDpi / 160, the baseline density, and rounds to the nearest pixel.
	 * Example: 10 dp at 480 dpi gives 30 px.
	 */
	public static int convertDpToPixel(float dp, Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    float px = dp * (metrics.densityDpi / 160f);
	    return Math.round(px);
	}
	
	/**
	 * Returns the name of the first account of type "com.google" that AccountManager lists, or
	 * null when the device has no such account.
	 */
	public static String getEmail(Context context) {
	    AccountManager accountManager = AccountManager.get(context); 
	    Account account = getAccount(accountManager);

	    if (account == null) {
	      return null;
	    } else {
	      return account.name;
	    }
	}
	
	private static Account getAccount(AccountManager accountManager) {
	    Account[] accounts = accountManager.getAccountsByType("com.google");
	    Account account;
	    if (accounts.length > 0) {
	      account = accounts[0];
	    } else {
	      account = null;
	    }
	    return account;
	  }
	
	/**
	 * Employee events. Each Accident holds a prompt text, two reply labels and two int values;
	 * there are 20 entries, and the trailing comments mark indices 0 and 9.
	 */
	public static Accident[] AccEmp = new Accident[]{
		new Accident("The factory is too hot","Back to work","Fire him",0,0),//0
		new Accident("I want a new uniform","Buy uniform\n","I don't have money",500,1),
		new Accident("I want a raise!","Give raise\n","Nop",1200,1),
		new Accident("I am sad my hamster died :(","Take it easy","Fire him",0,0),
		new Accident("I am hallucinating X)","Go to a chrink\n","Fire him",2000,5),

		new Accident("I am taking a break !!!","Back to work","Fire him",0,0),
		new Accident("I quit","Ok you can go","Fire him",0,3),
		new Accident("I quit, You #?!!!!! ....","Fire him","Fire him",0,3),
		new Accident("You #?!!!!! ....\n I am not working with you any more","Fire him","Fire him",0,3),
		new Accident("I burned my hand.","Go to a doctor\n","Back to work",2000,1),//9
		new Accident("Hey boss, I like your style","thx :)","Back to work",0,4),
		new Accident("We love you boss","thx :)","Back to work",0,4),
		new Accident("Did you hear about . . .?","Good job","Back to work",0,4),
		new Accident("I love my job.","Yeah me too","Back to work",0,4),
		new Accident("Can you make sure the new hire is attractive?","Back to work","Fire him",0,4),
		new Accident("I\u2019m only here until I find something better","Back to work","Fire him",0,0),
		new Accident("What do you even do all day?","Back to work","Fire him",0,0),
		new Accident("God help me if I end up working here as long as you have!","Back to work","Fire him",0,0),
		new Accident("I\u2019ve always thought of you as more than just a boss ;)","Back to work","Fire him",0,0),
		new Accident("I mean, I\u2019ll go to work but I won\u2019t be happy about it.","Back to work","Fire him",0,0)		
	};
		
		
}
