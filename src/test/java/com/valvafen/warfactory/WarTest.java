/*
 * Robolectric tests of the army part of MainActivity, reached by saving a player, building the
 * activity and choosing menu entry 3. The attack test goes from the country list through the
 * sender dialog to the reply, then checks the tanks, money and forces that follow. The spy test
 * steers the outcome by swapping the activity's random source.
 */
package com.valvafen.warfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ListView;

import com.syvadex.ew.entitys.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class WarTest extends PlayedOnServers {

	private MainActivity army(User u) {
		Play.saved(u);
		MainActivity a = Play.main().get();
		Play.menu(a, 3);
		return a;
	}

	/**
	 * Searches every dialog shown so far, not only the current one, so a message already covered
	 * by a later alert is still found.
	 */
	private boolean shown(String message) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && Play.message((AlertDialog) d).equals(message))
				return true;
		return false;
	}

	@Test
	public void anAttackStrongEnoughMakesThePlayerPresidentAndPays() {
		User u = Play.player("Attacker");
		u.setNbTanks(5);
		MainActivity a = army(u);
		Play.click(a.findViewById(R.id.army), R.id.btn_attack);
		ListView countries = Play.list(Play.dialog());
		assertEquals(51, countries.getAdapter().getCount());
		Play.pick(countries, 0);
		AlertDialog sender = Play.alert();
		// With no unit count raised, sending is refused with a toast, so the sender dialog is
		// opened again from the list.
		Play.click(sender.getWindow().getDecorView(), R.id.btn_attack);
		assertEquals("There is no army to send !", ShadowToast.getTextOfLatestToast());

		Play.pick(countries, 0);
		sender = Play.alert();
		// After four tank taps the total must read 48, which is 12 for each tap.
		for (int i = 0; i < 4; i++)
			Play.click(sender.getWindow().getDecorView(), R.id.upTank);
		assertEquals("Total: 48", Play.text(sender.getWindow().getDecorView(), R.id.total));
		// The soldier button must answer with an alert, because no soldier is left to send.
		Play.click(sender.getWindow().getDecorView(), R.id.upsoldat);
		assertEquals("You don't have anymore soldiers to send!", Play.message(Play.alert()));
		Play.click(sender.getWindow().getDecorView(), R.id.btn_attack);
		Play.until(() -> "congratulations".equals(Play.title(Play.alert())));
		assertTrue(shown("You are the new President of Algeria"));
		// Of the 5 tanks, 4 were sent, so 1 remains, and the money must then be exactly 100000.
		assertEquals(1, Play.user(a).getNbTanks());
		assertEquals(100000, Play.user(a).getMoney(), 0);
		// The forces line must settle at 12, the same as the single remaining tank counted at 12
		// in the sender total.
		Play.until(() -> Play.text(a.findViewById(R.id.army), R.id.total_forces).equals("Total forces: 12"));
	}

	@Test
	public void aSpyReportsTheArmySeventyTimesInAHundredElseDies() {
		MainActivity a = army(new User(0, 0, 0, 0, 0));
		Play.click(a.findViewById(R.id.army), R.id.btn_spy);
		assertEquals("You have no spy to send", Play.message(Play.alert()));

		Play.user(a).setNbSpy(1);
		// The first nextInt gives 69 and every later call 70. The first spy must report on France
		// and the second must be killed, so the cut between the two outcomes lies between those
		// values.
		ReflectionHelpers.setField(a, "rand", new Random() {
			int n = 0;

			@Override
			public int nextInt(int bound) {
				return n++ == 0 ? 69 : 70;
			}
		});
		Play.click(a.findViewById(R.id.army), R.id.btn_spy);
		// Entry 7 of the list is France, as the title awaited next confirms.
		Play.pick(Play.list(Play.dialog()), 7);
		Play.until(() -> "France".equals(Play.title(Play.alert())));
		assertTrue(Play.message(Play.alert()).startsWith("President: "));
		assertTrue(Play.message(Play.alert()).contains("\nSoldier:"));

		Play.click(a.findViewById(R.id.army), R.id.btn_spy);
		Play.pick(Play.list(Play.dialog()), 7);
		Play.until(() -> "Spy killed!".equals(Play.message(Play.alert())));
		assertEquals(0, Play.user(a).getNbSpy());
		// Runs the tasks still queued on the main looper before the test ends.
		ShadowLooper.idleMainLooper();
	}
}
