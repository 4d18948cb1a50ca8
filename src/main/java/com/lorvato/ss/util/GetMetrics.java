/*
 * Computes a title bar height from the default display as a height-bracket step plus a density
 * step, storing it and the display size in static fields. initMetrics resets every field first, so
 * initTitleHeight adds 0 to the sum.
 */
package com.lorvato.ss.util;

import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 
 * 类描述：计算每一部手机的 标题栏 的高度
 * 
 */
public class GetMetrics {
	/**
	 * 屏幕宽高
	 */
	public static int width = 0;
	public static int height = 0;

	public static int dendityHeight = 0;
	public static int titleHeight = 0;
	public static int initTitleHeight = 0;

	public static double density = 0;

	public static void initMetrics(WindowManager m) {
		width = 0;
		height = 0;
		dendityHeight = 0;
		titleHeight = 0;
		initTitleHeight = 0;

		width = m.getDefaultDisplay().getWidth();
		height = m.getDefaultDisplay().getHeight();

		DisplayMetrics dm = new DisplayMetrics();
		m.getDefaultDisplay().getMetrics(dm);
		density = dm.density;

		// Density 1.5 is matched exactly; any other value above 1.0, such as 2.0, takes the 18
		// step.
		if (density < 1.0 ) {
			dendityHeight += 3;
		} else if (density == 1.0) {
			dendityHeight += 5;
		} else if (density == 1.5) {
			dendityHeight += 7;
		} else {
			dendityHeight += 18;
		}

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

		// e.g. height 1280 with density 2.0 gives 14 + 18 = 32.
		titleHeight += dendityHeight;
	}
}
