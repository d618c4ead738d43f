/*
 * Checks what survives leaving and reopening the main screen. Covered are the lifecycle callbacks
 * on pause, the free factory's hire and its food, a sold factory staying gone, and production
 * credited for time away while pizza and bonus end. leave pauses a controller and removes it from
 * Play.started, so the @After stop does not pause it twice. away rewrites the saved time in
 * UserHelper's preferences so the next start sees the player gone that long. Saves complete off
 * the UI thread, so the tests poll the database with Play.until before restarting.
 */
package com.valvafen.warfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.syvadex.db.EnhSP;
import com.syvadex.db.FactoryManager;
import com.syvadex.db.UserHelper;
import com.syvadex.ew.entitys.Factory;
import com.syvadex.ew.entitys.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaveResumeTest extends Played {

	private void leave(ActivityController<MainActivity> c) {
		c.pause();
		Play.started.remove(c);
	}

	/**
	 * Stores a last-seen time that many milliseconds in the past; commit writes it before
	 * MainActivity is built again.
	 */
	private void away(long millis) {
		EnhSP.getPreferences(UserHelper.PREF_NAME, Play.ctx()).edit()
				.putLong(UserHelper.Time, System.currentTimeMillis() - millis).commit();
	}

	@Test
	public void leavingTheBoardPausesItAsTheHostSeesIt() {
		// The dynamic proxy records every callback's name and returns null, which suits callbacks
		// that all return void.
		List<String> seen = new ArrayList<>();
		((Application) Play.ctx()).registerActivityLifecycleCallbacks((ActivityLifecycleCallbacks) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] {ActivityLifecycleCallbacks.class},
				(proxy, method, args) -> seen.add(method.getName()) ? null : null));
		leave(Play.main());
		assertTrue(seen.contains("onActivityPaused"));
		// Pausing alone is reported, so whatever the app does on leaving the board must happen by
		// onActivityPaused.
		assertFalse(seen.contains("onActivityStopped"));
	}

	@Test
	public void theFreeFactoryKeepsItsHiresAcrossRestartsAndStaysSoldOnceSold() {
		ActivityController<MainActivity> c = Play.main();
		MainActivity a = c.get();
		// A fresh game has one free factory; entering it and hiring one employee spends food.
		Factory free = Play.user(a).getFactorys().get(0);
		free.getView().performClick();
		Play.click(a.findViewById(R.id.in_factory), R.id.enter_factory);
		Play.click(a.findViewById(R.id.details), R.id.hierOne);
		leave(c);
		FactoryManager fm = new FactoryManager(a);
		// Both the hire and the food are saved only after the pause, so the restart waits until
		// the database shows them.
		Play.until(() -> fm.getAll().get(0).getNbEmp() == 1);
		Play.until(() -> new UserHelper(Play.ctx()).load().getFood() == 300);

		c = Play.main();
		a = c.get();
		Factory again = Play.user(a).getFactorys().get(0);
		assertEquals(free.getId(), again.getId());
		assertEquals(1, again.getNbEmp());
		// A delta of 1 allows for a timer tick after the restart.
		assertEquals(300, Play.user(a).getFood(), 1);

		again.getView().performClick();
		ShadowLooper.idleMainLooper();
		Play.click(a.findViewById(R.id.in_factory), R.id.sell_factory);
		// Confirming the sale is also saved after the pause, so the factory table is polled empty
		// before the next start.
		Play.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		leave(c);
		Play.until(() -> fm.getAll().isEmpty());
		a = Play.main().get();
		assertTrue(Play.user(a).getFactorys().isEmpty());
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.row1)).getChildCount());
	}

	@Test
	public void whatTheFactoriesMadeWhileAwayIsAddedWithPizzaUntilItEnds() {
		Factory plain = new Factory(Factory.Type.FOOD, 0, 0, 6, 2);
		Factory pizza = new Factory(Factory.Type.COGS, 0, 0, 6, 2);
		pizza.setHavePizza(1);
		// Ten pizza ticks mean ten seconds at one and a half times the rate before it is removed.
		pizza.setPizzaCount(10);
		Play.saved(new User(0, 0, 0, 0, 0), plain, pizza);
		away(60000);
		MainActivity a = Play.main().get();
		User u = Play.user(a);
		// A minute at 60 a minute, and for cogs ten seconds at 90 then fifty at 60; the timer
		// may have ticked once or twice since.
		assertTrue(u.getFfood() >= 60 && u.getFfood() < 63);
		// For cogs, 10 s at 90 gives 15 and 50 s at 60 gives 50, so 65, plus up to two ticks.
		assertTrue(u.getFcogs() >= 65 && u.getFcogs() < 68);
		assertEquals(0, u.getFactorys().get(1).isHavePizza());
		// Without a manager, employees skipped work while the player was away.
		assertEquals(4, u.getFactorys().get(0).getNbEmpInAction());
	}

	@Test
	public void pizzaAndBonusEndingTogetherStillCountTheTimeAway() {
		Factory both = new Factory(Factory.Type.FOOD, 0, 0, 6, 2);
		both.setHavePizza(1);
		// Both boosts last 60 ticks, half of the 120 seconds away, and expire together.
		both.setPizzaCount(60);
		both.setHavePrime(1);
		both.setPrimeCount(60);
		Play.saved(new User(0, 0, 0, 0, 0), both);
		away(120000);
		User u = Play.user(Play.main().get());
		// Even the plain rate of 60 a minute over two minutes gives 120, so boosts ending together
		// must not drop the time away.
		assertTrue(u.getFfood() >= 120);
		assertEquals(0, u.getFactorys().get(0).isHavePizza());
		assertEquals(0, u.getFactorys().get(0).isHavePrime());
	}
}
