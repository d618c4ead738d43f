package com.syvadex.squery.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Small helper for the screens: finds a view (kept in t) so that the setters chain on it, shows
 * toasts, alerts and progress, fetches a url and runs the activity's methods by name.
 */
public class S<T extends Activity> {

	public View t;
	private T activity;
	private ProgressDialog progress;

	/**
	 * Runs in field initialisers, so it only keeps the activity.
	 */
	public S(T activity) {
		this.activity = activity;
	}

	private int id(String idName) {
		return activity.getResources().getIdentifier(idName, "id",
				activity.getPackageName());
	}

	public S<T> get(String idName) {
		t = activity.findViewById(id(idName));
		return this;
	}

	public S<T> get(View parent, String idName) {
		t = parent.findViewById(id(idName));
		return this;
	}

	public S<T> get(View parent, int id) {
		t = parent.findViewById(id);
		return this;
	}

	public S<T> click(OnClickListener listener) {
		t.setOnClickListener(listener);
		return this;
	}

	public S<T> text(String text) {
		((TextView) t).setText(text);
		return this;
	}

	public String txt() {
		return ((TextView) t).getText().toString();
	}

	public S<T> color(int color) {
		((TextView) t).setTextColor(color);
		return this;
	}

	public S<T> gone() {
		t.setVisibility(View.GONE);
		return this;
	}

	public S<T> show() {
		t.setVisibility(View.VISIBLE);
		return this;
	}

	public S<T> width(int px) {
		ViewGroup.LayoutParams lp = t.getLayoutParams();
		lp.width = px;
		t.setLayoutParams(lp);
		return this;
	}

	public void toast(String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}

	public void alert(String message) {
		alert(null, message);
	}

	public void alert(String title, String message) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}

	public void progress(boolean show, String message) {
		if (progress == null)
			progress = new ProgressDialog(activity);
		progress.setMessage(message);
		if (show)
			progress.show();
		else
			progress.dismiss();
	}

	public void progress(boolean show) {
		progress(show, null);
	}

	/**
	 * The reply body, or null when the request fails.
	 */
	public String httpGet(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			if (c.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) != -1;)
				out.write(b, 0, n);
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Runs the activity's public method named background off the UI thread, then the one named
	 * after on the UI thread.
	 */
	public void thread(final String after, final String background) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				call(background);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						call(after);
					}
				});
			}
		}).start();
	}

	private void call(String method) {
		try {
			activity.getClass().getMethod(method).invoke(activity);
		} catch (Exception e) {
			throw new RuntimeException(method, e);
		}
	}

	/**
	 * After millis, starts the activity of that simple name in the app's package and finishes
	 * this one.
	 */
	public void splash(int millis, final String activityName) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(new Intent().setClassName(activity,
						activity.getPackageName() + "." + activityName));
				activity.finish();
			}
		}, millis);
	}

	public void browser(String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void mail(String to, String subject, String body) {
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.putExtra(Intent.EXTRA_TEXT, body);
		activity.startActivity(Intent.createChooser(i, "Send mail"));
	}

	public int sWidth() {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public int sHeight() {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
