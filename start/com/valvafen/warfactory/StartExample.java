/*
 * Reads the class of the next screen from the started intent's component name and rebuilds that
 * activity with the same intent, so the code follows the splash whatever target it picks. The
 * resulting view tree is then walked depth first and printed.
 */
package com.valvafen.warfactory;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app in its host, Robolectric: launches SplashScreen, lets the 2 s splash pass,
 * follows the activity it opens and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Advancing the main looper by 2 seconds runs anything posted with a delay up to then; if
		// the splash starts its successor through such a post, this is what makes next non-null.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(c, next).setup().get();
		System.out.println("Screen: " + c.getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private void print(View v) {
		// A hidden view stops the walk for its whole subtree, since children are only visited
		// further down.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView)
			System.out.println("  " + v.getClass().getSimpleName() + ": " + ((TextView) v).getText() + " " + (((TextView) v).getHint() == null ? "" : "[" + ((TextView) v).getHint() + "]"));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
