/*
 * Holds one lazily created instance bound to the application context, so later calls ignore the
 * Context they pass; it reports the screen width in pixels.
 */
package com.lorvato.ss.view.utils;

import android.content.Context;

public class DisplayUtils {

	private static DisplayUtils instance;
	private final Context context;

	private DisplayUtils(Context context) {
		// Keeping the application context rather than the caller's lets the shared instance
		// outlive any activity.
		this.context = context.getApplicationContext();
	}

	public static DisplayUtils getInstance(Context context) {
		if (instance == null) {
			instance = new DisplayUtils(context);
		}
		return instance;
	}

	/** 屏幕宽度（像素） */
	public int getScreenWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
