/*
 * Reads and writes string and boolean settings in the private "config" SharedPreferences file;
 * init must run before any get or put, because prefs is null until then.
 */
package com.lorvato.ss.view.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置的读写；用前须由 init 给一次 Context（view.ui.BaseActivity.onCreate 里做）。
 */
public class PrefsUtils {

	private static SharedPreferences prefs;

	public static void init(Context context) {
		prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public static void putString(String key, String value) {
		// commit writes synchronously and blocks until the value is on disk.
		prefs.edit().putString(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}
}
