/*
 * Robolectric tests of the date-time picker dialog that opens when DynamicActivity's month field
 * is clicked. The dialog's wheels choose a year, month, day, hour and minute. The sure button
 * writes the value into the field as yyyy-MM-dd HH:mm and closes the dialog, while cancel closes
 * it and leaves the field unchanged. The year wheel's index is the year minus 1900 and the month
 * wheel's index is the month minus one. The day wheel's item count follows the chosen year and
 * month.
 */
package com.lorvato.ss.wheelview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvato.ss.view.DynamicActivity;
import com.lorvato.ss.view.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TimepickUtilTest {

	/**
	 * JUnit builds a new instance for each test, so each test gets its own set-up activity and
	 * field.
	 */
	private final EditText field = (EditText) Robolectric.buildActivity(DynamicActivity.class).setup().get()
			.findViewById(R.id.month);

	private Dialog open() {
		field.performClick();
		shadowOf(Looper.getMainLooper()).idle(); // lays the wheels out
		// getLatestDialog returns the dialog shown last, so after a second open() it is the new
		// dialog, not the one the test already closed.
		return ShadowDialog.getLatestDialog();
	}

	private static WheelView wheel(Dialog dialog, int id) {
		return (WheelView) dialog.findViewById(id);
	}

	private static void drag(WheelView wheel, float dy) {
		long t = SystemClock.uptimeMillis();
		// The finger touches at y 100, moves by dy a second later and lifts after another second;
		// a negative dy moves it upward.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
	}

	@Test
	public void pickDateTime() {
		Dialog dialog = open();
		assertEquals("请选择日期时间", ((TextView) dialog.findViewById(R.id.showtime_tv)).getText().toString());
		// The wheel starts on the current year, and index 0 stands for 1900.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), 1900 + wheel(dialog, R.id.year).getCurrentItem());
		wheel(dialog, R.id.year).setCurrentItem(2024 - 1900);
		wheel(dialog, R.id.month).setCurrentItem(1);
		// Year and month are set first so that the month is February 2024, which has 29 days;
		// index 28, the 29th, then lies inside the day wheel.
		wheel(dialog, R.id.day).setCurrentItem(28);
		wheel(dialog, R.id.hour).setCurrentItem(13);
		WheelView mins = wheel(dialog, R.id.mins);
		mins.setCurrentItem(5);
		// The expected 13:06 below shows the drag moved the minutes from 5 to 6.
		drag(mins, -mins.getHeight() / 5f); // one item up
		dialog.findViewById(R.id.btn_datetime_sure).performClick();
		assertEquals("2024-02-29 13:06", field.getText().toString());
		assertFalse(dialog.isShowing());

		dialog = open();
		// Index 0 would be 1900; cancelling must keep the value chosen above.
		wheel(dialog, R.id.year).setCurrentItem(0);
		dialog.findViewById(R.id.btn_datetime_cancel).performClick();
		assertEquals("2024-02-29 13:06", field.getText().toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void dayCountFollowsMonthAndLeapYear() {
		Dialog dialog = open();
		WheelView year = wheel(dialog, R.id.year), month = wheel(dialog, R.id.month), day = wheel(dialog, R.id.day);
		// Each case is year, month and expected day count. 2000 is a leap year because it is a
		// multiple of 400, while 1900 is a multiple of 100 only and is not.
		int[][] cases = { { 2023, 1, 31 }, { 2023, 4, 30 }, { 2023, 2, 28 }, { 2024, 2, 29 }, { 2000, 2, 29 },
				{ 1900, 2, 28 }, { 2023, 12, 31 } };
		for (int[] c : cases) {
			year.setCurrentItem(c[0] - 1900);
			month.setCurrentItem(c[1] - 1);
			assertEquals(c[0] + "-" + c[1], c[2], day.getAdapter().getItemsCount());
		}
		// a chosen 31st becomes the month's last day
		day.setCurrentItem(30);
		month.setCurrentItem(1);
		// Year is still 2023 from the last case, so February has 28 days and the 31st, index 30,
		// drops to index 27.
		assertEquals(27, day.getCurrentItem());
	}
}
