/*
 * Shows each unlockable entry in the buy-row layout with its name, image and the price from the
 * lock's own Cost. The rank field is labelled from the user's lock flags rather than with a
 * number, using position + 1 as the flag index, the same offset User.canUnlock applies. Every row
 * sits on the white background, and each resource the user's holdings cannot cover is drawn in
 * red.
 */
package com.syvadex.ew.listAdapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvadex.ew.entitys.Cost;
import com.syvadex.ew.entitys.Global;
import com.syvadex.ew.entitys.Lock;
import com.syvadex.ew.entitys.User;
import com.syvadex.squery.utility.S;
import com.valvafen.warfactory.R;

import java.util.LinkedList;

public class LockAdapter extends BaseAdapter {

	LinkedList<Lock> locks;
	private LayoutInflater mInflater;
	private Context mContext;
	private User user;
	S sq;
	
	/**
	 * The Context must be an Activity for the cast below.
	 */
	public LockAdapter(LinkedList<Lock> locks, Context c, User user) {
		mContext = c;
		mInflater = LayoutInflater.from(mContext);
		this.locks = locks;
		this.user = user;
		sq=new S<Activity>((Activity) mContext);

	}

	@Override
	public int getCount() {

		return locks.size();
	}

	@Override
	public Lock getItem(int position) {

		return locks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.row_buy_list, parent, false);
		TextView textView = (TextView) rowView.findViewById(R.id.list_text);
		textView.setText(getItem(position).getName());
		
		TextView textrank = (TextView) rowView.findViewById(R.id.rank);
		// This number is replaced just below by the Unlocked or Locked label.
		textrank.setText(" " + (position+1));
		ImageView imageView = (ImageView) rowView
				.findViewById(R.id.list_image);
		imageView.setImageResource(getItem(position).getImage());
		
		final View price = rowView.findViewById(R.id.price);
		
		
		sq.get(rowView , R.id.list_text).color(Color.BLACK);
		sq.get(price , R.id.gold).gone();
		sq.get(rowView , R.id.rank).color(Color.BLACK);
		// Position p reads flag p + 1, so flag 0 has no row and the list must be shorter than the
		// flag array.
		if(user.getLocks()[position+1])
		sq.get(rowView , R.id.rank).text("Unlocked");
		else
			sq.get(rowView , R.id.rank).text("Locked");
	
		
		Cost cost=getItem(position).getCost();
		TextView money = (TextView) price.findViewById(R.id.money);
		TextView gold = (TextView) price.findViewById(R.id.gold);
		TextView food = (TextView) price.findViewById(R.id.food);
		TextView cogs = (TextView) price.findViewById(R.id.cogs);
		TextView tech = (TextView) price.findViewById(R.id.tech);
		// The background is fixed here; unlike the factory list, affordability only changes text
		// colours.
		rowView.findViewById(R.id.layout).setBackgroundResource(R.drawable.white_rect);
		if (!Global.CompaireCost(user.getHave(), cost)) {
			
			
			// Each resource is checked on its own, so only those above the user's holdings turn
			// red.
			if(cost.getMoney()>user.getMoney())
			 money.setTextColor(Color.RED);
			 if(cost.getGold()>user.getGold())
			gold.setTextColor(Color.RED);
			 if(cost.getFood()>user.getFood())
			food.setTextColor(Color.RED);
			 if(cost.getCogs()>user.getCogs())
			cogs.setTextColor(Color.RED);
			 if(cost.getTech()>user.getTech())
			tech.setTextColor(Color.RED);

		}
		

		money.setText("" + Global.format(cost.getMoney(), 0));
		gold.setText("" + Global.format(cost.getGold(),0));
		food.setText("" + Global.format(cost.getFood(),0));
		tech.setText("" + Global.format(cost.getTech(),0));
		cogs.setText("" + Global.format(cost.getCogs(), 0));
		
		return rowView;
	}

}
