/*
 * Robolectric tests of the main board. They cover the first launch with nothing saved, the ad
 * banner across the four menus, and the per-second timer with its employee absences. Play sets up
 * the saved state, starts MainActivity and waits on conditions.
 */
package com.valvafen.warfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.AdView;
import com.syvadex.db.FactoryManager;
import com.syvadex.ew.entitys.Factory;
import com.syvadex.ew.entitys.Global;
import com.syvadex.ew.entitys.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedList;

@RunWith(RobolectricTestRunner.class)
public class BoardTest extends Played {

	@Test
	public void firstLaunchWelcomesWithAFreeFoodFactoryAndTheAdBanner() {
		MainActivity a = Play.main().get();
		// A launch with nothing saved opens with a dialog titled War Factory.
		assertEquals("War Factory", Play.title(Play.alert()));

		LinkedList<Factory> rows = new FactoryManager(a).getAll();
		assertEquals(1, rows.size());
		// The free factory is stored in the database, so it has a positive id; its tile in row1 is
		// found by that id used as its tag.
		assertTrue(rows.get(0).getId() > 0);
		View tile = Global.getViewsByTag((LinearLayout) a.findViewById(R.id.row1), rows.get(0).getId()).get(0);
		assertEquals("Bean", Play.text(tile, R.id.name));
		assertEquals("2/4", Play.text(tile, R.id.mach));
		// The header shows 400 food on the first launch.
		assertEquals("400", Play.text(a.findViewById(R.id.header), R.id.food));

		LinearLayout ads = a.findViewById(R.id.adcontainer);
		assertTrue(ads.getChildAt(0) instanceof AdView);
		assertEquals(View.VISIBLE, ads.getChildAt(0).getVisibility());
	}

	@Test
	public void theAdBannerShowsOnTheBoardMarketAndArmyButNotOnTheMap() {
		MainActivity a = Play.main().get();
		View ad = ((LinearLayout) a.findViewById(R.id.adcontainer)).getChildAt(0);
		// Only menu 2 hides the banner. Each other menu, reached from 2, shows it again, so the
		// map screen sits behind index 2.
		Play.menu(a, 2);
		assertEquals(View.GONE, ad.getVisibility());
		Play.menu(a, 1);
		assertEquals(View.VISIBLE, ad.getVisibility());
		Play.menu(a, 2);
		Play.menu(a, 3);
		assertEquals(View.VISIBLE, ad.getVisibility());
		Play.menu(a, 2);
		Play.menu(a, 0);
		assertEquals(View.VISIBLE, ad.getVisibility());
	}

	@Test
	public void timerProducesEachSecondAndEmployeesSkipWorkAfterThirtyTicks() {
		// A saved food factory with five employees, all counted as working once loaded.
		Play.saved(new User(0, 0, 0, 0, 0), new Factory(Factory.Type.FOOD, 0, 0, 5, 1));
		MainActivity a = Play.main().get();
		Factory f = Play.user(a).getFactorys().get(0);
		assertEquals(50, f.getRate());
		// 50 a minute: the first tick adds 0.83 food.
		Play.until(() -> Play.text(a.findViewById(R.id.header), R.id.food).equals("1"));
		assertEquals(5, f.getNbEmpInAction());

		Play.until(() -> {
			// Setting the counter to 31 at every check makes the thirty-tick rule fire, and at
			// least one employee stops working.
			a.count = 31;
			return f.getNbEmpInAction() < 5;
		});
		// The tile's employee text tracks the working count out of 5.
		Play.until(() -> Play.text(f.getView(), R.id.emp).equals(f.getNbEmpInAction() + "/5"));
	}
}
