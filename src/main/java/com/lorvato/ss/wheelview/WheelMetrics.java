/*
 * Fills shared static screen metrics from the default display of the given WindowManager. It
 * records the width, height and density, then builds titleHeight from a height bracket plus a
 * density bracket. Readers of these fields get zeros until initMetrics runs.
 */
package com.lorvato.ss.wheelview;

import android.util.DisplayMetrics;
import android.view.WindowManager;

public class WheelMetrics {
	 public static int width = 0, height = 0, dendityHeight = 0,
			titleHeight = 0, initTitleHeight = 0;
	 public static double density;

	 /**
	  * Reads the screen size and density and derives a title height offset from them.
	  */
	 public static void initMetrics(WindowManager wm) {
		// Resetting first keeps the += steps below from piling up across repeated calls.
		width = 0;
		height = 0;
		dendityHeight = 0;
		titleHeight = 0;
		initTitleHeight = 0;
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		// Density is matched by exact equality, so a density such as 1.3 falls to the last branch
		// and adds 18.
		if (density < 1.0) {
			dendityHeight += 3;
		} else if (density == 1.0) {
			dendityHeight += 5;
		} else if (density == 1.5) {
			dendityHeight += 7;
		} else {
			dendityHeight += 18;
		}
		// For example, height 480 with density 1.5 gives 0 + 7, then adds 7, for a titleHeight of
		// 14.
		if (height < 400) {
			titleHeight = initTitleHeight + 3;
		} else if (height < 450) {
			titleHeight = initTitleHeight + 5;
		} else if (height < 500) {
			titleHeight = initTitleHeight + 7;
		} else if (height < 900) {
			titleHeight = initTitleHeight + 9;
		} else if (height < 1300) {
			titleHeight = initTitleHeight + 14;
		} else {
			titleHeight = initTitleHeight + 25;
		}
		titleHeight += dendityHeight;
	}
}
