/*
 * Checks that BackgroundSoundService plays a looping MediaPlayer, keeps the same player across
 * repeated start commands, and ends and drops it on destroy. The media info provider gives any
 * source a 250 ms duration, which lets the shadow player prepare and play.
 */
package com.valvafen.warfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

	@Test
	public void playsTheMusicInALoopUntilStopped() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
		ServiceController<BackgroundSoundService> c = Robolectric.buildService(BackgroundSoundService.class).create().startCommand(0, 1);
		MediaPlayer player = c.get().player;
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		// A second start command leaves the existing player in place instead of creating another.
		c.startCommand(0, 2);
		assertEquals(player, c.get().player);
		c.destroy();
		assertNull(c.get().player);
		// After destroy the field is null and the old player has reached END, so it cannot be
		// played again.
		assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(player).getState());
	}
}
