package com.valvafen.warfactory;

import org.junit.After;

/**
 * Screens played through the main activity, whose timers stop with each test.
 */
abstract class Played {

	@After
	public void stop() {
		Play.stop();
	}
}
