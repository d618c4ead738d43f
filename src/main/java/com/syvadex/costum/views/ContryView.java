/*
 * Shows one country's name, total and unit counts with an attack button, and runs the attack flow
 * for that country. Pressing the button opens a dialog where up and down buttons pick how many
 * soldiers, tanks, planes and ships to send. Each pick is capped by what the User holds, and the
 * dialog shows a running weighted total. Confirming posts the counts through Volley; on success
 * the sent units are subtracted from the User, the MainActivity counters are reset and the server
 * reply is shown. The counter fields are shared between the dialog listeners and the request,
 * which reads them when Volley builds its body.
 */
package com.syvadex.costum.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syvadex.ew.entitys.Contry;
import com.syvadex.ew.entitys.User;
import com.syvadex.squery.utility.S;
import com.valvafen.warfactory.AppController;
import com.valvafen.warfactory.MainActivity;
import com.valvafen.warfactory.R;

import java.util.HashMap;
import java.util.Map;

public class ContryView extends LinearLayout {

	private LayoutInflater mInflater;
	Contry mContry;
	Activity mActivity;
	TextView name, nbsoldat, nbtank, nbship, nbplane;
	Button send;
	View v;
	S sq;
	/**
	 * Counts picked in the attack dialog and their weighted power; showDialogAttack zeroes them on
	 * every open, and the request and its success handler read them back.
	 */
	int nbShips = 0, nbSoldat = 0, nbTank = 0, nbPlane = 0, totalPower = 0, id;
	User user;

	/**
	 * The only constructor that stores the country, activity and user and builds the layout; the
	 * casts of mActivity to MainActivity elsewhere require act to be a MainActivity.
	 */
	public ContryView(Activity act, Contry contry, User us) {
		super(act.getApplicationContext());
		mContry = contry;
		mActivity = act;
		user = us;
		mInflater = LayoutInflater.from(act.getApplicationContext());
		sq = new S(act);
		init();
	}

