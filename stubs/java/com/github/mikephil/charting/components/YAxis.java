// Stand-in for MPAndroidChart 2's YAxis, which is not served here: only the axis a set follows.
package com.github.mikephil.charting.components;

public class YAxis {

	public enum AxisDependency {
		LEFT, RIGHT
	}
}
