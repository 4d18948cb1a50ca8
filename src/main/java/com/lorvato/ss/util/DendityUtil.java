/*
 * Computes a title bar height from the default display. A height bracket sets a base around
 * initTitleHeight, and the screen density adds an offset to it. The results are kept in static
 * fields, which initMetrics overwrites on each call.
 */
package com.lorvato.ss.util;

import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 
 * 类描述：用户屏幕尺寸适应计算类
 * 主要根据设备宽度-高度 来计算每一部手机的 标题栏 的高度
 * 
 */
public class DendityUtil {

	//屏幕 宽度
	public static int width = 0;
	//屏幕 高度
	public static int height = 0;
	// 像素高度
	public static int dendityHeight = 0;
	// 根据屏幕高度计算的标题栏高度
	public static int titleHeight = 0;
	// 基础高度
	public static int initTitleHeight = 30;

	public static double density = 0;

	public static void initMetrics(WindowManager m) {
		// Resetting first keeps repeated calls from piling up the density offset.
		titleHeight = 0;
		dendityHeight = 0;
		
		width = m.getDefaultDisplay().getWidth();
		height = m.getDefaultDisplay().getHeight();

		DisplayMetrics dm = new DisplayMetrics();
		m.getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		if (density < 1.0) {
			dendityHeight += 30;
		} else if (density == 1.0) {
			dendityHeight = 0;
		} else {
			dendityHeight -= 50;
		}

		// e.g. height 800 with density 2.0 gives 30 + 140 - 50 = 120; below 400 the base alone is
		// -80.
		if (height < 400) {
			titleHeight = initTitleHeight - 110;
		} else if (height < 450) {
			titleHeight = initTitleHeight - 50;
		} else if (height < 500) {
			titleHeight = initTitleHeight;
		} else if (height < 850) {
			titleHeight = initTitleHeight + 140;
		} else {
			titleHeight = initTitleHeight + 190;
		}

		titleHeight += dendityHeight;

	}
}
