/*
 * Robolectric tests of the in_factory panel for a food factory with three employees, one of them
 * working, so two idle employees stand on the playground. The tests cover sending idle employees
 * back to work or raising an accident, reopening the tile, pizza, bonus and manager purchases, and
 * selling the factory.
 */
package com.valvafen.warfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvadex.db.FactoryManager;
import com.syvadex.ew.entitys.Factory;
import com.syvadex.ew.entitys.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class InFactoryTest extends Played {

	private MainActivity a;
	private Factory f;
	private View inFactory;

	/**
	 * Three employees of which one works, so two idle on the playground.
	 */
	private void enter(User u) {
		Factory saved = new Factory(Factory.Type.FOOD, 0, 0, 3, 1);
		saved.setNbEmpInAction(1);
		Play.saved(u, saved);
		a = Play.main().get();
		f = Play.user(a).getFactorys().get(0);
		f.getView().performClick();
		ShadowLooper.idleMainLooper();
		inFactory = a.findViewById(R.id.in_factory);
		assertEquals(View.VISIBLE, inFactory.getVisibility());
	}

	/**
	 * Returns the i-th ImageView on the playground, or null when there are fewer than i+1. Other
	 * children are skipped, because i counts down only on ImageViews.
	 */
	private ImageView employee(int i) {
		RelativeLayout playGround = inFactory.findViewById(R.id.playGround);
		for (int j = 0; j < playGround.getChildCount(); j++)
			if (playGround.getChildAt(j) instanceof ImageView && i-- == 0)
				return (ImageView) playGround.getChildAt(j);
		return null;
	}

	/**
	 * A Random whose next draw out of 100 is the given one.
	 */
	private void draw(final int n) {
		// Replaces the activity's private rand field, so this must run after the activity is
		// created.
		ReflectionHelpers.setField(a, "rand", new Random() {
			@Override
			public int nextInt(int bound) {
				// Any bound other than 100 draws 0, which makes every other random choice take its
				// first option.
				return bound == 100 ? n : 0;
			}
		});
	}

	@Test
	public void idleEmployeesGoBackToWorkOrRaiseAnAccident() {
		enter(new User(0, 0, 0, 0, 0));
		// Two idle employees give image 0 and 1 only.
		assertEquals(null, employee(2));
		draw(0);
		employee(0).performClick();
		assertEquals(2, f.getNbEmpInAction());
		// A draw of 0 sends the tapped employee to work, making 2 working, and gives one point of
		// experience.
		assertEquals(1, Play.user(a).getExperience(), 0);

		// Above 95 out of 100 the employee speaks; "The factory is too hot": fire him.
		draw(99);
		employee(0).performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog accident = Play.alert();
		assertEquals("The factory is too hot", Play.message(accident));
		// The negative button fires the employee, so 3 employees become 2.
		accident.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2, f.getNbEmp());
		assertEquals(2, f.getStriks());
		// One idle employee remained after the first tap; once it is fired, no employee image is
		// left on the playground.
		assertEquals(null, employee(0));
	}

	@Test
	public void aTileOpenedAgainPutsItsIdleEmployeesBackOnThePlayground() {
		enter(new User(0, 0, 0, 0, 0));
		Play.click(inFactory, R.id.close);
		f.getView().performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, inFactory.getVisibility());
		// Reopening shows the same two idle employees and adds no extra images.
		assertEquals(null, employee(2));
		assertTrue(employee(1) != null);
	}

	@Test
	public void pizzaBonusAndManagerAreBoughtOnceAndAlertWhenShort() {
		enter(new User(1000, 0, 250, 0, 0));
		// What the working employee made since the start counts too.
		double food = Play.user(a).getFood();
		Play.click(inFactory, R.id.btn_pizza);
		assertEquals(1, f.isHavePizza());
		// Pizza costs 200 food, measured from the food held just before the tap.
		assertEquals(food - 200, Play.user(a).getFood(), 0);
		Play.click(inFactory, R.id.btn_prime);
		// The bonus takes the whole 1000 money.
		assertEquals(0, Play.user(a).getMoney(), 0);
		// Both purchases run timers, shown as elapsed out of 120 and 300 seconds.
		Play.until(() -> Play.text(inFactory, R.id.btn_pizza).endsWith("/120s")
				&& Play.text(inFactory, R.id.btn_prime).endsWith("/300s"));
		Play.click(inFactory, R.id.btn_pizza);
		assertEquals("All Employee have pizza right now !", Play.message(Play.alert()));
		Play.click(inFactory, R.id.btn_manager);
		// The manager is refused with 0 money, and the factory keeps no manager.
		assertTrue(Play.message(Play.alert()).startsWith("You need 5000$"));
		assertEquals(0, f.isHaveManager());
	}

	@Test
	public void sellingTheFactoryAsksThenRemovesItsTileAndPays() {
		enter(new User(0, 0, 0, 0, 0));
		int price = f.getPrice();
		Play.click(inFactory, R.id.sell_factory);
		AlertDialog ask = Play.alert();
		// The confirmation names the factory's price, and the sale pays exactly that price.
		assertTrue(Play.message(ask).contains("for " + price + " $"));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(price, Play.user(a).getMoney(), 0);
		assertTrue(Play.user(a).getFactorys().isEmpty());
		assertTrue(new FactoryManager(a).getAll().isEmpty());
		assertEquals(View.VISIBLE, a.findViewById(R.id.body).getVisibility());
		// Once the sale is done, row1 keeps only its one non-tile child.
		assertEquals(1, ((android.view.ViewGroup) a.findViewById(R.id.row1)).getChildCount());
	}
}
