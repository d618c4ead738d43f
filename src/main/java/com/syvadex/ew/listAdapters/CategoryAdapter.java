/*
 * Lists categories with a name and image per row. When built with a background and a user, each
 * row gets that background and white text, switching to the lock background if the user cannot
 * afford the cost at Global.type[position]. The two-argument constructor leaves background at -1
 * and user null, so rows stay as inflated and user is never read.
 */
package com.syvadex.ew.listAdapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvadex.ew.entitys.Category;
import com.syvadex.ew.entitys.Global;
import com.syvadex.ew.entitys.User;
import com.valvafen.warfactory.R;

import java.util.LinkedList;

public class CategoryAdapter extends BaseAdapter {

	LinkedList<Category> categorys;
	private LayoutInflater mInflater;
	private Context mContext;
	User user;
	private int background = -1;

	public CategoryAdapter(LinkedList<Category> categorys, Context c, int background,
			User user) {
		mContext = c;
		mInflater = LayoutInflater.from(mContext);
		this.categorys = categorys;
		this.background = background;
		this.user = user;
	}

	public CategoryAdapter(LinkedList<Category> categorys, Context c) {
		mContext = c;
		mInflater = LayoutInflater.from(mContext);
		this.categorys = categorys;
	}

	@Override
	public int getCount() {

		return categorys.size();
	}

	@Override
	public Category getItem(int position) {

		return categorys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.row_list, parent, false);
		TextView textView = (TextView) rowView.findViewById(R.id.list_text);
		ImageView imageView = (ImageView) rowView
				.findViewById(R.id.list_image);
		textView.setText(categorys.get(position).getName());
		imageView.setImageResource(categorys.get(position).getImage());
		if (background != -1) {
			int c = background;
			// The row position indexes the cost table directly, so the category order must match
			// the order of Global.type.
			if (!Global.CompaireCost(user.getHave(), Global.type[position]))
				c = R.drawable.lock_rect;
			rowView.findViewById(R.id.layout).setBackgroundResource(c);
			textView.setTextColor(Color.WHITE);

		}

		return rowView;
	}

}
