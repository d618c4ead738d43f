/*
 * Exercises the six-lock dialog. Each lock is paid for from the user's resources, and an alert
 * appears when a lock is already open or unaffordable. Both tests save a wealthy user through
 * Play.saved before building MainActivity. The second reaches the lock dialog from a locked
 * factory's prompt instead of the header. Extending Played stops the main screen's timers after
 * each test.
 */
package com.valvafen.warfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.syvadex.ew.entitys.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocksTest extends Played {

	/**
	 * The adapter builds the row for index i afresh, so its rank text reflects the lock's state
	 * after the last pick.
	 */
	private String state(ListView locks, int i) {
		return Play.text(locks.getAdapter().getView(i, null, locks), R.id.rank);
	}

	@Test
	public void theSixLocksUnlockForTheirCostOrAlert() {
		Play.saved(new User(100000, 0, 100000, 100000, 100000));
		MainActivity a = Play.main().get();
		Play.click(a.findViewById(R.id.header), R.id.lock);
		ListView locks = Play.list(Play.dialog());
		assertEquals(6, locks.getAdapter().getCount());
		assertEquals("School", Play.text(locks.getAdapter().getView(0, null, locks), R.id.list_text));
		assertEquals("Locked", state(locks, 0));

		// Unlocking the first lock takes 20000 money and 30000 food out of 100000 each, as the
		// following asserts trace.
		Play.pick(locks, 0);
		User u = Play.user(a);
		assertEquals(80000, u.getMoney(), 0);
		assertEquals(70000, u.getFood(), 0);
		assertEquals("Unlocked", state(locks, 0));

		// A second pick of the same open lock only alerts and charges nothing.
		Play.pick(locks, 0);
		assertEquals("Lock open", Play.title(Play.alert()));
		// The next lock is refused with 80000 money left, so it stays Locked and the money is
		// unchanged.
		Play.pick(locks, 1);
		assertEquals("Money Problem", Play.title(Play.alert()));
		assertEquals("Locked", state(locks, 1));
		assertEquals(80000, u.getMoney(), 0);
	}

	@Test
	public void aFactoryBehindAClosedLockAsksToUnlockItFirst() {
		Play.saved(new User(100000, 0, 100000, 100000, 100000));
		MainActivity a = Play.main().get();
		// Item 2 of category 0 sits behind School, so picking it asks to unlock rather than
		// buying, and neither money nor factories change.
		Play.pick(Play.factoriesOf(a, 0), 2);
		AlertDialog ask = Play.alert();
		assertEquals("To buy this Factory you have to unlock School", Play.message(ask));
		assertTrue(Play.user(a).getFactorys().isEmpty());
		assertEquals(100000, Play.user(a).getMoney(), 0);
		// The positive button opens the lock dialog itself, which Play.dialog then returns as the
		// latest dialog.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ListView locks = Play.list(Play.dialog());
		Play.pick(locks, 0);
		assertEquals("Unlocked", state(locks, 0));

		Play.pick(Play.factoriesOf(a, 0), 2);
		assertEquals(1, Play.user(a).getFactorys().size());
	}
}
