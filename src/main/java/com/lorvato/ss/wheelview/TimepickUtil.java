/*
 * Builds a dialog with five WheelViews for year, month, day, hour and minute, all starting at the
 * current time. A listener on the year and month wheels rebuilds the day wheel's adapter so the
 * day count follows the chosen month. On confirm the wheel indices are converted back to field
 * values and written into the EditText.
 */
package com.lorvato.ss.wheelview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvato.ss.view.R;

import java.util.Calendar;

/**
 * 日期时间选择: 年月日时分五个滚轮.
 */
public class TimepickUtil {

	/**
	 * The year wheel's index 0 is 1900, so an index is converted to a year by adding START_YEAR.
	 */
	private static final int START_YEAR = 1900, END_YEAR = 2100;

	/**
	 * 弹出以 title 为标题的选择框, 从当前时间开始; 确定时把 yyyy-MM-dd HH:mm 写入 editText, 取消则不动.
	 */
	public static void showDateTimePicker(Context context, final EditText editText, String title) {
		// TabHost(ActivityGroup) 里的子 Activity 不能自己弹窗, 用它的父 Activity
		if (context instanceof Activity && ((Activity) context).getParent() != null) {
			// Only the first parent is taken; the dialog is built on that activity.
			context = ((Activity) context).getParent();
		}
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.show_timepick);
		((TextView) dialog.findViewById(R.id.showtime_tv)).setText(title);
		Calendar calendar = Calendar.getInstance();

		final WheelView wvYear = initWheel(dialog, R.id.year, new NumericWheelAdapter(START_YEAR, END_YEAR),
				"年", calendar.get(Calendar.YEAR) - START_YEAR);
		final WheelView wvMonth = initWheel(dialog, R.id.month, new NumericWheelAdapter(1, 12, "%02d"),
				"月", calendar.get(Calendar.MONTH));
		// The day wheel starts with the length of the current month, and the day index is
		// DAY_OF_MONTH - 1.
		final WheelView wvDay = initWheel(dialog, R.id.day, new NumericWheelAdapter(1,
				getDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1), "%02d"),
				"日", calendar.get(Calendar.DAY_OF_MONTH) - 1);
		final WheelView wvHour = initWheel(dialog, R.id.hour, new NumericWheelAdapter(0, 23, "%02d"),
				"时", calendar.get(Calendar.HOUR_OF_DAY));
		final WheelView wvMins = initWheel(dialog, R.id.mins, new NumericWheelAdapter(0, 59, "%02d"),
				"分", calendar.get(Calendar.MINUTE));
		// initWheel makes every wheel cyclic, so the year wheel alone is switched back to stop at
		// 1900 and 2100.
		wvYear.setCyclic(false);

		// 年或月变了, 日的个数跟着变
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// setAdapter clamps the current day to the new count, e.g. day index 30 (the 31st)
				// becomes index 27 (the 28th) when February of a non-leap year is chosen.
				wvDay.setAdapter(new NumericWheelAdapter(1, getDays(wvYear.getCurrentItem() + START_YEAR,
						wvMonth.getCurrentItem() + 1), "%02d"));
			}
		};
		wvYear.addChangingListener(listener);
		wvMonth.addChangingListener(listener);

		dialog.findViewById(R.id.btn_datetime_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Indices are shifted back to values: year +1900, month +1, day +1, while hour and
				// minute indices are the values themselves.
				editText.setText(String.format("%d-%02d-%02d %02d:%02d", wvYear.getCurrentItem() + START_YEAR,
						wvMonth.getCurrentItem() + 1, wvDay.getCurrentItem() + 1, wvHour.getCurrentItem(),
						wvMins.getCurrentItem()));
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btn_datetime_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private static WheelView initWheel(Dialog dialog, int id, WheelAdapter adapter, String label, int current) {
		WheelView wheel = (WheelView) dialog.findViewById(id);
		wheel.setAdapter(adapter);
		// Wrapping is set before setCurrentItem, so the starting index is applied with wrapping
		// rather than clamping.
		wheel.setCyclic(true);
		wheel.setLabel(label);
		wheel.setCurrentItem(current);
		return wheel;
	}

	/** month 为 1..12; 闰年(能被4整除而不能被100整除, 或能被400整除)的2月29天 */
	private static int getDays(int year, int month) {
		if (month == 2) {
			// Example: 1900 is divisible by 100 but not by 400, so it gets 28; 2000 is divisible
			// by 400, so it gets 29.
			return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28;
		}
		return month == 4 || month == 6 || month == 9 || month == 11 ? 30 : 31;
	}
}
