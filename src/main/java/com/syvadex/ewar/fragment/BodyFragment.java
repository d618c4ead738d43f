/*
 * Builds the view from fragment_body and writes the given User's money into its money text,
 * formatted by Global.format with 0 and followed by a dollar sign.
 */
package com.syvadex.ewar.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvadex.ew.entitys.Global;
import com.syvadex.ew.entitys.User;
import com.valvafen.warfactory.R;

/**
 * Shows the money of the user it was handed.
 */
public class BodyFragment extends Fragment {

	User user;

	public BodyFragment(User user) {
		this.user = user;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Money is read each time the view is made, so a shown value does not follow later changes
		// to the user.
		View v = inflater.inflate(R.layout.fragment_body, container, false);
		((TextView) v.findViewById(R.id.money)).setText("Money: "
				+ Global.format(user.getMoney(), 0) + "$");
		return v;
	}
}
