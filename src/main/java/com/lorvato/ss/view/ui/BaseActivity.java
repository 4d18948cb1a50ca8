/*
 * Base for the newer screens: each onCreate hands the application context to PrefsUtils, so
 * subclasses must call super.onCreate before using PrefsUtils.
 */
package com.lorvato.ss.view.ui;

import android.app.Activity;
import android.os.Bundle;

import com.lorvato.ss.view.utils.PrefsUtils;

/**
 * 新版界面的基类：只把应用的 Context 交给 PrefsUtils，返回键仍由各界面自己处理。
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PrefsUtils.init(getApplicationContext());
	}
}