	/**
	 * The inflation constructors leave mContry, mInflater, sq and user null and never call init,
	 * so the view stays empty.
	 */
	public ContryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void init() {
		// Inflated with attachToRoot false and then added explicitly, so the layout's root becomes
		// a child of this LinearLayout.
		v = mInflater.inflate(R.layout.contry_view, this, false);
		addView(v);
		name = (TextView) v.findViewById(R.id.name);
		nbsoldat = (TextView) v.findViewById(R.id.nbSoldat);
		nbtank = (TextView) v.findViewById(R.id.nbTanks);
		nbplane = (TextView) v.findViewById(R.id.nbPlane);
		nbship = (TextView) v.findViewById(R.id.nbShip);
		send = (Button) v.findViewById(R.id.btn_attack);
		// The header reads as name, colon, total; counts are concatenated with an empty string
		// because setText with an int would be taken as a resource id.
		name.setText(mContry.getName() + " : " + mContry.getTotal());
		nbsoldat.setText(mContry.getNbSoldat() + "");
		nbtank.setText(mContry.getNbTanks() + "");
		nbship.setText(mContry.getNbShips() + "");
		nbplane.setText(mContry.getNbPlane() + "");
		send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialogAttack();
			}
		});

	}

	private void showDialogAttack() {
		// The builder uses MainActivity's ctx rather than the application context this view was
		// created with.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				((MainActivity) mActivity).ctx);
		View troopSender = mInflater.inflate(R.layout.dialog_troop_sender,
				this, false);
		builder.setView(troopSender);
		// Counters restart at zero on every open, so a dialog closed without attacking does not
		// carry its picks into the next one.
		nbShips = 0;
		nbSoldat = 0;
		nbTank = 0;
		nbPlane = 0;
		totalPower = 0;
		
		final TextView textTotal = (TextView) troopSender
				.findViewById(R.id.total), textNbSoldat = (TextView) troopSender
				.findViewById(R.id.nbSoldat), textNbTanks = (TextView) troopSender
				.findViewById(R.id.nbTanks), textNbPlane = (TextView) troopSender
				.findViewById(R.id.nbPlane), textNbShip = (TextView) troopSender
				.findViewById(R.id.nbShip);

		// this part for soldat
		sq.get(troopSender, "upsoldat").click(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each up button allows at most as many units as the User owns and adds that
				// unit's weight to the total: soldier 1, tank 12, plane 17, ship 20. For example,
				// 2 soldiers and 1 tank give 2 + 12 = 14.
				if (nbSoldat < user.getNbSoldier()) {
					nbSoldat++;
					totalPower += 1;
					textTotal.setText("Total: " + totalPower);
					textNbSoldat.setText(nbSoldat + "");
				} else {
					sq.alert("Soldier",
							"You don't have anymore soldiers to send!");
				}

			}
		});
		sq.get(troopSender, "downsoldat").click(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Down buttons stop at zero and subtract the same weight, so totalPower stays
				// equal to the weighted sum of the four counters.
				if (nbSoldat > 0) {
					nbSoldat--;
					totalPower -= 1;
					textTotal.setText("Total: " + totalPower);
					textNbSoldat.setText(nbSoldat + "");
				}
			}
		});

		// this part for tank
		sq.get(troopSender, "upTank").click(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (nbTank < user.getNbTanks()) {
					nbTank++;
					totalPower += 12;
					textTotal.setText("Total: " + totalPower);
					textNbTanks.setText(nbTank + "");
				} else {
					sq.alert("Tank", "You don't have anymore tanks to send!");
				}

			}
		});
		sq.get(troopSender, "downTank").click(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (nbTank > 0) {
					nbTank--;
					totalPower -= 12;
					textTotal.setText("Total: " + totalPower);
					textNbTanks.setText(nbTank + "");
				}
			}
		});

		// this part for plane
		sq.get(troopSender, "upPlane").click(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (nbPlane < user.getNbPlane()) {
					nbPlane++;
					totalPower += 17;
					textTotal.setText("Total: " + totalPower);
					textNbPlane.setText(nbPlane + "");
				} else {
					sq.alert("Plane", "You don't have anymore planes to send!");
				}

			}
		});
		sq.get(troopSender, "downPlane").click(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (nbPlane > 0) {
					nbPlane--;
					totalPower -= 17;
					textTotal.setText("Total: " + totalPower);
					textNbPlane.setText(nbPlane + "");
				}
			}
		});
		// this part for ship
		sq.get(troopSender, "upShip").click(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (nbShips < user.getNbShips()) {
					nbShips++;
					totalPower += 20;
					textTotal.setText("Total: " + totalPower);
					textNbShip.setText(nbShips + "");
				} else {
					sq.alert("Ship", "You don't have anymore ships to send!");
				}

			}
		});
		sq.get(troopSender, "downShip").click(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (nbShips > 0) {
					nbShips--;
					totalPower -= 20;
					textTotal.setText("Total: " + totalPower);
					textNbShip.setText(nbShips + "");
				}
			}
		});

		// The dialog is created before the confirm listener is set, so that listener can capture
		// it and dismiss it.
		final Dialog dialog = builder.create();
		sq.get(troopSender, "btn_attack").click(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An attack needs at least one unit of some type; totalPower itself is not
				// checked.
				if (nbShips == 0 && nbSoldat == 0 && nbTank == 0 && nbPlane == 0) {
					sq.toast("There is no army to send !");
				} else {
					dialog.dismiss();
					attackContry(mContry.getId());
				}

			}
		});

		dialog.show();
		sq.get(troopSender, "btnCancel").click(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel dismisses and zeroes the counters without touching the User's stock.
				dialog.dismiss();
				nbShips = 0;
				nbSoldat = 0;
				nbTank = 0;
				nbPlane = 0;
				totalPower = 0;
			}
		});

	}

	private void attackContry(final int idContry) {
		((MainActivity) mActivity).pDialog.setMessage("Attack ...");
		((MainActivity) mActivity).showDialog();
		StringRequest strReq = new StringRequest(Request.Method.POST,
				"https://game-server.example/war/attack.php", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Only the units sent are removed from the User's stock; the chasseur
						// count is set to its own value and so never changes here, matching the 0
						// posted for it.
						user.setNbSoldier(user.getNbSoldier() - nbSoldat);
						user.setNbChasseur(user.getNbChasseur());
						user.setNbPlane(user.getNbPlane() - nbPlane);
						user.setNbTanks(user.getNbTanks() - nbTank);
						user.setNbShips(user.getNbShips() - nbShips);
						((MainActivity) mActivity).hideDialog();
						((MainActivity) mActivity).soldat.reset();
						((MainActivity) mActivity).tank.reset();
						((MainActivity) mActivity).plane.reset();
						((MainActivity) mActivity).ship.reset();
						// The server's reply text is shown as is, after the MainActivity unit
						// counters have been reset.
						sq.alert(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						((MainActivity) mActivity).hideDialog();
						// An error only hides the progress dialog and toasts the message; the
						// User's stock and the dialog counters keep their values.
						sq.toast(error.getMessage());

					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// Posting params to attack url
				Map<String, String> params = new HashMap<String, String>();
				// Volley builds these params when it prepares the request body, so they carry the
				// counter values at that moment, not a snapshot taken at the click.
				params.put("iduser", user.getId());
				params.put("soldat", nbSoldat + "");
				params.put("tank", nbTank + "");
				params.put("ship", nbShips + "");
				params.put("plane", nbPlane + "");
				params.put("chasseur", 0 + "");
				params.put("idcontry", idContry + "");
				
				return params;
			};
		};
		// Queued on the app-wide request queue under a fixed tag shared by every attack request.
		AppController.getInstance().addToRequestQueue(strReq,
				"tag_string_req");
	}
}
