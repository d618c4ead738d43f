// Stand-in for MPAndroidChart 2's LineDataSet, which is not served here: the entries of one line,
// its label, its colour and the axis it follows. A null entry list is an empty set.
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis.AxisDependency;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {

	private List<Entry> entries;
	private String label;
	private int color = Color.BLACK;
	private AxisDependency axis = AxisDependency.LEFT;

	public LineDataSet(List<Entry> entries, String label) {
		this.entries = entries == null ? new ArrayList<Entry>() : entries;
		this.label = label;
	}

	/**
	 * Takes colour resource ids; the line is drawn in the first.
	 */
	public void setColors(int[] resIds, Context context) {
		color = context.getResources().getColor(resIds[0]);
	}

	public void setAxisDependency(AxisDependency axis) {
		this.axis = axis;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	public String getLabel() {
		return label;
	}

	public int getColor() {
		return color;
	}
}
