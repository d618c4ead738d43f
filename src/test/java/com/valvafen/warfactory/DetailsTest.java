/*
 * Robolectric tests of the factory details screen. A tile is opened, then the factory is entered
 * from the in_factory panel. The tests cover machine production, hiring, buying machines,
 * upgrading, refusals when short or at a limit, and going back to the board.
 */
package com.valvafen.warfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvadex.ew.entitys.Cost;
import com.syvadex.ew.entitys.Factory;
import com.syvadex.ew.entitys.Global;
import com.syvadex.ew.entitys.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest extends Played {

	private MainActivity a;
	private Factory f;
	private View details;

	/**
	 * Each test calls this first. It saves the user and the factory, starts the game, taps the
	 * tile, runs the looper so in_factory appears, and enters the details.
	 */
	private void enter(User u, Factory saved) {
		Play.saved(u, saved);
		a = Play.main().get();
		f = Play.user(a).getFactorys().get(0);
		f.getView().performClick();
		ShadowLooper.idleMainLooper();
		Play.click(a.findViewById(R.id.in_factory), R.id.enter_factory);
		details = a.findViewById(R.id.details);
		assertEquals(View.VISIBLE, details.getVisibility());
	}

	private LinearLayout machines() {
		return details.findViewById(R.id.machineLayout);
	}

	/**
	 * Reads the text colour of resource text id inside the price block price, for example
	 * priceUpdate's money.
	 */
	private int color(int price, int id) {
		return ((TextView) details.findViewById(price).findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void anEmptyMachineTappedMakesTenAfterTwoSeconds() {
		// A cogs factory with no employees and two machines shows two machine rows.
		enter(new User(0, 0, 0, 0, 0), new Factory(Factory.Type.COGS, 0, 0, 0, 2));
		assertEquals(2, machines().getChildCount());
		machines().getChildAt(0).findViewById(R.id.machineImg).performClick();
		ShadowLooper.idleMainLooper();
		// Production is not immediate: right after the tap the cogs are still 0.
		assertEquals(0, Play.user(a).getCogs(), 0);
		Play.until(() -> Play.user(a).getCogs() == 10);
	}

	@Test
	public void hireBuyMachinesAndUpgradeChangeTheFactoryAndItsTile() {
		enter(new User(10000, 0, 10000, 10000, 10000), new Factory(Factory.Type.FOOD, 0, 0, 0, 1));
		Play.click(details, R.id.hierOne);
		assertEquals(1, f.getNbEmp());
		// Hiring one employee costs 100 food: 10000 becomes 9900.
		assertEquals(9900, Play.user(a).getFood(), 0);
		assertEquals("1/1", Play.text(f.getView(), R.id.emp));

		// A machine row's own add button also hires, and the row then shows its employee image.
		machines().getChildAt(0).findViewById(R.id.btn_add_emp_2).performClick();
		assertEquals(2, f.getNbEmp());
		assertEquals(View.VISIBLE, machines().getChildAt(0).findViewById(R.id.emp1).getVisibility());

		Play.click(details, R.id.buyMAchine);
		assertEquals(2, f.getNbMach());
		assertEquals(2, machines().getChildCount());
		Play.click(details, R.id.buyOne);
		assertEquals(3, f.getNbMach());
		// The two purchases together take 300 money from 10000, leaving 9700.
		assertEquals(9700, Play.user(a).getMoney(), 0);
		assertEquals("3/4", Play.text(f.getView(), R.id.mach));

		Play.click(details, R.id.upgrade);
		assertEquals(1, f.getLevel());
		assertEquals("  Level: 1", Play.text(details, R.id.Level));
		// Level 1 allows 6 machines, up from the 4 shown on the tile at level 0.
		assertEquals(6, f.getNbMachineMax());
		assertEquals(" 1 ", Play.text(f.getView(), R.id.level));
	}

	@Test
	public void shortOfMoneyOrAtTheLimitAlertsAndCostsShowRed() {
		// 100 money and five employees on one machine set up a limit and a money shortage at once.
		enter(new User(100, 0, 1000, 0, 0), new Factory(Factory.Type.FOOD, 0, 0, 5, 1));
		// The upgrade's money price is red because 100 is too little; the hire's food price is not
		// red with 1000 food.
		assertEquals(Color.RED, color(R.id.priceUpdate, R.id.money));
		assertNotEquals(Color.RED, color(R.id.priceHire, R.id.food));
		Play.click(details, R.id.hierOne);
		assertEquals("Maimum Limit", Play.title(Play.alert()));
		Play.click(details, R.id.buyOne);
		assertEquals("Problem with money", Play.title(Play.alert()));
		Play.click(details, R.id.upgrade);
		assertEquals("You can not Upgrade your Factory", Play.message(Play.alert()));
		// After three refusals, the machines and the level are unchanged.
		assertEquals(1, f.getNbMach());
		assertEquals(0, f.getLevel());
	}

	@Test
	public void atTheLastLevelTheUpgradeShowsItsCostAndAlerts() {
		// The user holds exactly the last entry of Global.level, and the factory starts one level
		// below the last.
		Cost last = Global.level[Global.level.length - 1];
		enter(new User((float) last.getMoney(), 0, (float) last.getFood(), (float) last.getCogs(),
				(float) last.getTech()), new Factory(Factory.Type.FOOD, 0, Global.level.length - 2, 0, 1));
		Play.click(details, R.id.upgrade);
		assertEquals(Global.level.length - 1, f.getLevel());
		// At the last level, the upgrade block still shows the money cost of the last entry.
		assertEquals(Global.format(last.getMoney(), 0), Play.text(details.findViewById(R.id.priceUpdate), R.id.money));
		Play.click(details, R.id.upgrade);
		// A further upgrade past the last level is refused with the limit alert.
		assertEquals("Maimum Limit", Play.title(Play.alert()));
	}

	@Test
	public void saveAndBackLeavesTheFactoryForTheBoard() {
		enter(new User(0, 0, 0, 0, 0), new Factory(Factory.Type.FOOD, 0, 0, 0, 1));
		// cancel hides both details and in_factory and shows the body again.
		Play.click(details, R.id.cancel);
		assertEquals(View.GONE, details.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.in_factory).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.body).getVisibility());
	}
}
