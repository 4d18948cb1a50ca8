/*
 * Shows the dynamics screen with its header title set through initTitle. Tapping the month field
 * opens a date-time picker, which is given the field and a prompt text.
 */
package com.lorvato.ss.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorvato.ss.wheelview.TimepickUtil;

public class DynamicActivity extends BaseActivity {

	private Context context;
	private EditText etMonth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic);
		context = this;
		initTitle(context, "我的动态");
		initById();
	}

	/**日历
	 */
	private void initById() {

		etMonth = (EditText) findViewById(R.id.month);

		// 月
		etMonth.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// context was set to this activity in onCreate before initById ran, so the picker
				// always receives a non-null context.
				TimepickUtil.showDateTimePicker(context, etMonth,
						"请选择日期时间");
			}
		});

	}

}
