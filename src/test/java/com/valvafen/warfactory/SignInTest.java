/*
 * Robolectric tests of the sign-in screen: a helper fills the email, password and name fields of a
 * fresh SignInActivity and taps the login button, and each test then checks what the app did. A
 * new address must finish the activity, start MainActivity and store a numeric id with the name.
 * The same address with another password must raise a failure alert and store nothing. An empty
 * field must give only a toast.
 */
package com.valvafen.warfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.syvadex.db.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends PlayedOnServers {

	private SignInActivity signIn(String email, String password, String name) {
		SignInActivity a = Robolectric.buildActivity(SignInActivity.class).setup().get();
		((EditText) a.findViewById(R.id.email)).setText(email);
		((EditText) a.findViewById(R.id.password)).setText(password);
		((EditText) a.findViewById(R.id.name)).setText(name);
		Play.click(a.getWindow().getDecorView(), R.id.btnLogin);
		return a;
	}

	@Test
	public void theGameServersIdSignsInAndOpensTheFactories() {
		// The nanosecond suffix makes the address differ from run to run, so no earlier run has
		// used it.
		String email = "ann" + System.nanoTime() + "@mail.example";
		SignInActivity a = signIn(email, "secret", "Ann Lee");
		Play.until(a::isFinishing);
		assertEquals(MainActivity.class.getName(),
				Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		UserHelper uh = new UserHelper(a);
		// The id must be a positive decimal with no leading zero, so the "0" expected further down
		// can never pass here.
		assertTrue(uh.isLogedIn().matches("[1-9][0-9]*"));
		assertEquals("Ann Lee", uh.load().getName());

		// The same email with another password is refused.
		uh.logUser("0", null);
		SignInActivity again = signIn(email, "wrong", "Ann Lee");
		Play.until(() -> "Sign in failed".equals(Play.message(Play.alert())));
		assertFalse(again.isFinishing());
		assertEquals("0", uh.isLogedIn());
	}

	@Test
	public void anEmptyFieldSendsNothing() {
		SignInActivity a = signIn("bob@mail.example", "", "Bob");
		assertEquals("Please fill in your email, password and name", ShadowToast.getTextOfLatestToast());
		assertEquals(null, Play.dialog());
		assertFalse(a.isFinishing());
	}
}
