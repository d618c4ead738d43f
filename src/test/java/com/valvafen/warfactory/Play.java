package com.valvafen.warfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvadex.db.FactoryManager;
import com.syvadex.db.UserHelper;
import com.syvadex.ew.entitys.Factory;
import com.syvadex.ew.entitys.Login;
import com.syvadex.ew.entitys.User;
import com.syvadex.squery.utility.S;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the app as a player would: a saved game to start from, the main screen, its menu, its
 * dialogs, and waiting for what runs off the UI thread.
 */
class Play {

	static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Saves a game past its first launch, as the app itself does, with these factories.
	 */
	static void saved(User u, Factory... factorys) {
		UserHelper uh = new UserHelper(ctx());
		uh.isFirstLaunch();
		uh.save(u);
		for (Factory f : factorys)
			f.setId((int) new FactoryManager(ctx()).insert(f));
	}

	/**
	 * Starts the game and market servers' stand-in in its own process, unless it runs already.
	 * In this JVM the host's TLS provider would serve its https.
	 */
	static void serve() throws Exception {
		if (answers())
			return;
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/server/gameserver/GameServer.java").inheritIO().start();
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
		long end = System.currentTimeMillis() + 30000;
		while (!answers() && System.currentTimeMillis() < end)
			Thread.sleep(100);
	}

	private static boolean answers() {
		try (Socket s = new Socket("127.0.0.1", 443)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Signs a new player up with the game server, as SignInActivity does, and keeps it signed in.
	 */
	static User player(String name) {
		String id = new S<Activity>(Robolectric.buildActivity(Activity.class).get())
				.httpGet(Login.formatUrl(name + System.nanoTime() + "@mail.example", "pw", name));
		new UserHelper(ctx()).logUser(id, name);
		User u = new UserHelper(ctx()).load();
		return u;
	}

	/**
	 * A form posted to the game server, as the app's Volley requests send it.
	 */
	static String post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	static List<ActivityController<MainActivity>> started = new ArrayList<>();

	static ActivityController<MainActivity> main() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		ShadowLooper.idleMainLooper();
		started.add(c);
		return c;
	}

	/**
	 * Pauses the main screens still running, which stops their timers.
	 */
	static void stop() {
		for (ActivityController<MainActivity> c : started)
			try {
				c.pause();
			} catch (RuntimeException e) {
			}
		started.clear();
	}

	static User user(MainActivity a) {
		return ReflectionHelpers.getField(a, "user");
	}

	static void menu(MainActivity a, int position) {
		((Spinner) a.findViewById(R.id.spinner1)).setSelection(position);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Runs the UI thread until the condition holds, while the app's own threads and timers go
	 * on.
	 */
	static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 25000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
			ShadowLooper.idleMainLooper();
		}
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog d) {
		return d == null ? null : String.valueOf(org.robolectric.Shadows.shadowOf(d).getMessage());
	}

	static String title(AlertDialog d) {
		return d == null ? null : String.valueOf(org.robolectric.Shadows.shadowOf(d).getTitle());
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * The first view of that class under root, root itself included.
	 */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T t = find(((ViewGroup) root).getChildAt(i), type);
				if (t != null)
					return t;
			}
		return null;
	}

	static ListView list(Dialog d) {
		return find(d.getWindow().getDecorView(), ListView.class);
	}

	static void pick(ListView lv, int position) {
		lv.performItemClick(null, position, lv.getAdapter().getItemId(position));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The factories of a category, as the board's add button lists them.
	 */
	static ListView factoriesOf(MainActivity a, int category) {
		click(a.findViewById(R.id.body), R.id.btnAdd);
		ListView categories = list(alert());
		assertEquals(3, categories.getAdapter().getCount());
		pick(categories, category);
		return list(dialog());
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
