/*
 * Checks the splash screen's launch path: which screen it opens after its delay, and whether it
 * starts and stops the music service. Each test builds SplashScreen and reads the started service
 * from its shadow. It then calls next, which advances the main looper in two steps so the
 * following screen can only appear once the full delay has run. The second test first stores a
 * signed-in user with music off through UserHelper, which switches both the destination and the
 * service off.
 */
package com.valvafen.warfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.syvadex.db.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * The looper is idled 1900 ms and nothing may have started yet, then 100 ms more. The returned
	 * intent therefore shows the switch happens between 1900 and 2000 ms after setup, neither
	 * early nor late.
	 */
	private Intent next(ActivityController<SplashScreen> c) {
		ShadowActivity s = Shadows.shadowOf(c.get());
		ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
		assertNull(s.getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return s.getNextStartedActivity();
	}

	@Test
	public void freshInstallSignsInAfterTwoSecondsWithMusic() {
		ActivityController<SplashScreen> c = Robolectric.buildActivity(SplashScreen.class).setup();
		assertEquals(BackgroundSoundService.class.getName(),
				Shadows.shadowOf(c.get()).getNextStartedService().getComponent().getClassName());
		assertEquals(SignInActivity.class.getName(), next(c).getComponent().getClassName());
		// Pausing the splash screen stops the very service it started, so the music does not
		// outlive the screen.
		c.pause();
		assertEquals(BackgroundSoundService.class.getName(),
				Shadows.shadowOf(c.get()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void signedInPlayerGoesToTheFactoriesAndMusicOffStartsNothing() {
		UserHelper uh = new UserHelper(Play.ctx());
		uh.logUser("7", "Neo");
		uh.setMusic(false);
		ActivityController<SplashScreen> c = Robolectric.buildActivity(SplashScreen.class).setup();
		assertEquals(MainActivity.class.getName(), next(c).getComponent().getClassName());
		assertNull(Shadows.shadowOf(c.get()).getNextStartedService());
		c.pause();
		assertNull(Shadows.shadowOf(c.get()).getNextStoppedService());
	}
}
