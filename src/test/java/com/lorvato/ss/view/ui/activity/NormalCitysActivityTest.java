/*
 * Robolectric tests of NormalCitysActivity's city list. They cover filtering the list by typed
 * text, picking a city so it comes back as the activity result, pull-to-refresh on the XListView,
 * and the form for applying for a new city. setUp starts the activity and waits until the wrapped
 * adapter holds ten cities, so every test begins from a loaded list.
 */
package com.lorvato.ss.view.ui.activity;

import static com.lorvato.ss.view.ui.activity.LoginActivityTest.start;
import static com.lorvato.ss.TestSupport.text;
import static com.lorvato.ss.TestSupport.toast;
import static com.lorvato.ss.view.ui.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.lorvato.ss.TestSupport;
import com.lorvato.ss.view.R;
import com.lorvato.ss.vo.Citys;
import com.lorvato.ss.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NormalCitysActivityTest {

	private NormalCitysActivity a;
	private XListView lv;

	@Before
	public void setUp() {
		a = start(NormalCitysActivity.class);
		lv = (XListView) a.findViewById(R.id.country_lvcountry);
		// Both conditions are needed: cities() casts the list's adapter, so it cannot run while
		// the adapter is still null, and ten is the count the full list must reach before the
		// filter assertions mean anything.
		TestSupport.await(() -> lv.getAdapter() != null && cities().getCount() == 10);
	}

	private ListAdapter cities() {
		// ListView wraps its adapter in a HeaderViewListAdapter when it has header or footer
		// views, as this XListView does; the wrapped adapter is the one whose count and items are
		// the cities.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void filterAndTapAnswerTheCity() {
		type(a, R.id.filter_edit, "西");
		assertEquals("西安", ((Citys) cities().getItem(0)).city);
		type(a, R.id.filter_edit, "sh");
		assertEquals(1, cities().getCount());
		// Item positions count the header row ahead of the cities, so position 1 is the only city
		// left after filtering by "sh".
		lv.performItemClick(null, 1, 0);
		assertEquals(100, shadowOf(a).getResultCode());
		Intent data = shadowOf(a).getResultIntent();
		assertEquals("上海", data.getStringExtra("city"));
		// The id 9 of 上海 appears in both links and in the login form's city field.
		assertTrue(data.getStringExtra("registerUrl").endsWith("/register?city=9"));
		assertTrue(data.getStringExtra("retrievePwdUrl").endsWith("/retrievePwd?city=9"));
		assertTrue(data.getStringExtra("form").contains("name=\"city\" value=\"9\""));
	}

	@Test
	public void pullToRefreshClosesHeaderWhenListArrives() {
		long t = SystemClock.uptimeMillis();
		// All three events share time t. Moving from y 10 to y 600 pulls the header far enough to
		// start a refresh, and the hint shows the loading text as soon as the finger lifts.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
		assertEquals("正在加载...", text(a, R.id.xlistview_header_hint_textview));
		// The hint goes back to its idle text once the refreshed list arrives and the header
		// closes, and the time label must then no longer be empty.
		TestSupport.await(() -> "下拉刷新".equals(text(a, R.id.xlistview_header_hint_textview)));
		assertNotEquals("", text(a, R.id.xlistview_header_time));
	}

	@Test
	public void applyChecksEachFieldThenSends() {
		// Each click checks the fields in the order name, city, phone and reports the first empty
		// one, so filling them one at a time walks through the three messages.
		a.findViewById(R.id.cityBtn).performClick();
		assertEquals("请输入姓名", toast());
		type(a, R.id.name, "张三");
		a.findViewById(R.id.cityBtn).performClick();
		assertEquals("请输入城市", toast());
		type(a, R.id.city, "拉萨");
		a.findViewById(R.id.cityBtn).performClick();
		assertEquals("请输入电话", toast());
		type(a, R.id.phone, "13800000000");
		a.findViewById(R.id.cityBtn).performClick();
		// The last click sends the application, so its toast comes later and has to be awaited;
		// the message names the city typed above.
		TestSupport.await(() -> toast().startsWith("已收到您的申请，开通拉萨"));
	}
}
