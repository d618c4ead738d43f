/*
 * Robolectric tests of buying a factory from a category list. One test buys the first mechanics
 * factory with 1000 of everything but gold. The other is refused a factory it cannot pay for, with
 * nothing spent or stored.
 */
package com.valvafen.warfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvadex.db.FactoryManager;
import com.syvadex.ew.entitys.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyFactoryTest extends Played {

	@Test
	public void aCategoryListsItsFactoriesAndATapBuysOne() {
		Play.saved(new User(1000, 0, 1000, 1000, 1000));
		MainActivity a = Play.main().get();
		ListView mechanics = Play.factoriesOf(a, 1);
		// Category 1 lists 14 factories.
		assertEquals(14, mechanics.getAdapter().getCount());
		View dear = mechanics.getAdapter().getView(1, null, mechanics).findViewById(R.id.price);
		// With 1000 of each resource, the second factory's food price is drawn red and the first's
		// money price is not.
		assertEquals(Color.RED, ((TextView) dear.findViewById(R.id.food)).getCurrentTextColor());
		View cheap = mechanics.getAdapter().getView(0, null, mechanics).findViewById(R.id.price);
		assertNotEquals(Color.RED, ((TextView) cheap.findViewById(R.id.money)).getCurrentTextColor());

		Play.pick(mechanics, 0);
		User u = Play.user(a);
		// 1000 money less 500 and 1000 cogs less 150 is the price of the first mechanics factory,
		// which is named Fuel.
		assertEquals(500, u.getMoney(), 0);
		assertEquals(850, u.getCogs(), 0);
		assertEquals("Fuel", new FactoryManager(a).getAll().get(0).getName());
		// row1 holds one child besides the tiles, so subtracting one leaves one tile.
		assertEquals(1, ((android.view.ViewGroup) a.findViewById(R.id.row1)).getChildCount() - 1);
		assertTrue(((TextView) a.findViewById(R.id.btnAdd)).getText().toString().contains("Slots:1/13"));
	}

	@Test
	public void aFactoryTooDearIsRefused() {
		Play.saved(new User(1000, 0, 1000, 1000, 1000));
		MainActivity a = Play.main().get();
		Play.pick(Play.factoriesOf(a, 2), 1);
		assertEquals("Sorry You can not buy this Factory", ShadowToast.getTextOfLatestToast());
		// A refusal leaves the money as it was and adds nothing to the database.
		assertEquals(1000, Play.user(a).getMoney(), 0);
		assertTrue(new FactoryManager(a).getAll().isEmpty());
	}
}
