/*
 * Wraps the item_grid layout in a LinearLayout and exposes its name TextView through setName.
 * Every constructor inflates the layout, so setName can be called right after construction.
 */
package com.syvadex.costum.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvadex.ew.entitys.Factory;
import com.valvafen.warfactory.R;

public class FactoryView extends LinearLayout {
    private TextView name;
    private LayoutInflater mInflater;
    private String text;

    public FactoryView(Context context, Factory factory) {
        super(context);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public FactoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public FactoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public void init() {
        // attachToRoot is false and the child is added by hand, so item_grid's root becomes a
        // child of this layout.
        View v = mInflater.inflate(R.layout.item_grid, this, false);
        addView(v);

        name = (TextView) v.findViewById(R.id.name);
    }

    public void setName(String name) {
        // Writes to the TextView looked up in init; if item_grid has no R.id.name view, name is
        // null and this call throws.
        this.name.setText(name);
    }
}
