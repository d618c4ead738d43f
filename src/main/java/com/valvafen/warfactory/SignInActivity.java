/*
 * Sign-in screen. It reads email, password and name, and once all three are filled it shows
 * progress and calls S.thread. S.thread runs login off the UI thread, then afterLogin on it. Both
 * are found by reflection by name, so they must stay public and take no arguments. login leaves
 * the server reply in id for afterLogin.
 */
package com.valvafen.warfactory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvadex.db.UserHelper;
import com.syvadex.ew.entitys.Login;
import com.syvadex.squery.utility.S;

public class SignInActivity extends Activity {
	S<SignInActivity> query = new S<SignInActivity>(this);
	UserHelper userHelper;
	String email, password, name, id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_in);
		userHelper = new UserHelper(getApplicationContext());

		query.get("btnLogin").click(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				email = query.get("email").txt();
				password = query.get("password").txt();
				name = query.get("name").txt();
				// Nothing is sent while a field is empty.
				if (email.length() == 0 || password.length() == 0 || name.length() == 0) {
					query.toast("Please fill in your email, password and name");
				} else {
					query.progress(true, "Signing in ...");
					// S.thread takes the UI-thread method first and the background one second, so
					// login runs before afterLogin.
					query.thread("afterLogin", "login");
				}
			}
		});
	}

	public void login() {
		// httpGet returns null on any failure or on a status other than OK.
		id = query.httpGet(Login.formatUrl(email, password, name));
	}

	/**
	 * The game server answers the player's id, or "0" when the password is wrong.
	 */
	public void afterLogin() {
		query.progress(false);
		// A null id means the request itself failed, and it gets the same alert as a wrong
		// password.
		if (id == null || id.equals("0")) {
			query.alert("Sign in", "Sign in failed");
		} else {
			// The user is saved before MainActivity starts; finish removes this screen from the
			// back stack.
			userHelper.logUser(id, name);
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}
}
