/*
 * Walks the options screen of MainActivity. The music checkbox flips the saved setting and stops
 * or starts the music service. The remaining buttons open credits, the store page, a web page, a
 * mail chooser and a coming-soon alert. Started activities and services are read from the
 * activity's shadow in the order they were launched, so each assert consumes one.
 */
package com.valvafen.warfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.syvadex.db.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest extends Played {

	@Test
	public void musicCreditsRateLikeContactAndGold() {
		MainActivity a = Play.main().get();
		ShadowActivity s = Shadows.shadowOf(a);
		// Drains the service started during setup, so later reads see only what the checkbox
		// starts.
		s.getNextStartedService();
		Play.menu(a, 4);
		View options = a.findViewById(R.id.options);
		assertEquals(View.VISIBLE, options.getVisibility());

		Play.click(options, R.id.checkBox1);
		assertFalse(new UserHelper(a).getMusic());
		assertEquals(BackgroundSoundService.class.getName(), s.getNextStoppedService().getComponent().getClassName());
		Play.click(options, R.id.checkBox1);
		assertTrue(new UserHelper(a).getMusic());
		assertEquals(BackgroundSoundService.class.getName(), s.getNextStartedService().getComponent().getClassName());

		Play.click(options, R.id.btn_credits);
		assertEquals("Credits", Play.title(Play.alert()));
		Play.click(options, R.id.btn_rate_us);
		// The store link is built from the application id, so it follows any change of package
		// name.
		assertEquals("market://details?id=com.valvafen.warfactory", s.getNextStartedActivity().getDataString());
		Play.click(options, R.id.btn_like_us);
		Intent like = s.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, like.getAction());
		assertTrue(like.getDataString().startsWith("https://www.facebook.com/"));
		Play.click(options, R.id.btn_contact_us);
		// Contact launches a chooser, so the mail intent is the one wrapped in EXTRA_INTENT, not
		// the started intent itself.
		Intent mail = s.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:support@warserver.example", mail.getDataString());
		Play.click(options, R.id.btn_Buy_gold);
		assertEquals("Comming soon", Play.message(Play.alert()));
	}
}
