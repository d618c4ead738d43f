/*
 * Plays the profile screen against the server. A player signed up through Play.player is renamed,
 * then its country list is refreshed before and after an attack posted straight to the server.
 * Finally the country's attack dialog sends one tank, and the failed attack costs exactly that
 * tank. The server answers off the UI thread, so each check waits with Play.until.
 */
package com.valvafen.warfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvadex.costum.views.ContryView;
import com.syvadex.ew.entitys.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends PlayedOnServers {

	/**
	 * Types into the rename dialog and presses its button; the same dialog view is reused for each
	 * attempt.
	 */
	private void rename(View dialog, String name) {
		((EditText) dialog.findViewById(R.id.editText1)).setText(name);
		Play.click(dialog, R.id.button1);
	}

	@Test
	public void theProfileRenamesThePlayerAndListsItsCountries() throws Exception {
		User u = Play.player("Tester");
		u.setNbTanks(5);
		Play.saved(u);
		MainActivity a = Play.main().get();
		Play.menu(a, 5);
		View profile = a.findViewById(R.id.profile);
		assertEquals("Tester", Play.text(profile, R.id.name));

		Play.click(profile, R.id.btn_change_name);
		View dialog = Play.alert().getWindow().getDecorView();
		// An empty name is refused before any request, so the progress dialog never shows.
		rename(dialog, "");
		assertFalse(a.pDialog.isShowing());
		rename(dialog, "Neo");
		Play.until(() -> Play.text(profile, R.id.name).equals("Neo"));
		assertEquals("Neo", Play.user(a).getName());

		Play.click(profile, R.id.btn_refresh);
		Play.until(() -> profile.findViewById(R.id.errorMessage).getVisibility() == View.VISIBLE);
		assertEquals("You have no country. \nBuild an army and fight for it.", Play.text(profile, R.id.errorMessage));

		// Posted from the test, outside the app, so the five tanks saved locally stay untouched
		// while the server now lists the country for this player.
		Play.post("https://warserver.example/war/attack.php", "iduser=" + u.getId()
				+ "&soldat=0&tank=4&plane=0&ship=0&chasseur=0&idcontry=3");
		Play.click(profile, R.id.btn_refresh);
		LinearLayout countries = profile.findViewById(R.id.contryContainer);
		Play.until(() -> countries.getChildCount() == 1);
		assertEquals(View.GONE, profile.findViewById(R.id.errorMessage).getVisibility());
		ContryView tunisia = (ContryView) countries.getChildAt(0);
		assertEquals("Tunisia : 48", Play.text(tunisia, R.id.name));

		// Its attack button sends troops as the army screen does.
		Play.click(tunisia, R.id.btn_attack);
		AlertDialog sender = Play.alert();
		// upTank raises the tanks sent from zero to one, so the failed attack leaves 5 − 1 = 4.
		Play.click(sender.getWindow().getDecorView(), R.id.upTank);
		Play.click(sender.getWindow().getDecorView(), R.id.btn_attack);
		assertFalse(sender.isShowing());
		Play.until(() -> "The attack on Tunisia failed".equals(Play.message(Play.alert())));
		assertEquals(4, Play.user(a).getNbTanks());
	}
}
