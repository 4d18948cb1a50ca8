package com.lorvato.ss.data;

public class Constant {

	/** 城市列表里刚选中的城市，登录页 onResume 时读取 */
	public static String city;
}
