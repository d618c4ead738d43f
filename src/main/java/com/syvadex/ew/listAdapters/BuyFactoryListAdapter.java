/*
 * Fills a list of buyable factories, one row each, showing name, output per minute, a 1-based
 * rank, image and a five-part price taken from Global.type at the factory's rank. A row whose
 * price the user's holdings cannot cover gets the lock background, and each resource that falls
 * short turns red. Otherwise the row gets the background Global picks for the factory type. The
 * Context passed in must be an Activity because of the cast in the constructor.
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
import com.syvadex.ew.entitys.Factory;
import com.syvadex.ew.entitys.Global;
import com.syvadex.ew.entitys.User;
import com.syvadex.squery.utility.S;
import com.valvafen.warfactory.R;

import java.util.LinkedList;

public class BuyFactoryListAdapter extends BaseAdapter {

	LinkedList<Factory> factorys;
	private LayoutInflater mInflater;
	private Context mContext;
	private User user;
	S sq;

	public BuyFactoryListAdapter(LinkedList<Factory> factorys, Context c,
			User user) {
		mContext = c;
		mInflater = LayoutInflater.from(mContext);
		this.factorys = factorys;
		this.user = user;
		sq=new S<Activity>((Activity) mContext);

	}

	@Override
	public int getCount() {

		return factorys.size();
	}

	@Override
	public Factory getItem(int position) {

		return factorys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call; convertView is not reused.
		View rowView = inflater.inflate(R.layout.row_buy_list, parent, false);
		int rank=getItem(position).getRank();
		// Output is the per-rank unit rate times 20, truncated to int; a rate of 1.5 shows as
		// 30/min.
		int prod=(int) (Global.units[rank]*20);
		TextView textView = (TextView) rowView.findViewById(R.id.list_text);
		textView.setText(getItem(position).getName()+"   "+prod+"/min");
		// Rank is stored 0-based and shown 1-based, so rank 0 displays as 1.
		rank++;
		TextView textrank = (TextView) rowView.findViewById(R.id.rank);
		textrank.setText(" " + rank);

		ImageView imageView = (ImageView) rowView
				.findViewById(R.id.list_image);
		imageView.setImageResource(getItem(position).getImage());
		final View price = rowView.findViewById(R.id.price);

		Cost cost=Global.type[getItem(position).getRank()];
		TextView money = (TextView) price.findViewById(R.id.money);
		TextView gold = (TextView) price.findViewById(R.id.gold);
		TextView food = (TextView) price.findViewById(R.id.food);
		TextView cogs = (TextView) price.findViewById(R.id.cogs);
		TextView tech = (TextView) price.findViewById(R.id.tech);
		if (!Global.CompaireCost(user.getHave(), cost)) {
			rowView.findViewById(R.id.layout).setBackgroundResource(
					R.drawable.lock_rect);
			// Each resource is compared on its own so that only the short ones turn red. Food,
			// cogs and tech are compared against the rounded getters.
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

		}else
		{
			rowView.findViewById(R.id.layout).setBackgroundResource(
					Global.getBackgroundList(getItem(position).getType()));

		}
		

		money.setText("" + Global.format(cost.getMoney(), 0));
		gold.setText("" + Global.format(cost.getGold(),0));
		food.setText("" + Global.format(cost.getFood(),0));
		tech.setText("" + Global.format(cost.getTech(),0));
		cogs.setText("" + Global.format(cost.getCogs(), 0));
		
		return rowView;
	}

}
