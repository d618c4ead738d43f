/*
 * Checks that a tap on the world map shows a bubble and the president's alert only when it lands
 * on a country. Extending PlayedOnServers starts the server process before the class runs. The
 * president arrives from that server, so the test polls with Play.until for the alert.
 */
package com.valvafen.warfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MapTest extends PlayedOnServers {

	/**
	 * Taps the map where the image's pixel (x, y) shows.
	 */
	private void tap(ImageMap map, float x, float y) {
		// mapPoints converts the image's pixel coordinates to view coordinates through the current
		// image matrix, so taps hit the same spot whatever scale the map is drawn at.
		float[] p = { x, y };
		map.getImageMatrix().mapPoints(p);
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aTapOnACountryShowsItsBubbleAndItsPresident() {
		MainActivity a = Play.main().get();
		Play.menu(a, 2);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, a.adView.getVisibility());
		ImageMap map = a.findViewById(R.id.mapWorld);
		// The dialog count is taken before the tap, so a tap at pixel (1, 1) can be shown to open
		// no dialog and no bubble.
		int dialogs = ShadowDialog.getShownDialogs().size();
		tap(map, 1, 1);
		assertNull(map.bubbleRect());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

		RectF france = map.areaRect(R.id.France);
		tap(map, france.centerX(), france.centerY());
		assertNotNull(map.bubbleRect());
		Play.until(() -> "France".equals(Play.title(Play.alert())));
		assertEquals(true, Play.message(Play.alert()).startsWith("President: "));
	}
}
