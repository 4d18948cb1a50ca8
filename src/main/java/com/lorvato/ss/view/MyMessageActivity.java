/*
 * Shows the message layout in a window without a title bar.
 */
package com.lorvato.ss.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

public class MyMessageActivity extends BaseActivity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_individual);
		context = this;
		initTitle(context, "我的消息");
	}

}
