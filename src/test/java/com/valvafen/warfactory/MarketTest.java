/*
 * Drives the market screen against the server started by PlayedOnServers. The chart and the prices
 * saved by UserHelper come from it. The sell and buy buttons add up quantities and price them from
 * those saved prices. The first test waits for eight chart points, matches the last one to the
 * stored food price, switches to Mechanics, sells 1500 and checks the reset. The second shows that
 * a purchase cannot add up past the player's money.
 */
package com.valvafen.warfactory;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.syvadex.db.UserHelper;
import com.syvadex.ew.entitys.Cost;
import com.syvadex.ew.entitys.Global;
import com.syvadex.ew.entitys.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarketTest extends PlayedOnServers {

	/**
	 * Returns the chart's first data set, the line drawn for the resource currently selected.
	 */
	private LineDataSet line(View market) {
		LineChart chart = market.findViewById(R.id.chart);
		return chart.getData().getDataSets().get(0);
	}

	@Test
	public void pricesAndChartComeFromTheMarketServerAndTradesAddUp() {
		Play.saved(new User(1000, 0, 2000, 2000, 0));
		ActivityController<MainActivity> c = Play.main();
		MainActivity a = c.get();
		View market = a.findViewById(R.id.market);
		// The price history arrives off the UI thread, so the looper is run until eight points
		// have been drawn.
		Play.until(() -> line(market).getEntries().size() == 8);
		List<Entry> food = line(market).getEntries();
		Cost saved = new UserHelper(a).loadMarket();
		// The last chart point equals the saved food price, so the chart and the prices used for
		// trading agree.
		assertEquals((int) food.get(7).getVal(), saved.getFood(), 0);

		// Back in the game, the quantity buttons price with what the market server said.
		c.pause().resume();
		Play.menu(a, 1);
		assertEquals(View.VISIBLE, market.getVisibility());
		Play.click(market, R.id.cogsPrice);
		assertEquals("Mechanics", line(market).getLabel());
		assertEquals(a.getResources().getColor(R.color.cogs), line(market).getColor());
		assertEquals(R.drawable.green_rounded, Shadows.shadowOf(market.getBackground()).getCreatedFromResId());
		assertEquals("Buy:    Price for 100 units: " + Global.format(saved.getCogs(), 0) + "$",
				Play.text(market, R.id.buyUnit));

		Play.click(market, R.id.sell500);
		Play.click(market, R.id.sell1k);
		// Selling pays 80% of the price per 100 units: at a cogs price of 10, 1500 units bring
		// 1500 × 0.8 × 10 / 100 = 120.
		double price = 1500d * 0.8f * saved.getCogs() / 100;
		assertEquals("1500", Play.text(market, R.id.sellQt));
		assertEquals(Global.format(price, 0) + "$", Play.text(market, R.id.sellPrice));
		// Another 1000 would make 2500 out of the 2000 Mechanics saved, so a toast is shown and
		// the quantity stays 1500.
		Play.click(market, R.id.sell1k);
		assertEquals("You don't have enough Mechanics to sell!!", ShadowToast.getTextOfLatestToast());
		Play.click(market, R.id.sellBtn);
		User u = Play.user(a);
		assertEquals(500, u.getCogs(), 0);
		assertEquals(1000 + price, u.getMoney(), 0);

		Play.click(market, R.id.buy500);
		assertEquals("500", Play.text(market, R.id.buyQte));
		// After the reset the quantity is empty, so pressing buy leaves the Mechanics at the 500
		// that remained after the sale.
		Play.click(market, R.id.resetBuy);
		assertEquals("Quantity: ", Play.text(market, R.id.buyQte));
		Play.click(market, R.id.buyBtn);
		assertEquals(500, u.getCogs(), 0);
	}

	@Test
	public void aPurchaseAddsUpNoFurtherThanTheMoney() {
		Play.saved(new User(4736, 0, 0, 0, 0));
		MainActivity a = Play.main().get();
		Play.menu(a, 1);
		View market = a.findViewById(R.id.market);
		// buy1m would cost more than the 4736 money, so the quantity is refused outright and stays
		// 0 instead of being partly filled.
		Play.click(market, R.id.buy1m);
		assertEquals("You don't have enough Money!!", ShadowToast.getTextOfLatestToast());
		assertEquals("0", Play.text(market, R.id.buyQte));
	}
}
