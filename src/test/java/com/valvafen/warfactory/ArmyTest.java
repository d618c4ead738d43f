/*
 * Robolectric test of buying a soldier on the army screen (menu 3). A saved user with 25000 money
 * sees five unit rows and is refused a tank. The user pays for one soldier, is refused a second
 * while the first is on its way, then waits until it joins and counts in the total forces.
 */
package com.valvafen.warfactory;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.syvadex.costum.views.SimpleProgress;
import com.syvadex.ew.entitys.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArmyTest extends Played {

	/**
	 * Clicks the row's first child, then runs the pending main-looper tasks so toasts and texts
	 * are updated before the asserts.
	 */
	private void tap(SimpleProgress row) {
		((ViewGroup) row).getChildAt(0).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aSoldierIsPaidCountsDownTwentySecondsAndJoins() {
		Play.saved(new User(25000, 0, 0, 0, 0));
		MainActivity a = Play.main().get();
		Play.menu(a, 3);
		View army = a.findViewById(R.id.army);
		assertEquals(5, ((ViewGroup) army.findViewById(R.id.containerArmy)).getChildCount());

		tap(a.tank);
		assertEquals("You need 100 k$ to get a Tank", ShadowToast.getTextOfLatestToast());
		tap(a.soldat);
		// From 25000, 15000 is left, so a soldier costs 10000.
		assertEquals(15000, Play.user(a).getMoney(), 0);
		tap(a.soldat);
		assertEquals("You can get just one Soldier at a time", ShadowToast.getTextOfLatestToast());
		// While the countdown runs, the soldier is not yet counted on the user.
		Play.until(() -> Play.text(a.soldat, R.id.text).equals("19s"));
		assertEquals(0, Play.user(a).getNbSoldier());
		Play.until(() -> Play.user(a).getNbSoldier() == 1);
		assertEquals("Total: 1", Play.text(a.soldat, R.id.price));
		// Once the soldier has joined, the row's text is back at 20s.
		assertEquals("20s", Play.text(a.soldat, R.id.text));
		Play.until(() -> Play.text(army, R.id.total_forces).equals("Total forces: 1"));
	}
}
