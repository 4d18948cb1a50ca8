/*
 * Robolectric tests of helpers that are used here but not defined in this package: spinner entry
 * adapters, date formatting and ranges, screen-dependent title heights, touch feedback listeners
 * and the custom toast. Each test builds its inputs, drives the helper and asserts the exact text,
 * colour, drawable or number it expects.
 */
package com.lorvato.ss.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvato.ss.TestSupport;
import com.lorvato.ss.view.R;
import com.lorvato.ss.wheelview.WheelMetrics;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilHelpersTest {

	/**
	 * JUnit creates a fresh test instance per test method, so each test gets its own newly set-up
	 * activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void spinnerEntriesDropUpToZerosAndMarkTheSelectedRow() {
		Spinner spinner = new Spinner(activity);
		ArrayAdapter<String> adapter = new AdapterUtil(activity, spinner,
				new String[] { "1000北京", "上海", "44000深圳000南山" }).getAdapter();
		spinner.setAdapter(adapter);
		assertEquals("上海", adapter.getItem(1));
		assertEquals("深圳000南山", adapter.getItem(2));
		assertEquals("北京", ((TextView) adapter.getView(0, null, spinner)).getText().toString());
		spinner.setSelection(1);
		// The selected row is expected to have a grey background, white text and ck1; the other
		// row gets a white background, black text and ck2.
		assertRow(adapter.getDropDownView(1, null, spinner), "上海", Color.GRAY, Color.WHITE, R.drawable.ck1);
		assertRow(adapter.getDropDownView(0, null, spinner), "北京", Color.WHITE, Color.BLACK, R.drawable.ck2);
	}

	private static void assertRow(View row, String text, int bg, int textColor, int check) {
		TextView title = row.findViewById(R.id.tv_title_spinner);
		assertEquals(text, title.getText().toString());
		assertEquals(textColor, title.getCurrentTextColor());
		assertEquals(bg, ((ColorDrawable) row.getBackground()).getColor());
		ImageView image = row.findViewById(R.id.spinner_item_checked_image);
		assertEquals(check, resId(image.getDrawable()));
	}

	@Test
	public void datesFormatParseAndGiveAges() {
		Date d = new GregorianCalendar(2015, Calendar.MARCH, 9, 15, 4, 5).getTime();
		assertEquals("2015/03/09", DateUtil.formatDatetime(d, "yyyy/MM/dd"));
		assertEquals("2015-03-09 15:04", DateUtil.getYYYYMMDD_HHMM(d));
		assertEquals("2015-03-09 15:04:05", DateUtil.getYYYYMMDD_HHMMSS(d));
		assertEquals("", DateUtil.getYYYYMMDD(null));
		assertEquals("2015-03-09", DateUtil.getYYYYMMDD(DateUtil.getStrToDate("2015-03-09")));
		// A date string that does not match the expected format gives null rather than an
		// exception.
		assertNull(DateUtil.getStrToDate("9.3.2015"));
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Only the year counts: a birthday on 31 December still gives the current year minus 1990.
		assertEquals(year - 1990, DateUtil.getAge("1990-12-31"));
		assertEquals(year - 2015, DateUtil.getAge(d));
		assertEquals(0, DateUtil.getAge("abcde"));
		assertEquals(0, DateUtil.getAge((Date) null));
	}

	@Test
	public void lastMonthThisMonthAndThisWeekHoldWholeDays() {
		// midnight with DAY_OF_MONTH 1 gives the first instant of the current month; at shifts
		// that by months, days and minutes.
		Calendar month = midnight(Calendar.DAY_OF_MONTH, 1);
		assertEquals(true, DateUtil.isLastMonth(at(month, -1, 0, 0)));
		// One minute before this month starts still counts as last month, while the first instant
		// of this month does not, so each range includes its start and excludes its end.
		assertEquals(true, DateUtil.isLastMonth(at(month, 0, 0, -1)));
		assertEquals(false, DateUtil.isLastMonth(at(month, 0, 0, 0)));
		assertEquals(false, DateUtil.isLastMonth(at(month, -1, 0, -1)));
		assertEquals(true, DateUtil.isMonth(at(month, 0, 0, 0)));
		assertEquals(true, DateUtil.isMonth(at(month, 1, 0, -1)));
		assertEquals(false, DateUtil.isMonth(at(month, 0, 0, -1)));
		assertEquals(false, DateUtil.isMonth(at(month, 1, 0, 0)));
		// The week runs from its Sunday to the Saturday before the next Sunday.
		Calendar sunday = midnight(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		assertEquals(true, DateUtil.isWeek(at(sunday, 0, 0, 0)));
		assertEquals(true, DateUtil.isWeek(at(sunday, 0, 7, -1)));
		assertEquals(false, DateUtil.isWeek(at(sunday, 0, 0, -1)));
		assertEquals(false, DateUtil.isWeek(at(sunday, 0, 7, 0)));
	}

	private static Calendar midnight(int field, int value) {
		Calendar c = Calendar.getInstance();
		c.set(field, value);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	private static Date at(Calendar base, int months, int days, int minutes) {
		Calendar c = (Calendar) base.clone();
		c.add(Calendar.MONTH, months);
		c.add(Calendar.DAY_OF_MONTH, days);
		c.add(Calendar.MINUTE, minutes);
		return c.getTime();
	}

	@Test
	public void yearComesFromTheTimeSiteElseFromTheClock() {
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		assertEquals(year, DateUtil.getYear());
		String port = System.getProperty("http.proxyPort");
		// Points the HTTP proxy port setting at 1 and still expects the clock's year; the finally
		// restores the old value so later tests are not affected.
		System.setProperty("http.proxyPort", "1");
		try {
			assertEquals(year, DateUtil.getYear());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void titleHeightFollowsScreenHeightAndDensity() {
		String[] qualifiers = { "h480dp-ldpi", "h420dp-mdpi", "h480dp-mdpi", "h533dp-hdpi", "h640dp-xhdpi",
				"h640dp-xxhdpi" };
		int[] dendity = { -50, -20, 30, 120, 170, 170 };
		int[] metrics = { 6, 10, 12, 16, 32, 43 };
		for (int i = 0; i < qualifiers.length; i++) {
			RuntimeEnvironment.setQualifiers("w320dp-" + qualifiers[i]);
			WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.WINDOW_SERVICE);
			DendityUtil.initMetrics(wm);
			GetMetrics.initMetrics(wm);
			WheelMetrics.initMetrics(wm);
			// The qualifier is passed as the assertion message, so a failure names the screen
			// configuration it happened on.
			assertEquals(qualifiers[i], dendity[i], DendityUtil.titleHeight);
			assertEquals(qualifiers[i], metrics[i], GetMetrics.titleHeight);
			assertEquals(qualifiers[i], metrics[i], WheelMetrics.titleHeight);
		}
		// The last configuration is 320 dp wide at xxhdpi density 3, which gives 960 px.
		assertEquals(960, DendityUtil.width);
	}

	@Test
	public void touchSwapsBackgroundsAndImages() {
		View button = new View(activity);
		button.setOnTouchListener(BtnOnTouch.onTouchBg);
		touch(button, MotionEvent.ACTION_DOWN);
		assertEquals(R.anim.btn_bg_click, resId(button.getBackground()));
		touch(button, MotionEvent.ACTION_UP);
		assertEquals(R.anim.btn_bg, resId(button.getBackground()));

		View row = new View(activity);
		row.setOnTouchListener(BtnOnTouch.onTouchLinBg);
		touch(row, MotionEvent.ACTION_DOWN);
		assertEquals(Color.rgb(242, 242, 242), ((ColorDrawable) row.getBackground()).getColor());
		touch(row, MotionEvent.ACTION_UP);
		assertEquals(R.anim.linearlayout, resId(row.getBackground()));

		ImageView[] views = { new ImageButton(activity), new ImageView(activity) };
		views[0].setOnTouchListener(BtnOnTouch.getOntouchByImageBtn(R.drawable.arrow, R.drawable.arrow_0));
		views[1].setOnTouchListener(BtnOnTouch.getOntouchByImageView(R.drawable.arrow, R.drawable.arrow_0));
		for (ImageView v : views) {
			touch(v, MotionEvent.ACTION_DOWN);
			assertEquals(R.drawable.arrow_0, resId(v.getDrawable()));
			touch(v, MotionEvent.ACTION_UP);
			assertEquals(R.drawable.arrow, resId(v.getDrawable()));
		}
	}

	private static void touch(View v, int action) {
		long now = SystemClock.uptimeMillis();
		// The event at (1,1) is dispatched through the view, so its OnTouchListener sees it just
		// as it would a real touch.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}

	private static int resId(Drawable d) {
		// Robolectric records which resource id a drawable was created from, which lets the tests
		// compare drawables by id.
		return shadowOf(d).getCreatedFromResId();
	}

	@Test
	public void toastShowsTheTextInItsOwnView() {
		CustomToast.showToast(activity, "请输入账号...");
		assertEquals("请输入账号...", TestSupport.toast());
		// The string-resource overload is expected to show the same resolved text in the toast's
		// own view.
		CustomToast.showToasts(activity, R.string.error);
		assertEquals(activity.getString(R.string.error), TestSupport.toast());
	}
}
