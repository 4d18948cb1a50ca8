/*
 * Static holders for the login page's city, ID-number and password preference objects.
 */
package com.lorvato.ss.data;

import android.content.SharedPreferences;

/**
 * 登录页保存的城市、证件号和密码
 */
public class SharedPreferencesStatic {

	public static SharedPreferences city;
	public static SharedPreferences idCard;
	public static SharedPreferences pwd;
}
