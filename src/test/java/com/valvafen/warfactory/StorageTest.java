/*
 * Each test builds its helpers on the Robolectric context, writes through one API and reads back
 * through another, so a full round trip or parse is checked. The double asserts use a delta of 0,
 * so any rounding in storage fails them.
 */
package com.valvafen.warfactory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syvadex.db.EnhSP;
import com.syvadex.db.FactoryManager;
import com.syvadex.db.UserHelper;
import com.syvadex.ew.entitys.Data;
import com.syvadex.ew.entitys.DataHelper;
import com.syvadex.ew.entitys.Factory;
import com.syvadex.ew.entitys.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * What the game keeps: the player in preferences, factories in SQLite, market replies parsed.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

	@Test
	public void thePlayerIsSavedAndLoadedWithDoublesExact() {
		UserHelper uh = new UserHelper(Play.ctx());
		// The first call must answer true and the second false, so asking once is enough to clear
		// the first-launch state.
		assertTrue(uh.isFirstLaunch());
		assertFalse(uh.isFirstLaunch());
		User u = new User(0.1f, 3, 0, 0, 0);
		u.setMoney(1234567.891011);
		// 0.30000000000000004 and 1e15 + 0.5 need every bit of a double, so a value kept as a
		// float or written with fewer digits would come back different.
		u.setFood(0.30000000000000004);
		u.setTech(1e15 + 0.5);
		u.setExperience(12.25);
		u.setNbTanks(4);
		u.setSlots(20);
		u.unlock(2);
		uh.save(u);
		User v = uh.load();
		assertEquals(1234567.891011, v.getMoney(), 0);
		assertEquals(0.30000000000000004, v.getFfood(), 0);
		assertEquals(1e15 + 0.5, v.getFtech(), 0);
		assertEquals(12.25, v.getExperience(), 0);
		assertEquals(4, v.getNbTanks());
		assertEquals(20, v.getSlots());
		assertArrayEquals(u.getLocks(), v.getLocks());
	}

	@Test
	public void theTimeAwayCountsOnlyPastTenMilliseconds() {
		UserHelper uh = new UserHelper(Play.ctx());
		// -1 is expected both before any time is stored and right after saveTime, when almost no
		// time has passed.
		assertEquals(-1, uh.getSpantTime());
		// Backdating the stored time by 5000 ms must make getSpantTime report 5000 to 5999 ms, the
		// upper bound leaving room for a slow run.
		EnhSP.getPreferences(UserHelper.PREF_NAME, Play.ctx()).edit()
				.putLong(UserHelper.Time, System.currentTimeMillis() - 5000).commit();
		long d = uh.getSpantTime();
		assertTrue(d >= 5000 && d < 6000);
		uh.saveTime();
		assertEquals(-1, uh.getSpantTime());
	}

	@Test
	public void marketRepliesParseOrGiveNull() {
		DataHelper dh = new DataHelper(Robolectric.buildActivity(Activity.class).get());
		// Asking for 3 entries when the reply holds 2 still gives an array of length 3, with the
		// missing slot left null.
		Data[] d = dh.toData(3, "[{\"food\":101.5,\"cogs\":99,\"tech\":120.25},{\"food\":1,\"cogs\":2,\"tech\":3}]");
		assertEquals(3, d.length);
		assertEquals(120.25, d[0].getTech(), 0);
		assertEquals(2, d[1].getCogs(), 0);
		assertNull(d[2]);
		// This entry lacks "tech", and like a non-JSON body or a null body it makes the whole
		// result null rather than a partly filled array.
		assertNull(dh.toData(2, "[{\"food\":1,\"cogs\":2}]"));
		assertNull(dh.toData(2, "<html>busy</html>"));
		assertNull(dh.toData(8, null));
	}

	@Test
	public void boughtFactoriesGetTheirRowAndSoldOnesLoseIt() {
		User u = new User(1000, 0, 1000, 1000, 1000);
		// These arguments must give a TECH factory costing 500 of the 1000 money, and its id must
		// find a stored row named TypeWriter.
		Factory f = u.buyFactory(0, 2, 0, Play.ctx());
		assertEquals(Factory.Type.TECH, f.getType());
		assertEquals(500, u.getMoney(), 0);
		FactoryManager fm = new FactoryManager(Play.ctx());
		assertEquals("TypeWriter", fm.getById(f.getId()).getName());
		// This combination of arguments must buy nothing and give null.
		assertNull(u.buyFactory(13, 0, 1, Play.ctx()));
		// Selling must remove both the stored row and the entry in the player's factory list.
		u.sellFactory(f, Play.ctx());
		assertTrue(fm.getAll().isEmpty());
		assertTrue(u.getFactorys().isEmpty());
	}
}
