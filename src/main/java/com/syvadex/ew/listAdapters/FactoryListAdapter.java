/*
 * Adapts a linked list of factories for a grid, with one item per factory. getView inflates
 * item_grid anew on each call and looks up its name, level, rate and image views, returning the
 * row without writing values into them. getItem returns the factory and getItemId returns its
 * position.
 */
package com.syvadex.ew.listAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvadex.ew.entitys.Factory;
import com.valvafen.warfactory.R;

import java.util.LinkedList;

public class FactoryListAdapter extends BaseAdapter {

	LinkedList<Factory> factorys;
	private LayoutInflater mInflater;
	private Context mContext;

	public FactoryListAdapter(LinkedList<Factory> factorys, Context c
			) {
		mContext = c;
		mInflater = LayoutInflater.from(mContext);
		this.factorys = factorys;
			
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
		View rowView = inflater.inflate(R.layout.item_grid, parent, false);
		
		TextView name=(TextView) rowView.findViewById(R.id.name);
		TextView level=(TextView) rowView.findViewById(R.id.level);
		TextView rate=(TextView) rowView.findViewById(R.id.rate);
		ImageView image=(ImageView) rowView.findViewById(R.id.image);
		return rowView;
	}

}
