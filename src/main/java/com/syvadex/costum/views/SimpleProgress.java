/*
 * A clickable row that lets the player buy one unit of a Warior and then waits out its build time.
 * init inflates the row and fills it from the Warior. A click checks the User's money and starts a
 * one-second timer, and each tick runs on the UI thread to drain the progress bar and the seconds
 * label. When the countdown reaches zero, the timer stops, the matching User counter rises by one
 * and the row is ready for another purchase. isRunning is shared by the click handler and the
 * timer, so only one build runs per row at a time.
 */
package com.syvadex.costum.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldemex.war.Warior;
import com.syvadex.ew.entitys.Global;
import com.syvadex.ew.entitys.User;
import com.syvadex.squery.utility.S;
import com.valvafen.warfactory.R;

import java.util.Timer;
import java.util.TimerTask;

public class SimpleProgress extends RelativeLayout {

	private LayoutInflater mInflater;
	View v;
	ProgressBar bar;
	TextView text, price, desc;
	Timer timer;
	ImageView image;
	boolean isClosed = false;
	boolean isCallapsable = true;
	int timeSpent = 100;
	int value;
	String textValue;
	int imageId;
	float step = 0;
	int count = 0;
	int timeCount = 0;
	boolean isRunning = false;
	Warior w;
	private User user;
	S sq;
	Activity activity;

	/**
	 * Only this constructor fills the row. It must set w, user and mInflater before init, which
	 * reads all three.
	 */
	public SimpleProgress(Activity activity, Warior w, User u) {
		super(activity.getApplicationContext());
		mInflater = LayoutInflater.from(activity.getApplicationContext());
		this.activity = activity;
		this.value = 0;
		this.textValue = w.getTime() + "s";
		this.timeCount = w.getTime();
		this.imageId = w.getImage();
		this.w = w;
		// step is the part of the bar removed each second. For example, a 5 s build gives 100 / 5
		// = 20.
		step = 100f / w.getTime();
		this.user = u;
		sq = new S(activity);
		init();
	}

	/**
	 * Leaves the row empty: the inflater, w and user stay unset, and nothing is inflated.
	 */
	public SimpleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init() {
		v = mInflater.inflate(R.layout.costum_progress_text, this,
				false);
		addView(v);

		bar = (ProgressBar) v.findViewById(R.id.progress);
		text = (TextView) v.findViewById(R.id.text);
		price = (TextView) v.findViewById(R.id.price);
		desc = (TextView) v.findViewById(R.id.description);
		image = (ImageView) v.findViewById(R.id.image);
		image.setImageResource(imageId);
		text.setText(textValue);
		desc.setText(w.getName() + "\nPrice:"
				+ Global.format(w.getCost(), 0) + "$\nPower: "
				+ w.getPower());
		bar.setProgress(value);
		price.setText("Total: " + getCount());

		// isCallapsable starts true and this class never changes it, so the listener is attached.
		if (isCallapsable) {
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Money must be strictly above the cost, so equal money is refused. The last
					// branch handles a click while a build is already running.
					if (user.getMoney() > w.getCost() && !isRunning) {
						isRunning = true;
						startTimer();
					}
					else if (!isRunning){
						sq.toast("You need " + Global.format(w.getCost(), 0) + "$ to get a " + w.getName());
					}else {
						sq.toast("You can get just one "+w.getName() + " at a time");
					}
				}
			});
		}
	}

	/**
	 * Charges the full cost before the countdown starts, then schedules ticks every 1000 ms
	 * beginning at once.
	 */
	private void startTimer() {
		user.setMoney(user.getMoney() - w.getCost());
		timer = new Timer();
		timeSpent = 100;
		bar.setProgress(timeSpent);
		timer.schedule(new TimerTask() {
			public void run() {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// With a 5 s Warior, ticks 0 to 4 show 100, 80, 60, 40 and 20 while the
						// label counts down to 0s. Tick 5 comes here at about 5000 ms and grants
						// the unit.
						if (timeCount > 0) {
							bar.setProgress(Math.round(timeSpent));
							timeSpent -= step;
							timeCount--;
							text.setText(timeCount + "s");
						} else {
							// Cancelling first stops further ticks. The resets let the next click
							// start again from a full bar and the full build time.
							timer.cancel();
							timeSpent = 100;
							count++;
							timeCount = w.getTime();
							text.setText(timeCount + "s");
							incCount();
							price.setText("Total: " + getCount());
							isRunning = false;
						}

					}
				});

			}
		}, 0, 1000);
	}

	public void setDescription(String description) {
		desc.setText(description);
	}

	/**
	 * Maps Warior type 1 to 5 onto soldiers, tanks, planes, ships and spies. Any other type gives
	 * -1.
	 */
	private int getCount() {
		return (w.getType() == 1) ? user.getNbSoldier()
				: (w.getType() == 2) ? user.getNbTanks()
						: (w.getType() == 3) ? user.getNbPlane()
								: (w.getType() == 4) ? user
										.getNbShips()
										: (w.getType() == 5) ? user
												.getNbSpy() : -1;
	}

	/**
	 * Uses the same type mapping as getCount. Any other type changes no counter.
	 */
	private void incCount() {
		if (w.getType() == 1)
			user.setNbSoldier(user.getNbSoldier() + 1);
		if (w.getType() == 2)
			user.setNbTanks(user.getNbTanks() + 1);
		if (w.getType() == 3)
			user.setNbPlane(user.getNbPlane() + 1);
		if (w.getType() == 4)
			user.setNbShips(user.getNbShips() + 1);
		if (w.getType() == 5)
			user.setNbSpy(user.getNbSpy() + 1);
	}

	public void reset() {
		price.setText("Total:" + getCount());
	}

	/**
	 * Scales only horizontally, over 200 ms, pivoting on the bar's left edge and bottom.
	 */
	public void scaleView(float startScale, float endScale) {
		Animation anim = new ScaleAnimation(startScale, endScale, 1f, 1f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				1f);
		anim.setFillAfter(true); // Needed to keep the result of the animation
		anim.setDuration(200);
		bar.startAnimation(anim);
	}
}
