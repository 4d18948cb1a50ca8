package com.lorvato.ss.view.custom;

import android.content.Context;

/**
 * 以 "Android" 之名交给登录页网页的 JS 接口；现有页面（assets/index.html）不调用任何方法。
 */
public class JsBridge {

	public JsBridge(Context context) {
	}
}
