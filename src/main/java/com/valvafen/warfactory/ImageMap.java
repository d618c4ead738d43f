/*
 * Loads the area list once, in the constructor, into three parallel lists, where index i of ids,
 * names and rects describes one area. A touch becomes a tap only when a DOWN is followed by an UP.
 * A tap is tested first against the shown bubble, then against the areas after undoing padding and
 * the image matrix, and the first hit goes to a copy of the handler list. onDraw paints the bubble
 * over the image whenever bubble holds an index.
 */
package com.valvafen.warfactory;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image with clickable rectangle areas read from the xml resource named by
 * its map attribute: <area android:id="@id/x" name="X" coords="left,top,right,bottom"/>
 * in image pixels. A tapped area is reported to the handlers; showBubble draws
 * the area's name above it.
 */
public class ImageMap extends ImageView {

	/**
	 * onBubbleClicked gets the id of the area whose bubble was tapped; onImageMapClicked gets the
	 * tapped area's id and this view.
	 */
	public interface OnImageMapClickedHandler {
		void onImageMapClicked(int id, ImageMap imageMap);

		void onBubbleClicked(int id);
	}

	static final String ANDROID = "http://schemas.android.com/apk/res/android";

	final List<Integer> ids = new ArrayList<Integer>();
	final List<String> names = new ArrayList<String>();
	final List<RectF> rects = new ArrayList<RectF>();
	/**
	 * Every handler added is called, in the order added; adding the same one twice calls it twice.
	 */
	final List<OnImageMapClickedHandler> handlers = new ArrayList<OnImageMapClickedHandler>();
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	int bubble = -1; // index of the area whose bubble is shown
	/**
	 * Set by DOWN and cleared by UP or CANCEL, so an UP with no DOWN before it is not a tap.
	 */
	boolean down;

	public ImageMap(Context context) {
		super(context);
	}

	public ImageMap(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageMap(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageMap);
		int map = a.getResourceId(R.styleable.ImageMap_map, 0);
		a.recycle();
		// A missing map attribute reads as 0, which leaves the view with no areas.
		if (map != 0)
			loadMap(map);
		// 12 scaled by screen density, so at density 2 the text is 24 px tall.
		paint.setTextSize(12 * getResources().getDisplayMetrics().density);
	}

	// reads the <area> elements of the xml resource
	void loadMap(int map) {
		XmlResourceParser p = getResources().getXml(map);
		try {
			for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
				// Every other event, including the end tag of an area, is skipped.
				if (e != XmlPullParser.START_TAG || !"area".equals(p.getName()))
					continue;
				// Any parse problem becomes an IllegalStateException from the constructor, for
				// example a missing coords attribute or fewer than four comma values.
				String[] c = p.getAttributeValue(null, "coords").split(",");
				// An area with no android:id gets 0 as its id.
				ids.add(p.getAttributeResourceValue(ANDROID, "id", 0));
				names.add(p.getAttributeValue(null, "name"));
				rects.add(new RectF(Float.parseFloat(c[0].trim()), Float.parseFloat(c[1].trim()),
						Float.parseFloat(c[2].trim()), Float.parseFloat(c[3].trim())));
			}
		} catch (Exception ex) {
			throw new IllegalStateException("bad image map", ex);
		} finally {
			p.close();
		}
	}

	public void addOnImageMapClickedHandler(OnImageMapClickedHandler h) {
		handlers.add(h);
	}

	public void showBubble(int id) {
		// An unknown id gives -1, which hides any bubble; with duplicate ids the first area listed
		// wins.
		bubble = ids.indexOf(id);
		invalidate();
	}

	// the area's rectangle in image pixels, or null
	RectF areaRect(int id) {
		int i = ids.indexOf(id);
		return i < 0 ? null : rects.get(i);
	}

	// the shown bubble's rectangle in view coordinates, or null
	RectF bubbleRect() {
		if (bubble < 0)
			return null;
		RectF r = rects.get(bubble);
		float[] pt = { r.centerX(), r.centerY() };
		getImageMatrix().mapPoints(pt);
		// The area centre is mapped from image pixels to view pixels, the reverse of what tap
		// does.
		float x = pt[0] + getPaddingLeft(), y = pt[1] + getPaddingTop();
		float pad = paint.getTextSize() / 3, w = paint.measureText(names.get(bubble)) / 2 + pad;
		// Example: text size 12, so pad 4, a name 40 px wide gives w 24, and a centre at (100,200)
		// gives left 76, top 176, right 124, bottom 196. The bubble ends pad above the centre and
		// is textSize plus 2 pad tall.
		return new RectF(x - w, y - pad - paint.getTextSize() - 2 * pad, x + w, y - pad);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		RectF b = bubbleRect();
		if (b == null)
			return;
		float pad = paint.getTextSize() / 3;
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(b, pad, pad, paint);
		paint.setColor(Color.BLACK);
		// The baseline sits pad plus the descent above the bottom, so descenders stay inside the
		// box.
		canvas.drawText(names.get(bubble), b.left + pad, b.bottom - pad - paint.descent(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			down = true;
			// Returning true on DOWN is what makes the view receive the matching UP.
			return true;
		}
		if (e.getAction() == MotionEvent.ACTION_UP && down) {
			down = false;
			tap(e.getX(), e.getY());
			return true;
		}
		if (e.getAction() == MotionEvent.ACTION_CANCEL)
			down = false;
		return super.onTouchEvent(e);
	}

	// a tap at view coordinates: the bubble first, else the area under it
	void tap(float x, float y) {
		RectF b = bubbleRect();
		// The bubble is tested before the areas, so a bubble lying over another area takes the
		// tap.
		if (b != null && b.contains(x, y)) {
			int id = ids.get(bubble);
			// Iterating over a copy lets a handler add handlers without disturbing this loop.
			for (OnImageMapClickedHandler h : new ArrayList<OnImageMapClickedHandler>(handlers))
				h.onBubbleClicked(id);
			return;
		}
		Matrix inv = new Matrix();
		// A matrix that cannot be inverted, such as one with scale 0, drops the tap.
		if (!getImageMatrix().invert(inv))
			return;
		// Padding is removed before the inverse is applied, undoing bubbleRect's order of steps.
		float[] pt = { x - getPaddingLeft(), y - getPaddingTop() };
		inv.mapPoints(pt);
		// Where areas overlap, the one listed first in the xml wins.
		for (int i = 0; i < rects.size(); i++)
			if (rects.get(i).contains(pt[0], pt[1])) {
				for (OnImageMapClickedHandler h : new ArrayList<OnImageMapClickedHandler>(handlers))
					h.onImageMapClicked(ids.get(i), this);
				return;
			}
	}
}
