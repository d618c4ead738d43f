/*
 * A Robolectric test of TestActivity: it starts showing 1000 money, b1 must switch the container
 * to the food price of 100 for 100 units, and b2 must bring the money line back.
 */
package com.valvafen.warfactory;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {

	@Test
	public void theButtonsSwapTheMarketAndTheBody() {
		TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
		View container = a.findViewById(R.id.container);
		assertEquals("Money: 1000$", Play.text(container, R.id.money));
		Play.click(a.getWindow().getDecorView(), R.id.b1);
		assertEquals("Food: 100$ for 100 units", Play.text(container, R.id.foodPrice));
		Play.click(a.getWindow().getDecorView(), R.id.b2);
		assertEquals("Money: 1000$", Play.text(container, R.id.money));
	}
}
