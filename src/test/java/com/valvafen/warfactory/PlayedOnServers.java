package com.valvafen.warfactory;

import org.junit.BeforeClass;

/**
 * Screens played against the game and market servers' stand-in.
 */
abstract class PlayedOnServers extends Played {

	@BeforeClass
	public static void serve() throws Exception {
		Play.serve();
	}
}
