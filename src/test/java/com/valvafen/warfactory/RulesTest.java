/*
 * Checks the game's rules as plain JVM tests without Robolectric: paying costs, formatting,
 * factory actions, boosts and strikes, absenteeism, and the user's trading, unlocking and factory
 * buying. Each can-check returns 1 when allowed, 0 when resources fall short, and -1 where a limit
 * stops it, such as top level, a running pizza or no slots. The tests repeat an action after a 0
 * to show that it then changes nothing.
 */
package com.valvafen.warfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.syvadex.ew.entitys.Cost;
import com.syvadex.ew.entitys.Factory;
import com.syvadex.ew.entitys.Global;
import com.syvadex.ew.entitys.User;

import org.junit.Test;

/**
 * The game's rules: costs, factories' actions and boosts, trading and unlocking.
 */
public class RulesTest {

	@Test
	public void aCostIsCoveredOnlyWhenEveryResourceIsAndPayingTakesEach() {
		Cost need = new Cost(10, 1, 2, 3, 4);
		assertTrue(Global.CompaireCost(new Cost(10, 1, 2, 3, 4), need));
		// Tech at 3.9 against 4 fails, and surplus elsewhere cannot make up for short money, so
		// every resource must be covered on its own.
		assertFalse(Global.CompaireCost(new Cost(10, 1, 2, 3, 3.9), need));
		assertFalse(Global.CompaireCost(new Cost(9, 5, 5, 5, 5), need));
		Cost have = new Cost(15, 2, 2, 5, 8);
		// CachCost subtracts in place and returns the same object: 15−10, 2−1, 2−2, 5−3, 8−4.
		assertSame(have, Global.CachCost(have, need));
		assertEquals("5.0 1.0 0.0 2.0 4.0", have.getMoney() + " " + have.getGold() + " " + have.getFood() + " "
				+ have.getCogs() + " " + have.getTech());
	}

	@Test
	public void formatShortensWithSuffixes() {
		// 9999.4 still prints whole, while 12345 becomes 12 k and 2500000 becomes 2.5 m, so the
		// suffixes start from ten thousand.
		assertEquals("9999", Global.format(9999.4, 0));
		assertEquals("12 k", Global.format(12345, 0));
		assertEquals("2.5 m", Global.format(2500000, 0));
		assertEquals("100 m", Global.format(100000000, 0));
		assertEquals("1 t", Global.format(1000000000000d, 0));
	}

	@Test
	public void factoryActionsPayOnlyWhenTheirCheckSaysYes() {
		Factory f = new Factory(Factory.Type.FOOD, 0, 0, 0, 1);
		User u = new User(1000, 0, 100, 0, 0);
		// One hire costs the user's 100 food here, so the next check gives 0 and the second hier
		// changes nothing.
		assertEquals(1, f.canHier(1, u));
		f.hier(1, u);
		assertEquals(0, u.getFood(), 0);
		assertEquals(0, f.canHier(1, u));
		f.hier(1, u);
		assertEquals(1, f.getNbEmp());
		// Five hires with ample food still give -1, so the refusal comes from a cap, not cost.
		assertEquals(-1, f.canHier(5, new User(0, 0, 1000, 0, 0)));

		assertEquals(0, f.canBuyMachine(1, u));
		// 150 money with 50 cogs and 50 tech buy one machine, taking the count from 1 to 2 and
		// money to 0.
		u.setHave(new Cost(150, 0, 0, 50, 50));
		f.buyMachine(1, u);
		assertEquals(2, f.getNbMach());
		assertEquals(0, u.getMoney(), 0);
		assertEquals(-1, f.canBuyMachine(3, u));

		assertEquals(0, f.canUpgrade(u));
		u.setHave(new Cost(1000, 0, 1000, 1000, 1000));
		// Level 1 raises the machine maximum to 6; at level 6, below, even 1e12 of everything
		// gives -1, so 6 is the top.
		f.upgrade(u);
		assertEquals(1, f.getLevel());
		assertEquals(6, f.getNbMachineMax());
		assertEquals(0, u.getMoney(), 0);
		f.setLevel(6);
		assertEquals(-1, f.canUpgrade(new User(1e12f, 0, 1e12f, 1e12f, 1e12f)));
	}

