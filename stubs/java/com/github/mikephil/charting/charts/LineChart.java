// Stand-in for MPAndroidChart 2's LineChart, which is not served here: keeps its data and draws
// each set as a line in its colour, the x labels along the bottom.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {

	private LineData data;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(24);
	}

	public void setData(LineData data) {
		this.data = data;
	}

	public LineData getData() {
		return data;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no data this stub draws nothing, where MPAndroidChart writes its no-data text.
		if (data == null)
			return;
		int n = Math.max(data.getXVals().size(), 2);
		float w = getWidth(), h = getHeight() - 30, step = w / n;
		paint.setColor(Color.GRAY);
		for (int i = 0; i < data.getXVals().size(); i++)
			canvas.drawText(data.getXVals().get(i), i * step, getHeight() - 4, paint);
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (LineDataSet set : data.getDataSets())
			for (Entry e : set.getEntries()) {
				min = Math.min(min, e.getVal());
				max = Math.max(max, e.getVal());
			}
		// All sets share one scale here, ignoring the left or right axis the library would use.
		float range = max > min ? max - min : 1;
		paint.setStrokeWidth(4);
		for (LineDataSet set : data.getDataSets()) {
			paint.setColor(set.getColor());
			Entry last = null;
			for (Entry e : set.getEntries()) {
				if (last != null)
					canvas.drawLine(last.getXIndex() * step + step / 2, h - (last.getVal() - min) / range * (h - 10),
							e.getXIndex() * step + step / 2, h - (e.getVal() - min) / range * (h - 10), paint);
				last = e;
			}
		}
	}
}
