/*
 * Runs the whole game screen: it loads or creates the player and their factories, draws each
 * factory as a tile in up to four rows, and uses the header spinner to switch between the
 * factories, market, map, army, options and profile panels. While the activity is resumed, a
 * one-second Timer calls updateFactory on its own thread and then updateUi, which posts its view
 * changes to the UI thread. On resume, time spent away is credited by updateProductionWhileGone;
 * on pause the timer is cancelled and player, factories and time are saved on a new thread. Many
 * handlers share factoryShoingDetails (the list index of the open factory, or -1), the pending
 * market order fields, and the result string that the server request methods fill and read.
 */
package com.valvafen.warfactory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.meldemex.war.Warior;
import com.syvadex.costum.views.ContryView;
import com.syvadex.costum.views.MachineView;
import com.syvadex.costum.views.SimpleProgress;
import com.syvadex.db.FactoryManager;
import com.syvadex.db.UserHelper;
import com.syvadex.ew.entitys.Accident;
import com.syvadex.ew.entitys.Category;
import com.syvadex.ew.entitys.Contry;
import com.syvadex.ew.entitys.Cost;
import com.syvadex.ew.entitys.Data;
import com.syvadex.ew.entitys.DataHelper;
import com.syvadex.ew.entitys.Factory;
import com.syvadex.ew.entitys.Global;
import com.syvadex.ew.entitys.Lock;
import com.syvadex.ew.entitys.User;
import com.syvadex.ew.listAdapters.BuyFactoryListAdapter;
import com.syvadex.ew.listAdapters.CategoryAdapter;
import com.syvadex.ew.listAdapters.FactoryListAdapter;
import com.syvadex.ew.listAdapters.LockAdapter;
import com.syvadex.squery.utility.S;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    FactoryListAdapter adapter;
    public Context ctx;
    private LinearLayout row1;
    private LinearLayout row2;
    private LinearLayout row3;
    private LinearLayout row4;
    LinkedList<Factory> factorys;
    View body;
    GridView gridView;
    Button btnAdd;
    private LayoutInflater mInflater;
    /**
     * Exactly one of line1..line4 is true at a time. It marks the row that currently holds btnAdd,
     * and so the row that addFactoryView fills next. reloadGrid sets it back to row1.
     */
    private Boolean line1 = true;
    private Boolean line2 = false;
    private Boolean line3 = false;
    private Boolean line4 = false;
    View details;
    View inFactory;
    /**
     * Number of tiles that fit in one row. addFactoryView recomputes it from the screen width and
     * w each time a tile is placed.
     */
    int nbColones = 0;
    S sq = new S(this);
    /**
     * Tile width in pixels. onCreate sets it to 150dp, and each posted tile then overwrites it
     * with its measured width, so later tiles use a real width when computing columns.
     */
    int w = 0;
    TextView money, gold, food, tech, cogs, exp;
    View head;
    View machine;
    Button manager;
    ProgressDialog dialogProgress;
    Dialog dialogContry;
    Activity activity = this;
    int idContry = 0;
    private Spinner menu;

    public SimpleProgress soldat;
    public SimpleProgress tank;
    public SimpleProgress ship;
    public SimpleProgress plane;
    public SimpleProgress spy;
    public ProgressDialog pDialog;

    View market;
    View map;
    LinearLayout army;
    View options;
    View profile;

    AnimationDrawable frameAnimation;
    AnimationDrawable frameAnimation2;
    /**
     * Timer period in milliseconds. updateFactory credits the same 1000 to Produce on each tick,
     * so one tick of production equals one second of play.
     */
    public static final int updateTime = 1000;
    private Timer timer;
    private User user;

    Boolean SwitchMarket = false;
    Boolean SwitchDetails = false;

    /**
     * These hold the market prices from the last entry of the stored history. setupMarketValues
     * replaces the starting numbers as soon as history exists.
     */
    int foodPrice = 110, techPrice = 120, cogsPrice = 105;

    /**
     * Selects the product: 0 is food, 1 is mechanics (cogs), 2 is technology. transaction,
     * resetMarket and the commit buttons read it, and the product buttons in productSelector set
     * it.
     */
    int selectedGoods = 0;
    DataHelper dh = new DataHelper(MainActivity.this);
    LineChart chart;
    Data[] data;
    ArrayList<Entry> valsComp1;
    ArrayList<Entry> valsComp2;
    ArrayList<Entry> valsComp3;
    Data singleData;
    boolean isfirstTime = false;
    final int serverUpdate = 5;
    /**
     * Counts timer ticks on the Timer thread. Once it is above timeToPlay, updateFactory gives
     * employees a chance to skip work, and updateUi resets it to 0 after it passes timeToPlay + 1.
     */
    int count = 0;
    final int timeToPlay = 30;
    final int RATECOMMENT = 95;

    Button pizza, prime;
    private UserHelper uh;
    private FactoryManager fm;
    private Random rand = new Random();
    /**
     * List index of the factory whose in-factory or details panel is open, or -1 when none is.
     * updateFactory spares that factory's employees, updateUi refreshes its costs, and the pizza,
     * prime and manager buttons act on it when clicked.
     */
    private int factoryShoingDetails = -1;
    /**
     * The pending market order. transaction grows the quantities and recomputes the prices, and
     * the Sell/Buy, reset buttons and resetMarket set them back to zero.
     */
    private double qteSell = 0, qteBuy = 0, priceSell = 0, priceBuy = 0;
    /**
     * Time away, in the same unit as the 1000 passed to Produce per one-second tick. A value of -1
     * means there is nothing to credit.
     */
    private long timeSpan = 0;
    boolean lock1 = true;
    boolean lock2 = true;
    Dialog dialogLock;
    public AdView adView;
    /**
     * Raw server reply shared by the request methods (bg, attack, the thread in loadContryDialog)
     * and the methods that read it (after, spy, resultOfAttack, the handler). The readers set it
     * back to null once shown.
     */
    String result = null;
    /**
     * Armys
     */

    int nbSoldat = 0, nbPlane = 0, nbTank = 0, nbShips = 0, totalPower = 0;

    /**
     * Views are wired first, and a placeholder User gives the header and slot label values. The
     * stored player then replaces it. On first launch the stored player gets one food factory, 400
     * food, a database id and an immediate save. On later launches the factories and away time are
     * reloaded. Tiles, locks, chart, army and profile are built only after user is final, because
     * several of them keep a reference to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_factory_list);

	// The banner is built in code and added to the adcontainer layout. The spinner handler later
	// shows or hides it per panel.
	adView = new AdView(this, AdSize.SMART_BANNER, "ca-app-pub-0000000000000000/0000000000");
	adView.loadAd(new AdRequest());
	LinearLayout layout = (LinearLayout) findViewById(R.id.adcontainer);
	layout.addView(adView);
	adView.setEnabled(true);
	adView.setVisibility(View.VISIBLE);

	ctx = this;
	pDialog = new ProgressDialog(this);

	pDialog.setCancelable(false);

	mInflater = LayoutInflater.from(this);
	// Starts w at 150dp in pixels, so the first tiles can compute a column count before any tile
	// has been measured.
	w = Global.convertDpToPixel(150, getApplicationContext());

	dialogProgress = new ProgressDialog(activity);
	body = findViewById(R.id.body);
	row1 = (LinearLayout) body.findViewById(R.id.row1);

	row2 = (LinearLayout) body.findViewById(R.id.row2);

	row3 = (LinearLayout) body.findViewById(R.id.row3);

	row4 = (LinearLayout) body.findViewById(R.id.row4);
	// Placeholder player used only until the stored player is loaded below. setUpHead and the slot
	// label read it in the meantime.
	user = new User(0, 0, 1000f, 1000, 1000);

	head = findViewById(R.id.header);
	market = findViewById(R.id.market);
	army = (LinearLayout) findViewById(R.id.army);
	details = findViewById(R.id.details);
	map = findViewById(R.id.map);
	options = findViewById(R.id.options);
	profile = findViewById(R.id.profile);
	machine = details.findViewById(R.id.machine);
	inFactory = findViewById(R.id.in_factory);
	pizza = (Button) inFactory.findViewById(R.id.btn_pizza);
	manager = (Button) inFactory.findViewById(R.id.btn_manager);
	prime = (Button) inFactory.findViewById(R.id.btn_prime);
	setUpHead(head, user);
	setUpMarketView();
	btnAdd = (Button) body.findViewById(R.id.btnAdd);
	btnAdd.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		showList();
	    }
	});
	// The slot count shown here comes from the placeholder player. addFactoryView rewrites the
	// label with setText once real factories are drawn.
	btnAdd.append("\nSlots:" + user.getFactorys().size() + "/"
		+ user.getSlots());
	uh = new UserHelper(getApplicationContext());
	// First launch: the starting food factory is created, inserted to get its row id, and the
	// player is saved right away, so the next launch takes the else branch.
	if (uh.isFirstLaunch()) {
	    isfirstTime = true;
	    user = uh.load();
	    sq.alert("War Factory",
		    "Welcome to War factory\nClick on the Factory icon to begin\nRemmember Wars are won in the factories");
	    Factory f = new Factory(Factory.Type.FOOD, 0, 0, 0, 2);
	    user.setFood(400);

	    user.getFactorys().add(f);
	    fm = new FactoryManager(getApplicationContext());
	    // insert returns the new row id. It is stored on the factory, and the tile tag "factory_"
	    // + id uses it.
	    f.setId((int) fm.insert(user.getFactorys().get(0)));

	    uh.save(user);
	} else {
	    user = uh.load();
	    fm = new FactoryManager(getApplicationContext());
	    // The factory list from the FactoryManager replaces whatever list the loaded player
	    // carried. timeSpan is then picked up for the first resume.
	    user.setFactorys(fm.getAll());
	    timeSpan = uh.getSpantTime();
	}
	// Must run after user is final, since it rebuilds user's factory list and each tile captures
	// its index in that list.
	redrawFactorys();
	setUpLocks();
	setUpChart();
	sq.thread("setUpChart", "setupMarketValues");
	productSelector();
	setUpMarketButtons();

	menu = (Spinner) head.findViewById(R.id.spinner1);
	menu.setOnItemSelectedListener(new OnItemSelectedListener() {

	    @Override
	    public void onItemSelected(AdapterView<?> parent, View view,
		    int position, long id) {
		// Positions 0 to 5 pick the factories, market, map, army, options and profile panels, and
		// each case hides the others. Every case calls resetMarket, so a half-built order is
		// dropped on any switch. All cases except 0 also clear factoryShoingDetails. The map hides
		// the banner; options and profile leave it as it was.
		switch (position) {
		case 0:
		    body.setVisibility(View.VISIBLE);
		    details.setVisibility(View.GONE);
		    inFactory.setVisibility(View.GONE);
		    market.setVisibility(View.GONE);
		    army.setVisibility(View.GONE);
		    map.setVisibility(View.GONE);
		    options.setVisibility(View.GONE);
		    profile.setVisibility(View.GONE);
		    adView.setVisibility(View.VISIBLE);
		    resetMarket();
		    break;
		case 1:
		    options.setVisibility(View.GONE);
		    body.setVisibility(View.GONE);
		    details.setVisibility(View.GONE);
		    inFactory.setVisibility(View.GONE);
		    market.setVisibility(View.VISIBLE);
		    army.setVisibility(View.GONE);
		    map.setVisibility(View.GONE);
		    profile.setVisibility(View.GONE);
		    adView.setVisibility(View.VISIBLE);
		    factoryShoingDetails = -1;
		    resetMarket();
		    break;
		case 2:
		    options.setVisibility(View.GONE);
		    body.setVisibility(View.GONE);
		    details.setVisibility(View.GONE);
		    inFactory.setVisibility(View.GONE);
		    market.setVisibility(View.GONE);
		    army.setVisibility(View.GONE);
		    map.setVisibility(View.VISIBLE);
		    profile.setVisibility(View.GONE);
		    factoryShoingDetails = -1;
		    adView.setVisibility(View.GONE);
		    resetMarket();
		    break;
		case 3:
		    adView.setVisibility(View.VISIBLE);
		    options.setVisibility(View.GONE);
		    map.setVisibility(View.GONE);
		    body.setVisibility(View.GONE);
		    details.setVisibility(View.GONE);
		    inFactory.setVisibility(View.GONE);
		    market.setVisibility(View.GONE);
		    army.setVisibility(View.VISIBLE);
		    profile.setVisibility(View.GONE);

		    factoryShoingDetails = -1;
		    resetMarket();
		    break;
		case 4:
		    options.setVisibility(View.VISIBLE);
		    map.setVisibility(View.GONE);
		    body.setVisibility(View.GONE);
		    details.setVisibility(View.GONE);
		    inFactory.setVisibility(View.GONE);
		    market.setVisibility(View.GONE);
		    army.setVisibility(View.GONE);
		    profile.setVisibility(View.GONE);

		    factoryShoingDetails = -1;
		    resetMarket();
		    break;
		case 5:
		    options.setVisibility(View.GONE);
		    map.setVisibility(View.GONE);
		    body.setVisibility(View.GONE);
		    details.setVisibility(View.GONE);
		    inFactory.setVisibility(View.GONE);
		    market.setVisibility(View.GONE);
		    army.setVisibility(View.GONE);
		    profile.setVisibility(View.VISIBLE);

		    factoryShoingDetails = -1;
		    resetMarket();
		    break;

		default:
		    break;
		}
	    }

	    @Override
	    public void onNothingSelected(AdapterView<?> parent) {
	    }
	});

	setUpArmy();
	setMapTouch();
	setUpOptions();

	setUpProfile();

    }

    /**
     * Credits time away, rebinds the market buttons so they capture current stored prices, reloads
     * the player if it is gone, and only then starts the one-second timer with no initial delay.
     */
    @Override
    public void onResume() {
	super.onResume();
	if (uh.getMusic())
	    startService(new Intent(this, BackgroundSoundService.class));

	// Runs before the timer starts, so production for the absence is added before live ticks
	// resume.
	updateProductionWhileGone();
	// Each market button listener reads the stored prices once, when it is created. Rebinding here
	// picks up prices saved since the last bind.
	setUpMarketButtons();
	if (user == null) {

	    uh = new UserHelper(getApplicationContext());
	    user = uh.load();
	    fm = new FactoryManager(getApplicationContext());
	    user.setFactorys(fm.getAll());
	    timeSpan = uh.getSpantTime();
	}
	// A new Timer is needed on each resume, because onPause cancels the old one and a cancelled
	// java.util.Timer cannot schedule tasks again.
	timer = new Timer();
	timer.schedule(new TimerTask() {
	    public void run() {
		updateFactory();
		updateUi();
		count++;

	    }
	}, 0, updateTime);

    }

    /**
     * Stops the timer before saving, so no tick changes the player while the save thread runs. The
     * save also records the time, which is how the next resume knows the span away.
     */
    @Override
    protected void onPause() {

	super.onPause();

	timer.cancel();
	if (uh.getMusic())
	    stopService(new Intent(this, BackgroundSoundService.class));

	// Saving runs off the UI thread. It writes the player, then the factory list, then the time.
	new Thread(new Runnable() {
	    public void run() {
		uh.save(user);
		fm.save(user.getFactorys());
		uh.saveTime();

	    }
	}).start();
    }

    /**
     * Synchronized on the activity, the same lock the sale handlers and buyFactory use. This keeps
     * a tick from walking the factory list while a sale or purchase changes it. Each factory
     * produces 1000 of time per tick, and Produce returns the player that becomes user. Once count
     * is above timeToPlay, every factory except the open one loses one active employee when
     * Global.randInt(0, 100) is below 33.
     */
    private synchronized void updateFactory() {
	for (Factory factory : user.getFactorys()) {
	    user = factory.Produce(1000, user);

	    if (count > timeToPlay) {
		if (Global.randInt(0, 100) < 33) {// %33 to skip work
		    // employees of the factory the user is managing don't skip work
		    if (user.getFactorys().indexOf(factory) != factoryShoingDetails) {
			factory.reduceEmp();

		    }
		}
	    }

	}

    }

    /**
     * Credits the away span factory by factory. The span is split at the moments the pizza and
     * prime bonuses expire: Produce runs for each piece, the bonus that ended is finished between
     * pieces, and a bonus still running keeps its remaining seconds. Factories without a manager
     * then lose two active employees, unless their panel is open. Finally it refreshes the
     * in-factory buttons.
     */
    private void updateProductionWhileGone() {
	timeSpan = uh.getSpantTime();
	if (timeSpan != -1) {
	    for (Factory factory : user.getFactorys()) {
		if (factory.isHavePizza() == 0 && factory.isHavePrime() == 0) {
		    user = factory.Produce(timeSpan, user);
		} else if (factory.isHavePizza() == 1 && factory.isHavePrime() == 0) {
		    // The pizza count is in seconds; this turns it into the span's unit. For example,
		    // count 30 gives 30000. With a span of 50000, 30000 is produced with pizza, pizza
		    // ends, and the other 20000 is produced without it.
		    long remPizza = factory.getPizzaCount() * 1000000 / 1000;
		    if (remPizza < timeSpan) {
			user = factory.Produce(remPizza, user);
			factory.finishPizza();
			user = factory.Produce(timeSpan - remPizza, user);
		    } else {
			user = factory.Produce(timeSpan, user);
			// The bonus outlasts the absence, so what is left is turned back into seconds. For
			// example, (30000 − 10000) / 1000 leaves a count of 20.
			factory.setPizzaCount((int) ((remPizza - timeSpan) / 1000));
		    }
		} else if (factory.isHavePizza() == 0 && factory.isHavePrime() == 1) {
		    long remPrime = factory.getPrimeCount() * 1000000 / 1000;
		    if (remPrime < timeSpan) {
			user = factory.Produce(remPrime, user);
			factory.finishPrime();
			user = factory.Produce(timeSpan - remPrime, user);
		    } else {
			user = factory.Produce(timeSpan, user);
			factory.setPrimeCount((int) ((remPrime - timeSpan) / 1000));
		    }
		} else {
		    // Both bonuses are active. The branch is chosen by which remainder is smaller, and
		    // inside it by how each remainder compares with the span.
		    long remPizza = factory.getPizzaCount() * 1000000 / 1000;
		    long remPrime = factory.getPrimeCount() * 1000000 / 1000;
		    // In this branch remPrime is smaller, so prime is the bonus that ends first.
		    if (remPizza > remPrime) {// bonus runs out first
			if (remPrime > timeSpan) {
			    user = factory.Produce(timeSpan, user);
			    factory.setPizzaCount((int) ((remPizza - timeSpan) / 1000));
			    factory.setPrimeCount((int) ((remPrime - timeSpan) / 1000));
			}
			if (remPrime < timeSpan) {
			    if (remPizza > timeSpan) {
				user = factory.Produce(remPrime, user);
				factory.finishPrime();
				user = factory.Produce(timeSpan - remPrime, user);
				factory.setPizzaCount((int) ((remPizza - timeSpan) / 1000));
			    }
			}

			if (remPizza < timeSpan) {
			    user = factory.Produce(remPrime, user);
			    factory.finishPrime();
			    user = factory.Produce(remPizza - remPrime, user);
			    factory.finishPizza();
			    user = factory.Produce(timeSpan - remPizza, user);

			}

		    } else if (remPizza <= remPrime) {// pizza runs out first
			// Both bonuses outlast the absence: one Produce for the whole span, and both counts
			// are reduced by it.
			if (remPizza > timeSpan) {
			    user = factory.Produce(timeSpan, user);
			    factory.setPizzaCount((int) ((remPizza - timeSpan) / 1000));
			    factory.setPrimeCount((int) ((remPrime - timeSpan) / 1000));
			}
			if (remPizza < timeSpan) {
			    // Example: remPizza 10000, remPrime 40000, span 25000. This produces 10000 with
			    // both bonuses and ends pizza, then produces 15000 with prime only, leaving a
			    // prime count of 15.
			    if (remPrime > timeSpan) {
				user = factory.Produce(remPizza, user);
				factory.finishPizza();
				user = factory.Produce(timeSpan - remPizza, user);
				factory.setPrimeCount((int) ((remPrime - timeSpan) / 1000));
			    }
			}

			// Both end during the absence. Example: remPizza 10000, remPrime 40000, span 60000.
			// This produces 10000, ends pizza, produces 30000, ends prime, and produces the last
			// 20000 with no bonus.
			if (remPizza < timeSpan && remPrime < timeSpan) {
			    user = factory.Produce(remPizza, user);
			    factory.finishPizza();
			    user = factory.Produce(-remPizza + remPrime, user);
			    factory.finishPrime();
			    user = factory.Produce(timeSpan - remPrime, user);

			}
		    }
		}
		/**
		 * without a manager, employees skip work while the player is
		 * away
		 */

		if (factory.isHaveManager() == 0) {
		    // Without a manager, two employees are taken off work once for the whole absence, not
		    // once per tick.
		    if (user.getFactorys().indexOf(factory) != factoryShoingDetails) {

			factory.reduceEmp();

			factory.reduceEmp();

		    }
		}

	    }

	    timeSpan = -1;
	}
	setPlayGroundButtons();

    }

    /**
     * Called from the Timer thread, so every view change is posted to the UI thread. It refreshes
     * the header, each tile's rate and employee counts, the cost colours of the open factory, the
     * army total and the in-factory buttons.
     */
    private void updateUi() {
	runOnUiThread(new Runnable() {
	    @Override
	    public void run() {

		setHeadValues(head, user);
		for (Factory factory : user.getFactorys()) {
		    sq.get(factory.getView(), R.id.rate).text(
			    factory.getRate() + " ");
		    sq.get(factory.getView(), R.id.emp).text(
			    factory.getNbEmpInAction() + "/"
				    + factory.getNbEmp());
		}
		// Wraps the tick counter. With timeToPlay at 30, the value reaching 32 sets it back to 0.
		// Employees therefore only get a chance to skip work on about one tick in each cycle of
		// roughly 32 seconds.
		if (count > timeToPlay + 1) {
		    count = 0;
		}
		if (factoryShoingDetails != -1) {

		    updateCostinDetails(details,
			    user.getFactorys().get(factoryShoingDetails));
		}

		updateTotalArmy();
		setPlayGroundButtons();
	    }

	});
    }

    /**
     * Uses the same weights as totalPower in the attack dialog: soldier 1, tank 12, plane 17, ship
     * 20. For example, 10 soldiers, 2 tanks and 1 plane give 10 + 24 + 17 = 51.
     */
    private void updateTotalArmy() {
	int total = 0;
	total += user.getNbSoldier();
	total += user.getNbPlane() * 17;
	total += user.getNbTanks() * 12;
	total += user.getNbShips() * 20;

	sq.get(army, "total_forces").text("Total forces: " + total);

    }

    /**
     * Does nothing unless a factory is open. Otherwise, on every tick it rebinds the pizza, prime
     * and manager buttons: if the matching can-method returns 1, a click applies that perk to the
     * open factory; if not, a click explains why (the perk is already active, or its price). Each
     * listener looks up the factory by factoryShoingDetails at click time. The labels show the
     * remaining count over the Global duration while a perk is active, and are empty otherwise.
     */
    private void setPlayGroundButtons() {
	if (factoryShoingDetails != -1) {
	    if (user.getFactorys().get(factoryShoingDetails).canGivePizza(user) == 1) {
		pizza.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
			user.getFactorys().get(factoryShoingDetails)
				.givePizza(user);

		    }
		});
	    } else {
		pizza.setOnClickListener(new OnClickListener() {

		    @Override
		    public void onClick(View v) {
			if (user.getFactorys().get(factoryShoingDetails)
				.isHavePizza() == 1) {
			    sq.alert("Give Pizza",
				    "All Employee have pizza right now !");
			} else {
			    sq.alert("Give Pizza",
				    "You need 200 food to give employee pizza!\n"
					    + " Pizza will give +50% in productivity");

			}

		    }
		});
	    }
	    // Example label while pizza is active: the remaining count, a slash, then Global.PizzaTime
	    // with an "s" suffix.
	    if (user.getFactorys().get(factoryShoingDetails).isHavePizza() == 1) {
		sq.get(inFactory, "btn_pizza").text(
			user.getFactorys().get(factoryShoingDetails)
				.getPizzaCount()
				+ "/" + Global.PizzaTime + "s");
	    } else
		sq.get(inFactory, "btn_pizza").text("");
	    if (user.getFactorys().get(factoryShoingDetails).canGivePrime(user) == 1) {
		prime.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
			user.getFactorys().get(factoryShoingDetails)
				.givePrime(user);

		    }
		});
	    } else {
		prime.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
			if (user.getFactorys().get(factoryShoingDetails)
				.isHavePrime() == 1) {
			    sq.alert("Give Bonus Money",
				    "All Employee have Bonus now !");
			} else {
			    sq.alert("Give Bonus Money",
				    "You need 1000$ to give employee bonus!\n"
					    + " Bonus will give +100% in productivity");

			}

		    }
		});
	    }

	    if (user.getFactorys().get(factoryShoingDetails).isHavePrime() == 1) {
		sq.get(inFactory, "btn_prime").text(
			user.getFactorys().get(factoryShoingDetails)
				.getPrimeCount()
				+ "/" + Global.PrimeTime + "s");
	    } else
		sq.get(inFactory, "btn_prime").text("");

	    if (user.getFactorys().get(factoryShoingDetails).canManager(user) == 1) {
		manager.setOnClickListener(new OnClickListener() {

		    @Override
		    public void onClick(View v) {
			user.getFactorys().get(factoryShoingDetails)
				.manager(user);
		    }
		});

	    } else {
		manager.setOnClickListener(new OnClickListener() {

		    @Override
		    public void onClick(View v) {
			if (user.getFactorys().get(factoryShoingDetails)
				.isHaveManager() == 1) {
			    sq.alert("Heir Manager",
				    "This Factory have a manager");
			} else {
			    sq.alert("Heir Manager",
				    "You need 5000$ to have a manager!\n"
					    + "The manager will prevent employees to skip work");

			}

		    }
		});
	    }

	    if (user.getFactorys().get(factoryShoingDetails).isHaveManager() == 1) {
		manager.setText(user.getFactorys().get(factoryShoingDetails)
			.getManagerCount()
			+ "/" + Global.ManagerTime + "s");
	    } else
		manager.setText("");

	}

    }

    private void initFactorys(LinkedList<Factory> listFactory) {

	for (Factory factory : listFactory) {
	    addFactoryView(factory, 0);
	}
    }

    /**
     * Empties the player's list, then adds factories back one at a time, drawing each right after
     * it is added. This way addFactoryView sees the list size grow by one per tile, which decides
     * the row each tile lands in, and indexOf gives each tile its final position.
     */
    private void redrawFactorys() {
	LinkedList<Factory> tempList = user.getFactorys();
	user.setFactorys(new LinkedList<Factory>());
	for (Factory factory : tempList) {
	    user.getFactorys().add(factory);
	    addFactoryView(factory, 0);
	}
    }

    /**
     * Caches the six header TextViews that setHeadValues writes to. It must run before any
     * setHeadValues call.
     */
    private void setUpHead(View head, User user) {
	money = (TextView) head.findViewById(R.id.money);
	gold = (TextView) head.findViewById(R.id.gold);
	food = (TextView) head.findViewById(R.id.food);
	tech = (TextView) head.findViewById(R.id.tech);
	cogs = (TextView) head.findViewById(R.id.cogs);
	exp = (TextView) head.findViewById(R.id.xp);

	setHeadValues(head, user);
    }

    private void setHeadValues(View head, User user) {

	money.setText("" + Global.format(user.getMoney(), 0));
	gold.setText("" + Global.format(user.getGold(), 0));
	food.setText("" + Global.format(user.getFood(), 0));
	tech.setText("" + Global.format(user.getTech(), 0));
	cogs.setText("" + Global.format(user.getCogs(), 0));
	exp.setText("  XP:" + Global.format(user.getExperience(), 0));

    }

    /**
     * Two-step picker. The first dialog lists Food, Mechanics and Technology as positions 0 to 2.
     * Picking one opens a list of that category's factories. The factory row becomes position and
     * the category becomes type for buyFactory.
     */
    private void showList() {

	AlertDialog.Builder builder = new AlertDialog.Builder(
		new ContextThemeWrapper(this, R.style.DialogTheme));
	final LinkedList<Category> categorys = new LinkedList<Category>();
	categorys.add(new Category("Food", R.drawable.food_128));
	categorys.add(new Category("Mechanics", R.drawable.cogs_128));
	categorys.add(new Category("Technology", R.drawable.tech_128));

	ListView modeList = new ListView(this);
	final CategoryAdapter catAdapter = new CategoryAdapter(categorys, this);

	modeList.setAdapter(catAdapter);

	builder.setView(modeList);

	final Dialog dialog = builder.create();

	modeList.setOnItemClickListener(new OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view,
		    final int position, long id) {
		// The category index is copied out here, because the inner listener's own position
		// parameter hides the outer one.
		final int type = position;
		BuyFactoryListAdapter catAdapter = null;
		if (position == 0) {
		    catAdapter = new BuyFactoryListAdapter(
			    Global.getFoodFactory(), ctx, user);
		}
		if (position == 1) {
		    catAdapter = new BuyFactoryListAdapter(
			    Global.getCogsFactory(), ctx, user);
		}
		if (position == 2) {
		    catAdapter = new BuyFactoryListAdapter(
			    Global.getTechFactory(), ctx, user);
		}

		dialog.dismiss();
		ListView factoryList = new ListView(ctx);
		factoryList.setAdapter(catAdapter);
		final Dialog dialogFactory = new Dialog(ctx, R.style.DialogTheme);
		dialogFactory.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogFactory.setContentView(factoryList);

		dialogFactory.show();

		factoryList.setOnItemClickListener(new OnItemClickListener() {

		    @Override
		    public void onItemClick(AdapterView<?> parent, View view,
			    int position, long id) {
			// buy the selected factory
			buyFactory(position, type);
			dialogFactory.dismiss();
		    }
		});
	    }
	});

	dialog.show();

    }

    /**
     * Saves the player, factories and time before the purchase. user.buyFactory returns the new
     * Factory, or null when it cannot be bought. Separately, canBuyFactory returning 2 means a
     * lock guards the factory: a dialog names that lock and can open the lock list from
     * setUpLocks. Synchronized with the timer's updateFactory.
     */
    private synchronized void buyFactory(int position, int type) {

	uh.save(user);
	fm.save(user.getFactorys());

	uh.saveTime();
	Factory f = user.buyFactory(position, type, user.getFactorys().size(),
		getApplicationContext());

	// getNumLock returns a one-based lock number, so 1 is subtracted to index the name and image
	// arrays.
	if (user.canBuyFactory(position) == 2) {
	    final String nameLock = Global.nameLock[Global
		    .getNumLock(position) - 1];
	    final int imagelock = Global.imageLock[Global.getNumLock(position) - 1];
	    // we need first open the lock to buy the factory
	    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dial, int which) {
		    switch (which) {
		    case DialogInterface.BUTTON_POSITIVE:
			dialogLock.show();
			dial.dismiss();
			break;

		    case DialogInterface.BUTTON_NEGATIVE:
			dial.dismiss();
			break;
		    }
		}
	    };

	    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
	    builder.setMessage(
		    "To buy this Factory you have to unlock " + nameLock)
		    .setPositiveButton("Unlock", dialogClickListener)
		    .setNegativeButton("No", dialogClickListener)
		    .setIcon(imagelock).setTitle(nameLock).show();
	}
	// The new tile is drawn, then reloadGrid clears all rows and redraws every factory, so
	// placement and the captured indexes start over from the first factory.
	if (f != null) {
	    addFactoryView(f, -1);

	    reloadGrid();
	    setHeadValues(head, user);
	} else {
	    sq.toast("Sorry You can not buy this Factory");
	}
    }

    /**
     * Inflates a tile and binds it to the factory through setView, which is how updateUi later
     * finds it. It fills the name, level, image, rate, employees and machines. The tile is then
     * placed among the rows by the current list size, measured once laid out so w is updated, and
     * given a click handler that opens the in-factory panel.
     */
    public void addFactoryView(final Factory factory, int index) {
	int back = Global.getBackground(factory.getType());
	final View v = mInflater.inflate(R.layout.item_grid, row1, false);
	factory.setView(v);
	v.setTag("factory_" + factory.getId());

	v.setBackgroundResource(back);

	((RelativeLayout) v.findViewById(R.id.inner_item))
		.setBackgroundResource(Global.getBackgroundImage(
			factory.getType(), factory.getRank()));
	((TextView) v.findViewById(R.id.name)).setText(factory.getName());
	((TextView) v.findViewById(R.id.level)).setText(" "
		+ factory.getLevel() + " ");
	((ImageView) v.findViewById(R.id.image)).setImageResource(factory
		.getImage());

	((TextView) v.findViewById(R.id.rate)).setText("" + factory.getRate());
	((TextView) v.findViewById(R.id.emp)).setText(factory
		.getNbEmpInAction() + "/" + factory.getNbEmp());
	((TextView) v.findViewById(R.id.mach)).setText(factory.getNbMach()
		+ "/" + factory.getNbMachineMax());
	sq.t = v;

	float sw = sq.sWidth();
	if (w == 0)
	    row1.addView(v, row1.getChildCount() - 1);
	else {
	    // Example: a screen width of 1080 and w of 400 give round(1070 / 400) = 3 tiles per row.
	    // Sizes 1 and 2 go into row1 before btnAdd. At size 3, btnAdd moves to the front of row2
	    // and the tile is appended to row1. Sizes 4 and 5 go into row2 before btnAdd, and so on at
	    // 6 and 9.
	    nbColones = Math.round((sw - 10) / w);
	    if ((user.getFactorys().size() - nbColones) < 0) {
		row1.addView(v, row1.getChildCount() - 1);
	    }

	    if (user.getFactorys().size() - nbColones >= 0)
	    {

		// This is tested before the line1 block turns line2 on, so the tile that completes row1 is
		// only added there.
		if (line2) {
		    row2.addView(v, row2.getChildCount() - 1);
		}
		if (line1) {
		    row1.removeView(btnAdd);
		    row2.addView(btnAdd, 0);
		    line1 = false;
		    line2 = true;

		    row1.addView(v, row1.getChildCount());
		}

	    }
	    if (user.getFactorys().size() - (nbColones * 2) >= 0)
	    {

		if (line3) {
		    row3.addView(v, row3.getChildCount() - 1);
		}

		if (line2) {
		    row2.removeView(btnAdd);
		    row3.addView(btnAdd, 0);
		    line2 = false;
		    line3 = true;

		}
	    }
	    if (user.getFactorys().size() - (nbColones * 3) >= 0)
	    {
		if (line4) {
		    row4.addView(v, row4.getChildCount() - 1);
		}
		if (line3) {
		    row3.removeView(btnAdd);
		    row4.addView(btnAdd, 0);
		    line3 = false;
		    line4 = true;

		}
	    }
	}
	final View vi = v;
	// Runs after layout, when the measured width is known. w is only updated for tiles placed
	// afterwards.
	vi.post(new Runnable() {
	    @Override
	    public void run() {
		int width = vi.getMeasuredWidth();
		w = width;
	    }
	});

	// The index at drawing time. Because redrawFactorys adds each factory just before drawing it,
	// this is the tile's place in the list, and reloadGrid recomputes it after any sale or
	// purchase.
	final int position = user.getFactorys().indexOf(factory);
	v.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		showInFactory(factory, vi, position);
	    }
	});

	btnAdd.setText("Buy factory\nSlots:" + user.getFactorys().size() + "/"
		+ user.getSlots());
    }

    /**
     * Marks the factory as open, refreshes the perk buttons and swaps the factory grid for the
     * in-factory panel. It draws one tappable employee for each idle employee (employees minus
     * those at work) at a random spot. Tapping one removes it, gives 1 XP, and either sends it
     * back to work or starts an accident. The sell and enter buttons are rebound to this factory
     * on every visit.
     */
    private void showInFactory(final Factory factory, final View view,
	    final int position) {

	if (isfirstTime) {
	    sq.alert("Click on the door button to enter the factory");
	}

	factoryShoingDetails = position;
	setPlayGroundButtons();

	body.setVisibility(View.GONE);
	inFactory.setVisibility(View.VISIBLE);

	final RelativeLayout playGround = (RelativeLayout) inFactory
		.findViewById(R.id.playGround);
	LinearLayout imgeFactory = (LinearLayout) inFactory
		.findViewById(R.id.imgeFactory);
	imgeFactory.setBackgroundResource(Global.getBackgroundImage(
		factory.getType(), factory.getRank()));

	int out = factory.getNbEmp() - factory.getNbEmpInAction();

	// Clears employee views left from an earlier visit and keeps the Button children, which are
	// the panel's controls.
	for (int i = 0; i < playGround.getChildCount(); i++) {
	    View child = playGround.getChildAt(i);
	    if (child instanceof Button) {

	    } else {
		playGround.removeViewAt(i);
		// the next child moved into this index
		i--;
	    }
	}

	final Button sellFactory = (Button) inFactory
		.findViewById(R.id.sell_factory);
	Button back = (Button) playGround.findViewById(R.id.close);
	back.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		body.setVisibility(View.VISIBLE);
		inFactory.setVisibility(View.GONE);

	    }
	});

	sq.sWidth();
	sq.sHeight();

	for (int i = 0; i < out; i++) {
	    View v = mInflater.inflate(R.layout.employee,
		    (LinearLayout) inFactory, false);

	    playGround.addView(v);
	    // The playground has no width before its first layout, so employees fall back to a fixed 0
	    // to 200 range.
	    if (playGround.getWidth() == 0) {
		v.setX(Global.randInt(0, 200));
		v.setY(Global.randInt(0, 200));
	    } else {
		// Keeps employees inside the playground, using the sell button's size as a margin at the
		// right, top and bottom.
		v.setX(Global.randInt(0, (playGround.getWidth()
			- sellFactory.getWidth() * 2)));
		v.setY(Global.randInt(
			sellFactory.getHeight(),
			playGround.getHeight() - (sellFactory.getWidth() * 2)));
	    }

	    v.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
		    playGround.removeView(v);
		    user.setExperience(user.getExperience() + 1);
		    // nextInt(100) is 0 to 99, so only 96 to 99 trigger an accident: a 4 in 100 chance per
		    // tap.
		    if (rand.nextInt(100) > 95) {
			// we make a random accident

			Accident a = Global.AccEmp[rand
				.nextInt(Global.AccEmp.length)];

			showAccident(a, factory);

		    } else {
			factory.backToWork();

		    }
		    sq.get(factory.getView(), R.id.rate).text(
			    factory.getRate() + "");
		}
	    });
	}

	sellFactory.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {

		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dial, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
			    // Yes button clicked
			    synchronized (MainActivity.this) {
				// Held under the same lock as updateFactory, so the timer thread is not walking
				// the factory list while the sale changes it and reloadGrid rebuilds the tiles.
				user.sellFactory(factory,
					getApplicationContext());
				reloadGrid();
			    }
			    body.setVisibility(View.VISIBLE);
			    inFactory.setVisibility(View.GONE);
			    details.setVisibility(View.GONE);
			    factoryShoingDetails = -1;
			    dial.dismiss();
			    break;

			case DialogInterface.BUTTON_NEGATIVE:
			    // No button clicked
			    dial.dismiss();
			    break;
			}
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(
			"You want to sell this factory of "
				+ factory.getName() + " for "
				+ factory.getPrice() + " $.\nAre you sure?")
			.setPositiveButton("Yes", dialogClickListener)
			.setNegativeButton("No", dialogClickListener).show();
	    }
	});
	Button enterFactory = (Button) inFactory.findViewById(R.id.enter_factory);
	enterFactory.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {

		showFactoryDetails(factory, view, position);
	    }
	});
    }

    /**
     * Asks about an accident in a dialog that cannot be dismissed without a choice. The accident's
     * cost is added to the yes label when it is not zero. Either button records the answer on the
     * Accident and applies it through actionManagment.
     */
    private void showAccident(final Accident a, final Factory f) {

	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
		    a.setResponse(true);
		    actionManagment(a, f);
		    dialog.dismiss();
		    break;

		case DialogInterface.BUTTON_NEGATIVE:
		    a.setResponse(false);
		    actionManagment(a, f);
		    dialog.dismiss();
		    break;
		}
	    }
	};
	String money = "";
	if (a.getCost() != 0) {
	    money = a.getCost() + "";
	}

	AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
	builder.setMessage(a.getText())
		.setPositiveButton(a.getYes() + money, dialogClickListener)
		.setIcon(R.drawable.emp)
		.setCancelable(false)
		.setTitle("Employee: ")
		.setNegativeButton(a.getNo(), dialogClickListener).show();

    }

    /**
     * Applies the accident's action code to the player and factory. Code 0: yes sends the employee
     * back, no fires and adds 1 strike. Code 1: yes pays the cost and sends back, no adds 3
     * strikes and sends back. Code 3 fires either way. Code 5 is like 0 but charges the cost on
     * yes. Codes 2 and 4 change nothing.
     */
    private void actionManagment(Accident a, Factory f) {
	int code = a.getAction();
	switch (code) {
	case 0:
	    if (a.getResponse()) {
		f.backToWork();
	    } else {
		f.fireEmp();
		f.setStriks(f.getStriks() + 1);
	    }
	    break;
	case 1:
	    if (a.getResponse()) {
		user.setMoney(user.getMoney() - a.getCost());
		f.backToWork();
	    } else {
		f.setStriks(f.getStriks() + 3);
		f.backToWork();
	    }
	    break;
	case 2:
	    if (a.getResponse()) {

	    } else {
	    }
	    break;
	case 3:
	    if (a.getResponse()) {
		f.fireEmp();
	    } else {
		f.fireEmp();
	    }
	    break;
	case 4:

	    if (a.getResponse()) {

	    } else {

	    }
	    break;
	case 5:
	    if (a.getResponse()) {
		user.setMoney(user.getMoney() - a.getCost());
		f.backToWork();

	    } else {
		f.fireEmp();
		f.setStriks(f.getStriks() + 1);
	    }
	    break;

	default:
	    break;
	}

    }

    /**
     * Switches from the in-factory panel to the details panel, shows one MachineView per machine,
     * and binds the buy, hire, upgrade, sell, close and cancel buttons to this factory and list
     * index. Each can-method returns 1 when allowed, 0 when resources are short and -1 at a limit.
     * After a success, the new count is copied onto the list entry, init is called, and the tile
     * and panel are redrawn. On first launch it also shows a hint once.
     */
    private void showFactoryDetails(final Factory factory, final View view,
	    final int position) {
	if (isfirstTime) {
	    sq.alert("Click on the machines to produce food\nThen hire employees to do the job for you\nBe careful they will skip work if you let them!");
	    isfirstTime = false;
	}
	inFactory.setVisibility(View.GONE);
	details.setVisibility(View.VISIBLE);
	// The panel reads the factory from the player's list at position, the same entry the handlers
	// write back to.
	updateFactoryDetails(details, user.getFactorys().get(position));
	factoryShoingDetails = position;
	Button close = (Button) details.findViewById(R.id.closeDetails);
	close.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		inFactory.setVisibility(View.VISIBLE);
		details.setVisibility(View.GONE);

	    }
	});

	LinearLayout machineLayout = (LinearLayout) details
		.findViewById(R.id.machineLayout);
	machineLayout.removeAllViews();
	for (int i = 0; i < factory.getNbMach(); i++) {
	    MachineView mView = new MachineView(getApplicationContext(), this,
		    factory, user, i);
	    machineLayout.addView(mView.getView());
	}
	Button buyMachine = (Button) details.findViewById(R.id.buyMAchine);
	buyMachine.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		final int condition = factory.canBuyMachine(1, user);
		if (condition == 1) {
		    // The view gets the current machine count as its index because it is built before
		    // buyMachine runs.
		    MachineView mView = new MachineView(getApplicationContext(),
			    activity, factory, user, factory.getNbMach());
		    machineLayout.addView(mView.getView());
		    factory.buyMachine(1, user);
		    // The new count is written onto the list entry, then factory itself is stored at
		    // position, so the list and the captured factory match before init is called on it.
		    user.getFactorys().get(position)
			    .setNbMach(factory.getNbMach());
		    user.getFactorys().set(position, factory);
		    user.getFactorys().get(position).init();
		    updateFactoryView(view, user.getFactorys().get(position));
		    updateFactoryDetails(details, user.getFactorys()
			    .get(position));
		} else {
		    if (condition == 0) {

			// The amounts shown come from Global.mach at the current level, the same cost that
			// updateCostinDetails shows under the machine button.
			sq.alert("Problem with money",
				"You can not Buy a new machine.\nYou need:\n-"
					+ Global.mach[factory.getLevel()].getMoney() + "$\n-"
					+ Global.mach[factory.getLevel()].getCogs()
					+ " Mechanics\n-"
					+ Global.mach[factory.getLevel()].getTech()
					+ " Technology");
		    }
		    if (condition == -1) {
			sq.alert("Maimum Limit", "You can not Buy a new machine.\nThink about buying a new factory\n");
		    }
		}

	    }
	});
	// Leaves straight back to the factory grid and saves the player, factories and time on the UI
	// thread, so progress is stored without waiting for onPause.
	Button cancel = (Button) details.findViewById(R.id.cancel);
	cancel.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		body.setVisibility(View.VISIBLE);
		details.setVisibility(View.GONE);
		factoryShoingDetails = -1;

		uh.save(user);
		fm.save(user.getFactorys());

		uh.saveTime();
	    }
	});

	Button hierOne = (Button) details.findViewById(R.id.hierOne);
	hierOne.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		final int condition = factory.canHier(1, user);
		if (condition == 1) {
		    factory.hier(1, user);
		    user.getFactorys().get(position)
			    .setNbEmp(factory.getNbEmp());
		    updateFactoryView(view, user.getFactorys().get(position));
		    updateFactoryDetails(details, user.getFactorys()
			    .get(position));
		} else {
		    if (condition == 0) {
			sq.alert("Problem with money", "You can not hier");
		    }
		    if (condition == -1) {
			sq.alert("Maimum Limit",
				"You can not hier\n Buy a new Machine");
		    }
		}

	    }
	});

	Button buyOne = (Button) details.findViewById(R.id.buyOne);
	buyOne.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		final int condition = factory.canBuyMachine(1, user);

		if (condition == 1) {

		    factory.buyMachine(1, user);
		    user.getFactorys().get(position)
			    .setNbMach(factory.getNbMach());
		    user.getFactorys().set(position, factory);
		    user.getFactorys().get(position).init();
		    updateFactoryView(view, user.getFactorys().get(position));
		    updateFactoryDetails(details, user.getFactorys()
			    .get(position));

		} else {
		    if (condition == 0) {
			sq.alert("Problem with money",
				"You can not Buy a new machine");
		    }
		    if (condition == -1) {
			sq.alert("Maimum Limit",
				"You can not Buy a new machine\n Upgrade your factory to Buy new machines");
		    }
		}
	    }
	});

	Button upgrade = (Button) details.findViewById(R.id.upgrade);
	upgrade.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		final int condition = factory.canUpgrade(user);
		if (condition == 1) {
		    factory.upgrade(user);
		    ((TextView) details.findViewById(R.id.Level)).setText("Level: "
			    + factory.getLevel());
		    user.getFactorys().get(position)
			    .setLevel(factory.getLevel());
		    user.getFactorys().get(position).init();
		    updateFactoryView(view, user.getFactorys().get(position));
		    updateFactoryDetails(details, user.getFactorys()
			    .get(position));
		} else {
		    if (condition == 0) {
			sq.alert("Problem with money",
				"You can not Upgrade your Factory");

		    }
		    if (condition == -1) {
			sq.alert("Maimum Limit",
				"You can not Buy a new machine\n Upgrade your factory to Buy new machines");
		    }
		}

	    }
	});
	Button sell = (Button) details.findViewById(R.id.sell);
	sell.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {

		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dial, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
			    // Yes button clicked
			    synchronized (MainActivity.this) {
				user.sellFactory(factory,
					getApplicationContext());
				reloadGrid();
			    }
			    body.setVisibility(View.VISIBLE);
			    inFactory.setVisibility(View.GONE);
			    details.setVisibility(View.GONE);
			    factoryShoingDetails = -1;
			    dial.dismiss();
			    break;

			case DialogInterface.BUTTON_NEGATIVE:
			    // No button clicked
			    dial.dismiss();
			    break;
			}
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(
			"You want to sell this factory of "
				+ factory.getName() + " for "
				+ factory.getPrice() + " $.\nAre you sure?")
			.setPositiveButton("Yes", dialogClickListener)
			.setNegativeButton("No", dialogClickListener).show();
	    }
	});

    }

    private void updateFactoryDetails(View dialog, Factory factory) {
	((TextView) dialog.findViewById(R.id.name)).setText(factory.getName());
	((ImageView) dialog.findViewById(R.id.image)).setImageResource(factory
		.getImage());
	((LinearLayout) dialog.findViewById(R.id.container))
		.setBackgroundResource(Global.getBackground(factory.getType()));
	((TextView) dialog.findViewById(R.id.Level)).setText("  Level: "
		+ factory.getLevel());
	((TextView) dialog.findViewById(R.id.prod)).setText(factory.getRate()
		+ " units/min");
	((TextView) dialog.findViewById(R.id.emp)).setText("  Employees: "
		+ factory.getNbEmp() + "/" + factory.getNbEmpMax());
	((TextView) dialog.findViewById(R.id.mach)).setText("  Machines: "
		+ factory.getNbMach() + "/" + factory.getNbMachineMax());

	updateCostinDetails(dialog, factory);
    }

    /**
     * The upgrade cost is the next level's Global.level entry, capped at the last entry. For
     * example, a factory at level 2 shows level[3], while one already at the last index keeps
     * showing that last entry. Hire and machine costs use the current level.
     */
    private void updateCostinDetails(View v, Factory factory) {
	setCost(v.findViewById(R.id.priceUpdate),
		Global.level[Math.min(factory.getLevel() + 1, Global.level.length - 1)]);
	setCost(v.findViewById(R.id.priceHire),
		Global.emp[factory.getLevel()]);
	setCost(v.findViewById(R.id.priceMachine),
		Global.mach[factory.getLevel()]);
    }

    public void updateFactoryView(View v, Factory factory) {

	v.setBackgroundResource(Global.getBackground(factory.getType()));
	((RelativeLayout) v.findViewById(R.id.inner_item))
		.setBackgroundResource(Global.getBackgroundImage(
			factory.getType(), factory.getRank()));
	((TextView) v.findViewById(R.id.name)).setText(factory.getName());
	((TextView) v.findViewById(R.id.level)).setText(" "
		+ factory.getLevel() + " ");
	((ImageView) v.findViewById(R.id.image)).setImageResource(factory
		.getImage());
	((TextView) v.findViewById(R.id.rate)).setText("" + factory.getRate());
	((TextView) v.findViewById(R.id.emp)).setText(factory
		.getNbEmpInAction() + "/" + factory.getNbEmp());

	((TextView) v.findViewById(R.id.mach)).setText(factory.getNbMach()
		+ "/" + factory.getNbMachineMax());
    }

    /**
     * Writes each amount of the cost and colours it red when the player has less than that amount,
     * white otherwise. This is done per resource: money, gold, food, cogs and tech.
     */
    private void setCost(View v, Cost cost) {
	sq.get(v, R.id.money).text("" + Global.format(cost.getMoney(), 0));
	sq.get(v, R.id.gold).text("" + Global.format(cost.getGold(), 0));
	sq.get(v, R.id.food).text("" + Global.format(cost.getFood(), 0));
	sq.get(v, R.id.cogs).text("" + Global.format(cost.getCogs(), 0));
	sq.get(v, R.id.tech).text("" + Global.format(cost.getTech(), 0));
	if (user.getMoney() < cost.getMoney()) {
	    sq.get(v, R.id.money).color(Color.RED);
	} else {
	    sq.get(v, R.id.money).color(Color.WHITE);
	}
	if (user.getGold() < cost.getGold()) {
	    sq.get(v, R.id.gold).color(Color.RED);
	} else {
	    sq.get(v, R.id.gold).color(Color.WHITE);
	}
	if (user.getFood() < cost.getFood()) {
	    sq.get(v, R.id.food).color(Color.RED);
	} else {
	    sq.get(v, R.id.food).color(Color.WHITE);
	}
	if (user.getCogs() < cost.getCogs()) {
	    sq.get(v, R.id.cogs).color(Color.RED);
	} else {
	    sq.get(v, R.id.cogs).color(Color.WHITE);
	}
	if (user.getTech() < cost.getTech()) {
	    sq.get(v, R.id.tech).color(Color.RED);
	} else {
	    sq.get(v, R.id.tech).color(Color.WHITE);
	}
    }

    /**
     * Empties all four rows, puts btnAdd back as row1's only child and resets the row flags, so
     * redrawFactorys places every tile again from the first row.
     */
    private void reloadGrid() {

	row1.removeAllViews();
	row2.removeAllViews();
	row3.removeAllViews();
	row4.removeAllViews();
	row1.addView(btnAdd);
	line1 = true;
	line2 = false;
	line3 = false;
	line4 = false;
	redrawFactorys();
    }

    /**
     * Reads the stored market prices and clears the pending order. It shows the buy price and a
     * sell price of 80% of it, both per 100 units, for the selected product, and sets the panel
     * colour. For example, a stored food price of 110 shows 110$ to buy and 88$ to sell.
     */
    private void resetMarket() {

	Cost c = uh.loadMarket();
	priceSell = 0;
	priceBuy = 0;
	qteBuy = 0;
	qteSell = 0;
	double sellPrice = 0, buyPrice = 0;
	if (selectedGoods == 0) {
	    sellPrice = (c.getFood() * 0.8f);
	    buyPrice = c.getFood();
	    market.setBackgroundResource(R.drawable.red_rounded);
	}

	if (selectedGoods == 1) {
	    sellPrice = (c.getCogs() * 0.8f);
	    buyPrice = c.getCogs();
	    market.setBackgroundResource(R.drawable.green_rounded);
	}

	if (selectedGoods == 2) {
	    sellPrice = (c.getTech() * 0.8f);
	    buyPrice = c.getTech();
	    market.setBackgroundResource(R.drawable.bleu_rounded);
	}
	sq.get(market, R.id.buyUnit).text(
		"Buy:    Price for 100 units: "
			+ Global.format(buyPrice, 0) + "$");
	sq.get(market, R.id.sellUnit).text(
		"Sell:   Price for 100 units: "
			+ Global.format(sellPrice, 0) + "$");
	sq.get(market, R.id.buyPrice).text("BuyPrice: ");
	sq.get(market, R.id.sellPrice).text("SellPrice: ");
	sq.get(market, R.id.sellQt).text("Quantity: ");
	sq.get(market, R.id.buyQte).text("Quantity: ");

    }

    /**
     * Binds the quantity buttons: 500 up to 10^12 units, where true means sell and false means
     * buy. Each listener loads the stored market Cost once, when it is created. The Sell and Buy
     * buttons pass the pending quantity and price to the player and clear them, and the reset
     * buttons only clear them.
     */
    private void setUpMarketButtons() {

	sq.get(market, R.id.sell500).click(new OnClickListener() {
	    Cost c = uh.loadMarket();

	    @Override
	    public void onClick(View v) {
		transaction(c, 500, true);
	    }

	});

	sq.get(market, R.id.sell1k).click(new OnClickListener() {
	    Cost c = uh.loadMarket();

	    @Override
	    public void onClick(View v) {
		transaction(c, 1000, true);

	    }
	});

	sq.get(market, R.id.sell10k).click(new OnClickListener() {
	    Cost c = uh.loadMarket();

	    @Override
	    public void onClick(View v) {
		transaction(c, 10000, true);

	    }
	});

	sq.get(market, R.id.buy500).click(new OnClickListener() {
	    Cost c = uh.loadMarket();

	    @Override
	    public void onClick(View v) {
		transaction(c, 500, false);

	    }
	});

	sq.get(market, R.id.buy1k).click(new OnClickListener() {
	    Cost c = uh.loadMarket();

	    @Override
	    public void onClick(View v) {
		transaction(c, 1000, false);

	    }
	});

	sq.get(market, R.id.buy10k).click(new OnClickListener() {
	    Cost c = uh.loadMarket();

	    @Override
	    public void onClick(View v) {
		transaction(c, 10000, false);

	    }
	});
	sq.get(market, R.id.sell1m).click(new OnClickListener() {
	    Cost c = uh.loadMarket();

	    @Override
	    public void onClick(View v) {
		transaction(c, 1000000, true);
	    }
	});
	sq.get(market, R.id.buy1m).click(new OnClickListener() {
	    Cost c = uh.loadMarket();

	    @Override
	    public void onClick(View v) {
		transaction(c, 1000000, false);
	    }
	});
	sq.get(market, R.id.sell10m).click(new OnClickListener() {
	    Cost c = uh.loadMarket();

	    @Override
	    public void onClick(View v) {
		transaction(c, 10000000, true);

	    }
	});
	sq.get(market, R.id.buy10m).click(new OnClickListener() {
	    Cost c = uh.loadMarket();

	    @Override
	    public void onClick(View v) {
		transaction(c, 10000000, false);

	    }
	});

	sq.get(market, R.id.sell1b).click(new OnClickListener() {
	    Cost c = uh.loadMarket();

	    @Override
	    public void onClick(View v) {
		transaction(c, 1000000000, true);
	    }
	});
	sq.get(market, R.id.sell10b).click(new OnClickListener() {
	    Cost c = uh.loadMarket();

	    @Override
	    public void onClick(View v) {
		transaction(c, 10000000000d, true);
	    }
	});

	sq.get(market, R.id.sell1t).click(new OnClickListener() {
	    Cost c = uh.loadMarket();

	    @Override
	    public void onClick(View v) {

		transaction(c, 1000000000000d, true);
	    }
	});

	sq.get(market, R.id.buy1b).click(new OnClickListener() {
	    Cost c = uh.loadMarket();

	    @Override
	    public void onClick(View v) {
		transaction(c, 1000000000, false);
	    }
	});

	sq.get(market, R.id.buy10b).click(new OnClickListener() {
	    Cost c = uh.loadMarket();

	    @Override
	    public void onClick(View v) {
		transaction(c, 10000000000d, false);
	    }
	});

	sq.get(market, R.id.buy1t).click(new OnClickListener() {
	    Cost c = uh.loadMarket();

	    @Override
	    public void onClick(View v) {
		transaction(c, 1000000000000d, false);
	    }
	});
	sq.get(market, R.id.sellBtn).click(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		// Commits the whole pending sale at the price built up by transaction. The stock check was
		// done as each amount was added.
		user.sell(selectedGoods, qteSell, priceSell);
		sq.get(market, R.id.sellPrice).text("SellPrice: ");
		sq.get(market, R.id.sellQt).text("Quantity: ");
		priceSell = 0;
		qteSell = 0;
	    }
	});
	sq.get(market, R.id.buyBtn).click(new OnClickListener() {

	    @Override
	    public void onClick(View v) {

		user.buy(selectedGoods, qteBuy, priceBuy);

		sq.get(market, R.id.buyPrice).text("BuyPrice: ");
		sq.get(market, R.id.buyQte).text("Quantity: ");
		priceBuy = 0;
		qteBuy = 0;
	    }
	});

	sq.get(market, R.id.resetSell).click(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		sq.get(market, R.id.sellPrice).text("SellPrice: ");
		sq.get(market, R.id.sellQt).text("Quantity: ");
		priceSell = 0;
		qteSell = 0;

	    }
	});
	sq.get(market, R.id.resetBuy).click(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		sq.get(market, R.id.buyPrice).text("BuyPrice: ");
		sq.get(market, R.id.buyQte).text("Quantity: ");
		priceBuy = 0;
		qteBuy = 0;

	    }
	});

    }

    /**
     * Adds qte to the pending order for the selected product and recomputes its price. A sale is
     * allowed only while stock covers the pending amount plus qte, at 0.8 × price per 100 units.
     * For example, with food at 110, two 500 clicks give 1000 units for 880. A purchase needs
     * money strictly above the new total cost. When a check fails, the order is unchanged and a
     * toast is shown.
     */
    private void transaction(Cost c, double qte, boolean type) {
	/**
	 * We set type true for sell Cost and false for buy Cost
	 */

	if (type) {
	    if (selectedGoods == 0) {
		if (user.getFfood() >= qteSell + qte) {
		    qteSell += qte;
		    priceSell = qteSell * 0.8f * c.getFood() / 100;

		} else {
		    sq.toast("You don't have enough Food to sell!!");
		}
	    }
	    if (selectedGoods == 1) {
		if (user.getFcogs() >= qteSell + qte) {
		    qteSell += qte;
		    priceSell = qteSell * 0.8f * c.getCogs() / 100;
		} else {
		    sq.toast("You don't have enough Mechanics to sell!!");
		}
	    }
	    if (selectedGoods == 2) {
		if (user.getFtech() >= qteSell + qte) {
		    qteSell += qte;
		    priceSell = qteSell * 0.8f * c.getTech() / 100;
		} else {
		    sq.toast("You don't have enough Technology to sell!!");
		}
	    }

	    sq.get(market, R.id.sellPrice).text(Global.format(priceSell, 0) + "$");
	    sq.get(market, R.id.sellQt).text(Global.format(qteSell, 0) + "");
	} else {
	    if (selectedGoods == 0) {
		if (user.getMoney() > (qteBuy + qte) * c.getFood() / 100) {
		    qteBuy += qte;
		    priceBuy = qteBuy * c.getFood() / 100;
		} else {
		    sq.toast("You don't have enough Money!!");
		}
	    }
	    if (selectedGoods == 1) {
		if (user.getMoney() > (qteBuy + qte) * c.getCogs() / 100) {
		    qteBuy += qte;
		    priceBuy = qteBuy * c.getCogs() / 100;
		} else {
		    sq.toast("You don't have enough Money!!");
		}
	    }
	    if (selectedGoods == 2) {
		if (user.getMoney() > (qteBuy + qte) * c.getTech() / 100) {
		    qteBuy += qte;
		    priceBuy = qteBuy * c.getTech() / 100;
		} else {
		    sq.toast("You don't have enough Money!!");
		}
	    }

	    sq.get(market, R.id.buyPrice).text(Global.format(priceBuy, 0) + "$");
	    sq.get(market, R.id.buyQte).text(Global.format(qteBuy, 0) + "");
	}

    }

    /**
     * Turns the stored price history from DataHelper.get(8) into three chart series, one per
     * product, with x equal to the entry's index. The newest entry's prices become the current
     * prices and are saved as the market Cost that resetMarket and the market buttons load. When
     * no history is returned, everything keeps its previous values.
     */
    public void setupMarketValues() {

	valsComp1 = new ArrayList<Entry>();
	valsComp2 = new ArrayList<Entry>();
	valsComp3 = new ArrayList<Entry>();

	data = dh.get(8);
	if (data != null) {
	    for (int i = 0; i < data.length; i++) {
		Entry c1 = new Entry((float) data[i].getFood(), i);
		valsComp1.add(c1);

		Entry c2 = new Entry((float) data[i].getCogs(), i);
		valsComp2.add(c2);

		Entry c3 = new Entry((float) data[i].getTech(), i);
		valsComp3.add(c3);

	    }

	    foodPrice = (int) data[data.length - 1].getFood();
	    cogsPrice = (int) data[data.length - 1].getCogs();
	    techPrice = (int) data[data.length - 1].getTech();
	    uh.saveMarket(new Cost(0, 0, foodPrice, cogsPrice, techPrice));
	}

    }

    /**
     * Gives each of the three product buttons a third of the screen width.
     */
    private void setUpMarketView() {
	int width = (sq.sWidth() / 3);
	sq.get(market, R.id.foodPrice).width(width);
	sq.get(market, R.id.cogsPrice).width(width);
	sq.get(market, R.id.techPrice).width(width);

    }

    private void buy(final double qte, final double price) {
	new Thread(new Runnable() {

	    @Override
	    public void run() {
		MainActivity.this.runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
			sq.progress(true, "Executing transaction\nPlease wait!");
		    }
		});
		singleData = dh.buy(selectedGoods + 1, (int) qte);
		if (singleData != null) {
		    user.buy(selectedGoods, qte, price);
		    runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    resetMarket();
			    sq.progress(false);
			}
		    });
		}
	    }
	}).start();

    }

    private void sell(final double qte, final double price) {
	new Thread(new Runnable() {

	    @Override
	    public void run() {
		MainActivity.this.runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
			sq.progress(true, "Executing transaction\nPlease wait!");
		    }
		});
		singleData = dh.sell(selectedGoods + 1, qte);
		if (singleData != null) {
		    user.sell(selectedGoods, qte, price);
		    runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    resetMarket();
			    sq.progress(false);
			}
		    });
		}
	    }
	}).start();

    }

    /**
     * Shows the food series against eight fixed labels, 1.Q to 8.Q. Entry x values are indexes, so
     * entry i lines up with label i + 1.
     */
    @SuppressLint("ResourceAsColor")
    public void setUpChart() {

	chart = (LineChart) market.findViewById(R.id.chart);

	LineDataSet setComp1 = new LineDataSet(valsComp1, "Food");
	setComp1.setColors(new int[] { R.color.food }, ctx);
	setComp1.setAxisDependency(AxisDependency.LEFT);

	ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
	dataSets.add(setComp1); // add the datasets

	ArrayList<String> xVals = new ArrayList<String>();
	xVals.add("1.Q");
	xVals.add("2.Q");
	xVals.add("3.Q");
	xVals.add("4.Q");
	xVals.add("5.Q");
	xVals.add("6.Q");
	xVals.add("7.Q");
	xVals.add("8.Q");

	// create a data object with the datasets
	LineData data = new LineData(xVals, dataSets);

	// set data
	chart.setData(data);
	chart.invalidate();
    }

    /**
     * Each product button selects its goods, clears the pending order and redraws the chart with
     * that product's series and colour. The food, mechanics and technology buttons use valsComp1,
     * valsComp2 and valsComp3.
     */
    public void productSelector() {

	sq.get(market, R.id.foodPrice).click(new OnClickListener() {

	    @Override
	    public void onClick(View v) {

		selectedGoods = 0;
		resetMarket();
		LineDataSet setComp1 = new LineDataSet(valsComp1, "Food");
		setComp1.setColors(new int[] { R.color.food }, ctx);
		setComp1.setAxisDependency(AxisDependency.LEFT);
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(setComp1);

		ArrayList<String> xVals = new ArrayList<String>();
		xVals.add("1.Q");
		xVals.add("2.Q");
		xVals.add("3.Q");
		xVals.add("4.Q");
		xVals.add("5.Q");
		xVals.add("6.Q");
		xVals.add("7.Q");
		xVals.add("8.Q");
		LineData data = new LineData(xVals, dataSets);
		chart.setData(data);
		chart.invalidate();
	    }
	});
	sq.get(market, R.id.cogsPrice).click(new OnClickListener() {

	    @Override
	    public void onClick(View v) {

		selectedGoods = 1;
		resetMarket();
		LineDataSet setComp1 = new LineDataSet(valsComp2, "Mechanics");
		setComp1.setColors(new int[] { R.color.cogs }, ctx);
		setComp1.setAxisDependency(AxisDependency.LEFT);

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(setComp1);

		ArrayList<String> xVals = new ArrayList<String>();
		xVals.add("1.Q");
		xVals.add("2.Q");
		xVals.add("3.Q");
		xVals.add("4.Q");
		xVals.add("5.Q");
		xVals.add("6.Q");
		xVals.add("7.Q");
		xVals.add("8.Q");
		LineData data = new LineData(xVals, dataSets);
		chart.setData(data);
		chart.invalidate();
	    }
	});
	Button techPrice = (Button) market.findViewById(R.id.techPrice);
	techPrice.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {

		selectedGoods = 2;
		resetMarket();
		LineDataSet setComp1 = new LineDataSet(valsComp3, "Technology");
		setComp1.setColors(new int[] { R.color.tech }, ctx);
		setComp1.setAxisDependency(AxisDependency.LEFT);

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(setComp1);

		ArrayList<String> xVals = new ArrayList<String>();
		xVals.add("1.Q");
		xVals.add("2.Q");
		xVals.add("3.Q");
		xVals.add("4.Q");
		xVals.add("5.Q");
		xVals.add("6.Q");
		xVals.add("7.Q");
		xVals.add("8.Q");
		LineData data = new LineData(xVals, dataSets);
		chart.setData(data);
		chart.invalidate();
	    }
	});

    }

    /**
     * Builds one Lock per entry of Global.nameLock, with cost Global.getCostLock(i + 1), which is
     * one-based. Tapping a lock that is still closed, when the player's holdings cover its cost,
     * deducts the cost with CachCost, unlocks it and refreshes the list. Otherwise the message
     * shown depends on whether the lock is still closed. The header lock button and buyFactory
     * both open this dialog.
     */
    private void setUpLocks() {

	LinkedList<Lock> locks = new LinkedList<Lock>();
	for (int i = 0; i < Global.nameLock.length; i++) {
	    locks.add(new Lock(Global.nameLock[i], Global.imageLock[i], Global
		    .getCostLock(i + 1)));
	}

	dialogLock = new Dialog(this, R.style.DialogTheme);
	dialogLock.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialogLock.setContentView(R.layout.locks_view);

	final LockAdapter lockAdapter = new LockAdapter(locks, ctx, user);
	ListView lockList = (ListView) dialogLock.findViewById(R.id.listLocks);
	lockList.setAdapter(lockAdapter);

	lockList.setOnItemClickListener(new OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view,
		    final int position, long id) {
		if (Global.CompaireCost(user.getHave(),
			locks.get(position).getCost())
			&& (user.canUnlock(position) == 1)) {
		    user.setHave(Global.CachCost(user.getHave(),
			    locks.get(position).getCost()));

		    user.unlock(position);
		    lockAdapter.notifyDataSetChanged();

		    dialogLock.dismiss();
		} else {
		    if (user.canUnlock(position) == 1) {
			dialogLock.dismiss();
			sq.alert("Money Problem", "You can not unlock this lock");
		    } else {
			dialogLock.dismiss();
			sq.alert("Lock open", "You did unlock this lock");
		    }
		}

	    }
	});

	Button btnLock = (Button) head.findViewById(R.id.lock);
	btnLock.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		dialogLock.show();
	    }
	});

    }

    /**
     * Defines the five unit types and adds one SimpleProgress view per type to the army panel. The
     * attack button lists countries and opens the troop dialog for the chosen one. The spy button
     * does the same only while the player has at least one spy, and then starts the country lookup
     * that spy reads.
     */
    private void setUpArmy() {
	Warior solder_obj = new Warior(10000f, 1, 20, R.drawable.war_soldat,
		"Soldier", 1);
	Warior tank_obj = new Warior(100000f, 12, 30, R.drawable.war_tank,
		"Tank", 2);
	Warior plane_obj = new Warior(180000f, 17, 50, R.drawable.war_plan,
		"Plane", 3);
	Warior ship_obj = new Warior(250000f, 20, 60, R.drawable.war_ship,
		"Ship", 4);
	Warior spy_obj = new Warior(50000f, 0, 50, R.drawable.war_spy, "Spy",
		5);

	soldat = new SimpleProgress(this, solder_obj, user);
	tank = new SimpleProgress(this, tank_obj, user);
	plane = new SimpleProgress(this, plane_obj, user);
	ship = new SimpleProgress(this, ship_obj, user);
	spy = new SimpleProgress(this, spy_obj, user);

	sq.get(army, "btn_attack").click(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		Dialog dialog = new Dialog(MainActivity.this);
		dialog.setContentView(R.layout.dialog_list_contry);

		ListView lv = (ListView) dialog.findViewById(R.id.lv);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
			MainActivity.this,
			android.R.layout.simple_list_item_1, Global.nameContry);
		lv.setAdapter(adapter);

		dialog.setCancelable(true);
		dialog.setTitle("Contry List");

		dialog.show();

		lv.setOnItemClickListener(new OnItemClickListener() {

		    @Override
		    public void onItemClick(AdapterView<?> parent, View view,
			    int position, long id) {
			// An ArrayAdapter reports each row's position as its id, so adding 1 gives the
			// one-based country number.
			int idContry = (int) (id + 1);
			showDialogAttack(idContry);
		    }
		});

	    }
	});

	sq.get(army, "btn_spy").click(new OnClickListener() {

	    @Override
	    public void onClick(View v) {

		if (user.getNbSpy() > 0) {
		    Dialog dialog = new Dialog(MainActivity.this);
		    dialog.setContentView(R.layout.dialog_list_contry);

		    ListView lv = (ListView) dialog.findViewById(R.id.lv);

		    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
			    MainActivity.this,
			    android.R.layout.simple_list_item_1,
			    Global.nameContry);
		    lv.setAdapter(adapter);

		    dialog.setCancelable(true);
		    dialog.setTitle("Contry List");

		    dialog.show();

		    lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			    dialogProgress
				    .setMessage("Connecting to the server ...");
			    dialogProgress.show();
			    // Stored in the field because bg builds its request from idContry rather than from
			    // a parameter.
			    idContry = (int) (id + 1);
			    sq.thread("spy", "bg");
			}
		    });
		} else {
		    sq.alert("Spy", "You have no spy to send");
		}

	    }
	});

	final LinearLayout container = (LinearLayout) army
		.findViewById(R.id.containerArmy);
	container.addView(soldat);
	container.addView(tank);
	container.addView(plane);
	container.addView(ship);
	container.addView(spy);

    }

    /**
     * Resets the troop selection, then binds up and down buttons for each unit type. Up stops at
     * the player's count, down stops at zero, and totalPower moves by the unit's weight (1, 12,
     * 17, 20). Cancel clears the selection. Attack closes the dialog and sends only when at least
     * one unit is chosen.
     */
    @SuppressLint("NewApi")
    private void showDialogAttack(final int id_contry) {
	AlertDialog.Builder builderArmy = new AlertDialog.Builder(this);
	final View troopSender = mInflater.inflate(R.layout.dialog_troop_sender,
		army, false);
	builderArmy.setView(troopSender);

	nbShips = 0;
	nbSoldat = 0;
	nbTank = 0;
	nbPlane = 0;
	totalPower = 0;
	final TextView textTotal = (TextView) troopSender
		.findViewById(R.id.total);
	final TextView textNbSoldat = (TextView) troopSender
		.findViewById(R.id.nbSoldat);
	final TextView textNbTanks = (TextView) troopSender
		.findViewById(R.id.nbTanks);
	final TextView textNbPlane = (TextView) troopSender
		.findViewById(R.id.nbPlane);
	final TextView textNbShip = (TextView) troopSender
		.findViewById(R.id.nbShip);

	sq.get(troopSender, "upsoldat").click(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		if (nbSoldat < user.getNbSoldier()) {
		    nbSoldat++;
		    totalPower++;
		    textTotal.setText("Total: " + totalPower);
		    textNbSoldat.setText("" + nbSoldat);
		} else {
		    sq.alert("Soldier", "You don't have anymore soldiers to send!");
		}
	    }
	});
	sq.get(troopSender, "downsoldat").click(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		if (nbSoldat > 0) {
		    nbSoldat--;
		    totalPower--;
		    textTotal.setText("Total: " + totalPower);
		    textNbSoldat.setText("" + nbSoldat);
		}
	    }
	});

	sq.get(troopSender, "upTank").click(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		if (nbTank < user.getNbTanks()) {
		    nbTank++;
		    totalPower += 12;
		    textTotal.setText("Total: " + totalPower);
		    textNbTanks.setText("" + nbTank);
		} else {
		    sq.alert("Tank", "You don't have anymore tanks to send!");
		}
	    }
	});

	sq.get(troopSender, "downTank").click(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		if (nbTank > 0) {
		    nbTank--;
		    totalPower -= 12;
		    textTotal.setText("Total: " + totalPower);
		    textNbTanks.setText("" + nbTank);
		}
	    }
	});

	sq.get(troopSender, "upPlane").click(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		if (nbPlane < user.getNbPlane()){

			nbPlane++;
			totalPower += 17;
			textTotal.setText("Total: " + totalPower);
			textNbPlane.setText("" + nbPlane);
		} else {
		    sq.alert("Plane", "You don't have anymore planes to send!");
		}
	    }
	});
	sq.get(troopSender, "downPlane").click(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		if (nbPlane > 0) {
		    nbPlane--;
		    totalPower -= 17;
		    textTotal.setText("Total: " + totalPower);
		    textNbPlane.setText("" + nbPlane);
		}
	    }
	});

	sq.get(troopSender, "upShip").click(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		if (nbShips < user.getNbShips()) {
		    nbShips++;
		    totalPower += 20;
		    textTotal.setText("Total: " + totalPower);
		    textNbShip.setText("" + nbShips);
		} else {
		    sq.alert("Ship", "You don't have anymore ships to send!");
		}
	    }
	});
	sq.get(troopSender, "downShip").click(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		if (nbShips > 0) {
		    nbShips--;
		    totalPower -= 20;
		    textTotal.setText("Total: " + totalPower);
		    textNbShip.setText("" + nbShips);
		}
	    }
	});

	final Dialog armyDialog = builderArmy.create();
	armyDialog.show();
	sq.get(troopSender, "btnCancel").click(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		armyDialog.dismiss();
		nbShips = 0;
		nbSoldat = 0;
		nbTank = 0;
		nbPlane = 0;
		totalPower = 0;
	    }
	});
	sq.get(troopSender, "btn_attack").click(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		armyDialog.dismiss();

		if (nbShips == 0 && nbSoldat == 0 && nbTank == 0 && nbPlane == 0) {
		    sq.toast("There is no army to send !");
		} else
		    attackContry(id_contry);

	    }
	});

    }

    /**
     * Posts the chosen troop counts and country to the server. getParams reads the fields when the
     * request is sent. On a reply, the sent units are subtracted from the player, the unit views
     * are reset and the reply is shown. A reply containing the president phrase also adds 100000
     * money. On an error, the message is shown as a toast.
     */
    private void attackContry(final int idContry) {
	pDialog.setMessage("Attack ...");
	showDialog();
	
	StringRequest strReq = new StringRequest(Method.POST,
				"https://warserver.example/war/attack.php", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The subtraction must come before hideDialog, because hideDialog sets the
						// troop counts back to zero.
						user.setNbSoldier(user.getNbSoldier() - nbSoldat);
						user.setNbChasseur(user.getNbChasseur());
						user.setNbPlane(user.getNbPlane() - nbPlane);
						user.setNbTanks(user.getNbTanks() - nbTank);
						user.setNbShips(user.getNbShips() - nbShips);
						hideDialog();
							soldat.reset();
							tank.reset();
							plane.reset();
							ship.reset();
						sq.alert(response);
						if (response.contains("You are the new President of")) {
							sq.alert("congratulations", "You won 100k $");
							user.setMoney(user.getMoney() + 100000);
						}

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(getApplicationContext(),
								error.getMessage(), Toast.LENGTH_LONG).show();
						hideDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("iduser", user.getId());
				params.put("soldat", nbSoldat + "");
				params.put("tank", nbTank + "");
				params.put("ship", nbShips + "");
				params.put("plane", nbPlane + "");
				params.put("chasseur", "0");
				params.put("idcontry", idContry + "");

				return params;
			}
		};

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, "tag_string_req");
    }

    /**
     * Maps each tapped region of the world image to a fixed country number, 1 to 51, and looks
     * that country up on the server. Taps outside the listed regions only show the bubble.
     */
    private void setMapTouch() {

	ImageMap mImageMap = (ImageMap) map.findViewById(R.id.mapWorld);
	mImageMap.setImageResource(R.drawable.map);
	mImageMap
		.addOnImageMapClickedHandler(new ImageMap.OnImageMapClickedHandler() {
		    @Override
		    public void onImageMapClicked(int id, ImageMap imageMap) {
			// when the area is tapped, show its bubble
			mImageMap.showBubble(id);

			switch (id) {
			case R.id.Morocco:
			    getContryDetails(2);
			    break;
			case R.id.Algeria:
			    getContryDetails(1);
			    break;
			case R.id.Tunisia:
			    getContryDetails(3);
			    break;
			case R.id.Portugal:
			    getContryDetails(4);
			    break;
			case R.id.Spain:
			    getContryDetails(5);
			    break;
			case R.id.Belgium:
			    getContryDetails(6);
			    break;
			case R.id.Netherlands:
			    getContryDetails(7);
			    break;
			case R.id.France:
			    getContryDetails(8);
			    break;
			case R.id.Switzerland:
			    getContryDetails(9);
			    break;
			case R.id.Italy:
			    getContryDetails(10);
			    break;
			case R.id.Uk:
			    getContryDetails(11);
			    break;
			case R.id.Ireland:
			    getContryDetails(12);
			    break;
			case R.id.Germany:
			    getContryDetails(13);
			    break;
			case R.id.Czech_Republic:
			    getContryDetails(14);
			    break;
			case R.id.Austria:
			    getContryDetails(15);
			    break;
			case R.id.Poland:
			    getContryDetails(16);
			    break;
			case R.id.Slovakia:
			    getContryDetails(17);
			    break;
			case R.id.Slovenia:
			    getContryDetails(18);
			    break;
			case R.id.Croatia:
			    getContryDetails(19);
			    break;
			case R.id.Bosnia:
			    getContryDetails(20);
			    break;
			case R.id.Hungary:
			    getContryDetails(21);
			    break;
			case R.id.Romania:
			    getContryDetails(22);
			    break;
			case R.id.Serbia:
			    getContryDetails(23);
			    break;
			case R.id.Albania:
			    getContryDetails(24);
			    break;
			case R.id.Macedonia:
			    getContryDetails(25);
			    break;
			case R.id.Greece:
			    getContryDetails(26);
			    break;
			case R.id.Bulgaria:
			    getContryDetails(27);
			    break;
			case R.id.Turkey:
			    getContryDetails(28);
			    break;
			case R.id.Moldova:
			    getContryDetails(29);
			    break;
			case R.id.Ukraine:
			    getContryDetails(30);
			    break;
			case R.id.Cyprus:
			    getContryDetails(31);
			    break;
			case R.id.Syria:
			    getContryDetails(32);
			    break;
			case R.id.Lebanon:
			    getContryDetails(33);
			    break;
			case R.id.Palestine:
			    getContryDetails(34);
			    break;
			case R.id.Jordan:
			    getContryDetails(35);
			    break;
			case R.id.Iraq:
			    getContryDetails(36);
			    break;
			case R.id.Iceland:
			    getContryDetails(37);
			    break;
			case R.id.Norway:
			    getContryDetails(38);
			    break;
			case R.id.Sweden:
			    getContryDetails(39);
			    break;
			case R.id.Denmark:
			    getContryDetails(40);
			    break;
			case R.id.Lithuania:
			    getContryDetails(41);
			    break;
			case R.id.Latvia:
			    getContryDetails(42);
			    break;
			case R.id.Estonia:
			    getContryDetails(43);
			    break;
			case R.id.Finland:
			    getContryDetails(44);
			    break;
			case R.id.Belarus:
			    getContryDetails(45);
			    break;
			case R.id.Georgia:
			    getContryDetails(46);
			    break;
			case R.id.Russia:
			    getContryDetails(47);
			    break;
			case R.id.Kazakhstan:
			    getContryDetails(48);
			    break;
			case R.id.Azerbaijan:
			    getContryDetails(49);
			    break;
			case R.id.Armenia:
			    getContryDetails(50);
			    break;
			case R.id.Iran:
			    getContryDetails(51);
			    break;
			default:
			    break;
			}
		    }

		    @Override
		    public void onBubbleClicked(int id) {
		    }
		});
    }

    /**
     * Creates the dialog that showContryDialog fills, then starts the server lookup.
     */
    private void getContryDetails(int id) {
	dialogContry = new Dialog(getApplicationContext());
     loadContryDetails(id);
    }

    /**
     * Fills the country dialog with its name and owner and shows it on the UI thread. In this
     * dialog the attack and spy buttons only dismiss it.
     */
    public void showContryDialog(String name,String owner,int id)
    {
	dialogContry.setContentView(R.layout.dialog_contry_details);
	TextView txtname = (TextView) dialogContry.findViewById(R.id.contryName);
	TextView txtOwner = (TextView) dialogContry.findViewById(R.id.contryOwner);

	Button btnCancel = (Button) dialogContry.findViewById(R.id.btn_cancel);
	Button btnattack = (Button) dialogContry.findViewById(R.id.btn_attack);
	Button btnSpy = (Button) dialogContry.findViewById(R.id.btn_spy);

	btnCancel.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		dialogContry.dismiss();
	    }
	});

	btnattack.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		dialogContry.dismiss();
		sq.alert("comming soon!!");
	    }
	});
	btnSpy.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		dialogContry.dismiss();
		sq.alert("comming soon!!");
	    }
	});

	txtname.setText(name);
	txtOwner.setText(owner);
	runOnUiThread(new Runnable() {
	    
	    @Override
	    public void run() {
		dialogContry.show();
	    }
	});
    }

    /**
     * Fetches the country details on a new thread, stores the reply in result and signals a
     * Handler. The no-argument Handler is bound to the calling thread's Looper, so it should be
     * created on the UI thread. The handler parses name_owner, name_contry and id_contry and opens
     * showContryDialog; a null result means the request failed.
     */
    public void loadContryDialog(final int id) {
	    Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		    super.handleMessage(msg);

		    if (result != null) {
			try {
			    JSONObject jsonObj = new JSONObject(result);
			    String owner = jsonObj
				    .getString("name_owner");
			    String name = jsonObj
				    .getString("name_contry");
			    int id = jsonObj.getInt("id_contry");

			    showContryDialog(name, owner, id);

			} catch (JSONException e) {
			    e.printStackTrace();
			}
		    } else {
			sq.alert("can not connect to the server !!");
		    }
		}
	    };

	    Thread thread = new Thread(new Runnable() {

		@Override
		public void run() {
		    sq = new S(activity);

		    String request = "http://warserver.example/war/get_details.php?idcontry="
			    + id;

		    result = sq.httpGet(request);
		    handler.sendEmptyMessage(0);
		}
	    });
	    thread.start();
	
    }
    /**
     * idContry must be set before bg runs, because bg builds its query from it. The progress
     * dialog stays up until after or spy dismisses it.
     */
    public void loadContryDetails(int id) {
	idContry = id;
	dialogProgress.setMessage("Connecting to the server ...");
	dialogProgress.show();
	sq.thread("after", "bg");
    }
    
    /**
     * Dismisses the progress dialog and shows the country name with its owner as president. If the
     * reply is not valid JSON, the raw text is shown instead. result is set back to null
     * afterwards, so a stale reply is not shown twice.
     */
    public void after() {

	dialogProgress.dismiss();
	if (result != null) {
	    try {
		JSONObject jsonObj = new JSONObject(result);
		String owner = jsonObj.getString("name_owner");
		String name = jsonObj.getString("name_contry");
		int idContry = jsonObj.getInt("id_contry");
		sq.alert(name,"President: " + owner
			);

		result = null;
	    } catch (JSONException e) {
		e.printStackTrace();
		sq.alert(result);
		result = null;
	    }
	} else {
	    sq.alert("can not connect to the server !!");
	}
    }

    /**
     * result is cleared first, so a failed request leaves null, which after and spy report as a
     * connection failure.
     */
    public void bg() {
	String request = "http://warserver.example/war/get_details.php?idcontry="
		+ idContry;
	result = null;

	result = sq.httpGet(request);
    }

    /**
     * Reads the same country details reply as after. With nextInt(100) below 70, a 70 in 100
     * chance, it shows the country's unit counts. Otherwise one spy is lost and the spy view is
     * reset.
     */
    public void spy() {

	dialogProgress.dismiss();
	if (result != null) {
	    if (rand.nextInt(100) < 70) {
		try {
		    JSONObject jsonObj = new JSONObject(result);
		    String owner = jsonObj.getString("name_owner");
		    String name = jsonObj.getString("name_contry");
		    int idContry = jsonObj.getInt("id_contry");
		    int nbSoldat = jsonObj.getInt("nb_soldat");
		    int nbTanks = jsonObj.getInt("nb_tank");
		    int nbPlans = jsonObj.getInt("nb_plane");
		    int nbShips = jsonObj.getInt("nb_ship");
		    int nbFighter = jsonObj.getInt("nb_chasseur");

		    sq.alert(name,
			    "President: " + owner
				    + "\nSoldier:"
				    + nbSoldat + "\nTanks:"
				    + nbTanks + "\nPlanes:"
				    + nbPlans + "\nShips:" + nbShips
				    + "\nFighter:" + nbFighter);
		    result = null;
		} catch (JSONException e) {
		    e.printStackTrace();
		    sq.alert(result);
		    result = null;
		}
	    } else {
		sq.alert("Spy", "Spy killed!");
		user.setNbSpy(user.getNbSpy() - 1);
		spy.reset();
	    }
	} else {
	    sq.alert("can not connect to the server !!");
	}
    }

    /**
     * Sends the player's entire army: every unit count the player has, not the amounts chosen in
     * the troop dialog.
     */
    public void attack() {
	String request = "https://warserver.example/war/attack.php?idcontry="
		+ idContry + "&iduser=" + user.getId() + "&soldat="
		+ user.getNbSoldier() + "&tank=" + user.getNbTanks()
		+ "&ship=" + user.getNbShips() + "&plane=" + user.getNbPlane()
		+ "&chasseur=" + user.getNbChasseur();

	result = null;
	result = sq.httpGet(request);

    }

    /**
     * Any reply zeroes every unit type and resets the matching views before showing the reply.
     */
    public void resultOfAttack() {

	dialogProgress.dismiss();
	if (result != null) {
	    user.setNbSoldier(0);
	    user.setNbChasseur(0);
	    user.setNbPlane(0);
	    user.setNbTanks(0);
	    user.setNbShips(0);
		soldat.reset();
		tank.reset();
		plane.reset();
		ship.reset();
	    sq.alert(result);

	    result = null;
	} else {
	    sq.alert("can not connect to the server !!");
	}
    }

    /**
     * The music box flips the stored setting, then sets its check state from the stored value and
     * starts or stops the background sound service to match. The sound box is hidden.
     */
    private void setUpOptions() {
	final CheckBox music = (CheckBox) options.findViewById(R.id.checkBox1);
	final CheckBox sound = (CheckBox) options.findViewById(R.id.checkBox2);

	music.setChecked(uh.getMusic());
	sound.setChecked(uh.getSound());
	sound.setVisibility(View.GONE);
	music.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		uh.setMusic(!(uh.getMusic()));
		((CheckBox) v).setChecked(uh.getMusic());
		if (uh.getMusic())
		    startService(new Intent(getApplicationContext(),
			    BackgroundSoundService.class));
		else {
		    stopService(new Intent(getApplicationContext(),
			    BackgroundSoundService.class));
		}
	    }
	});
	sound.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		uh.setSound(!(uh.getSound()));
		((CheckBox) v).setChecked(uh.getSound());

	    }
	});

	sq.get(options, "btn_credits").click(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		sq.alert("Credits",
			"Music:\n"
				+ "\"Undaunted\" Kevin MacLeod (incompetech.com)"
				+ " \nLicensed under Creative Commons: By Attribution 3.0"
				+ "\nhttp://creativecommons.org/licenses/by/3.0/");
	    }
	});

	sq.get(options, "btn_rate_us").click(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		// Opens the app's store page through a market URI. When no installed app handles it, a
		// message is shown instead.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
		    startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
		    sq.alert("Couldn't launch the market");
		}
	    }
	});
	sq.get(options, "btn_Buy_gold").click(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		sq.alert("Comming soon");
	    }
	});
	sq.get(options, "btn_like_us").click(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		sq.browser("https://www.facebook.com/pages/ExampleStudio/0000000000000000");
	    }
	});
	sq.get(options, "btn_contact_us").click(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		sq.mail("support@warserver.example", "Subject", "Body");
	    }
	});
    }

    /**
     * Shows the player's name and binds the rename and refresh buttons. Refresh posts the player's
     * id and expects a JSON array of owned countries. An empty array shows a message, each entry
     * becomes a ContryView, and text that does not parse is shown as the error message.
     */
    private void setUpProfile() {
	final LinearLayout contryContainer = (LinearLayout) profile
		.findViewById(R.id.contryContainer);
	contryContainer.removeAllViews();
	final TextView namePlayer = (TextView) profile.findViewById(R.id.name);
	if (user.getName() != null)
	    namePlayer.setText(user.getName());
	sq.get(profile, "btn_change_name").click(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		showDialogChangeName(namePlayer);

	    }
	});
	sq.get(profile, "btn_refresh").click(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		pDialog.setMessage("Connecting to the server");
		showDialog();
		StringRequest strReq = new StringRequest(Method.POST,
				"https://warserver.example/login/list_country.php", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						hideDialog();
						System.out.println(response);
						contryContainer.removeAllViews();
							try {
							JSONArray array = new JSONArray(response);

							if (array.length() == 0)
								sq.get(profile, "errorMessage")
									.text("You have no country. \nBuild an army and fight for it.")
									.show();
							else {
								sq.get(profile, "errorMessage").gone();
								for (int i = 0; i < array.length(); i++) {
								    JSONObject jsonObj = array
									    .getJSONObject(i);
								    String name = jsonObj
									    .getString("name_contry");
								    int id = jsonObj.getInt("id_contry");
								    int nbSoldat = jsonObj.getInt("nb_soldat");
								    int nbTanks = jsonObj.getInt("nb_tank");
								    int nbPlans = jsonObj.getInt("nb_plane");
								    int nbShips = jsonObj.getInt("nb_ship");
								    Contry contry = new Contry(name,
									    id,nbSoldat,nbTanks,nbPlans,nbShips);

								    ContryView contryView = new ContryView(
									    activity, contry, user);
								    contryContainer.addView(contryView);
								}
							}
							} catch (JSONException e) {
								e.printStackTrace();
								sq.get(profile, "errorMessage").text(response).show();
							}

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(getApplicationContext(),
								error.getMessage(), Toast.LENGTH_LONG).show();
						hideDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("idUser", user.getId());
				return params;
			}
		};

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, "tag_string_req");

	    }
	});

    }

    /**
     * Edits the name in a dialog. An empty entry does nothing. Otherwise the new name is posted
     * with the player's id, and only a reply of exactly "1" updates the label and the player; any
     * other reply shows a failure toast.
     */
    private void showDialogChangeName(final TextView name) {
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	final View view = mInflater.inflate(R.layout.dialog_change_name,
		(ViewGroup) profile, false);
	builder.setView(view);

	final Dialog dialog = builder.create();
	dialog.show();
	sq.get(view, "editText1").text(user.getName());
	sq.get(view, "button1").click(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		final String newName = sq.get(view, "editText1").txt();
		if (newName == null || newName.length() == 0) {

		} else {

			pDialog.setMessage("Changing name ...");
			showDialog();
			StringRequest strReq = new StringRequest(Method.POST,
				"https://warserver.example/login/change_name.php", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						hideDialog();
						System.out.println(response);
						if (response.equals("1")) {
							name.setText(newName);
							user.setName(newName);
							dialog.dismiss();
							sq.toast("Name changed");
						} else {
							sq.toast("Can not change the name");
							dialog.dismiss();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(getApplicationContext(),
								error.getMessage(), Toast.LENGTH_LONG).show();
						hideDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("idUser", user.getId());
				params.put("nameUser", newName);
				return params;
			}
		};

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, "tag_string_req");
		}
	    }
	});

	sq.get(view, "button2").click(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		dialog.dismiss();
	    }
	});
    }
    /**
     * pDialog is shared by every server call, and is shown only if it is not already up.
     */
    public void showDialog() {
		if (!pDialog.isShowing())
			pDialog.show();
	}

	/**
	 * Also clears the troop selection, but only while pDialog is showing. Every server callback
	 * goes through here, so the selection is cleared after each reply or error.
	 */
	public void hideDialog() {
		if (pDialog.isShowing()){
			nbShips = 0;
			nbSoldat = 0;
			nbTank = 0;
			nbPlane = 0;
			totalPower = 0;
			pDialog.dismiss();
		}
	}
}