	@Test
	public void boostsRaiseTheRateForTheirTicksAndStrikesStayWithinTen() {
		// With 7 employees the rate is 70, 10 per working employee, as the 5 left after two
		// firings give 50.
		Factory f = new Factory(Factory.Type.COGS, 0, 0, 7, 2);
		assertEquals(70, f.getRate());
		User u = new User(6000, 0, 200, 0, 0);
		// Each firing adds a strike, but 9 plus two stops at 10.
		f.setStriks(9);
		f.fireEmp();
		f.fireEmp();
		assertEquals(10, f.getStriks());
		assertEquals(5, f.getNbEmpInAction());
		assertEquals(50, f.getRate());
		// Pizza spends the 200 food and lifts the rate by half, 50 to 75; another is refused with
		// -1 while it lasts.
		f.givePizza(u);
		assertEquals(-1, f.canGivePizza(u));
		assertEquals(0, u.getFood(), 0);
		assertEquals(75, f.getRate());
		// The bonus costs 1000 of the 6000 money, doubles the rate to 150 and takes strikes from
		// 10 to 6.
		f.givePrime(u);
		assertEquals(150, f.getRate());
		assertEquals(6, f.getStriks());
		assertEquals(5000, u.getMoney(), 0);
		f.setPizzaCount(1);
		// 60000 ms at 150 per minute yields 150 cogs.
		f.Produce(60000, u);
		assertEquals(150, u.getCogs(), 0);
		// With one pizza tick left, this Produce ends the pizza, and the rate falls to 50 doubled
		// by the bonus, 100.
		f.Produce(0, u);
		assertEquals(0, f.isHavePizza());
		assertEquals(100, f.getRate());
	}

	@Test
	public void employeesSkipWorkDownToAFifthUnlessAManagerWatches() {
		// Ten employees; twelve reduceEmp calls stop at 2, a fifth of them, and backToWork
		// restores one.
		Factory f = new Factory(Factory.Type.TECH, 0, 0, 10, 2);
		for (int i = 0; i < 12; i++)
			f.reduceEmp();
		assertEquals(2, f.getNbEmpInAction());
		f.backToWork();
		assertEquals(3, f.getNbEmpInAction());
		// Once a manager is paid for from 5000 money, reduceEmp no longer lowers the working
		// count.
		f.manager(new User(5000, 0, 0, 0, 0));
		f.reduceEmp();
		assertEquals(3, f.getNbEmpInAction());
	}

	@Test
	public void tradingUnlockingAndBuyingFactoriesFollowTheUsersMeans() {
		// The third argument is the total price: selling 10 food with 9.6 fails, while 9.5 adds 50
		// money and 10 experience.
		User u = new User(100, 0, 9.6f, 0, 0);
		u.sell(0, 10, 50);
		assertEquals(100, u.getMoney(), 0);
		u.sell(0, 9.5, 50);
		assertEquals(150, u.getMoney(), 0);
		assertEquals(10, u.getExperience(), 0);
		// Buying 500 tech for 200 with 150 money fails; at 150 it succeeds and empties the money.
		u.buy(2, 500, 200);
		assertEquals(0, u.getTech(), 0);
		u.buy(2, 500, 150);
		assertEquals(500, u.getTech(), 0);
		assertEquals(0, u.getMoney(), 0);

		assertEquals(1, u.canUnlock(0));
		// unlock(0) sets getLocks()[1], so lock n is stored at index n + 1.
		u.unlock(0);
		assertTrue(u.getLocks()[1]);
		assertEquals(0, u.canUnlock(0));

		assertEquals(0, u.canBuyFactory(0));
		// This Cost covers category 0's price; with slots at 0 the same check gives -1 despite the
		// means.
		u.setHave(new Cost(500, 0, 150, 150, 150));
		assertEquals(1, u.canBuyFactory(0));
		u.setSlots(0);
		assertEquals(-1, u.canBuyFactory(0));
	}
}
