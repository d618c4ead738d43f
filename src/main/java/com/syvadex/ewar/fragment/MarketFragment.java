/*
 * Inflates fragment_market and fills three texts with the food, cogs and tech prices from
 * UserHelper.loadMarket. Each price is formatted by Global.format with 0 and labelled as the price
 * of 100 units. The money and gold of that Cost are not shown.
 */
package com.syvadex.ewar.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvadex.db.UserHelper;
import com.syvadex.ew.entitys.Cost;
import com.syvadex.ew.entitys.Global;
import com.valvafen.warfactory.R;

/**
 * Shows the market's last saved prices for 100 units.
 */
public class MarketFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_market, container, false);
		// A new UserHelper rereads the prices whenever the view is made; getActivity needs the
		// fragment to be attached at this point.
		Cost c = new UserHelper(getActivity()).loadMarket();
		((TextView) v.findViewById(R.id.foodPrice)).setText("Food: "
				+ Global.format(c.getFood(), 0) + "$ for 100 units");
		((TextView) v.findViewById(R.id.cogsPrice)).setText("Mechanics: "
				+ Global.format(c.getCogs(), 0) + "$ for 100 units");
		((TextView) v.findViewById(R.id.techPrice)).setText("Technology: "
				+ Global.format(c.getTech(), 0) + "$ for 100 units");
		return v;
	}
}
