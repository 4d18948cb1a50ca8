/*
 * Exercises CitysUrlActivity. When the table is empty it fetches the city list from the server and
 * shows ten rows at a time, and the XListView footer loads the next page. It reuses
 * CitysActivityTest's names and tap, so the same header and footer offset applies.
 */
package com.lorvato.ss.view;

import static com.lorvato.ss.view.CitysActivityTest.names;
import static com.lorvato.ss.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.lorvato.ss.TestSupport;
import com.lorvato.ss.data.Constant;
import com.lorvato.ss.net.response.CitysResponse;
import com.lorvato.ss.xlistview.XListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class CitysUrlActivityTest {

	@Before
	public void setUp() {
		Constant.city = null;
	}

	/** Taps the list's "load more" footer and lets its 500 ms delay pass. */
	private static void loadMore(Activity a) {
		ListAdapter ad = a.<XListView>findViewById(R.id.country_lvcountry).getAdapter();
		// The footer is the adapter's last position. Clicking its view starts the load, and idling
		// the main looper for 500 ms runs what the list posts with that delay.
		ad.getView(ad.getCount() - 1, null, null).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void pagesTenCitiesAtATimeAndStoresTheTappedOne() {
		ActivityController<CitysUrlActivity> created = Robolectric.buildActivity(CitysUrlActivity.class).create();
		CitysUrlActivity a = created.get();
		// before the list has come: filtering and loading more find no list
		a.<EditText>findViewById(R.id.filter_edit).setText("武");
		a.onLoadMore();
		// Moving the clock on by the same 500 ms lets a delayed load fire while the list is still
		// absent.
		ShadowSystemClock.advanceBy(Duration.ofMillis(500));
		created.start().resume().visible();
		assertEquals(CitysResponse.class, a.getReponseClass());
		TestSupport.await(() -> names(a).size() > 0); // empty table: the list comes from the server
		assertEquals(10, names(a).size());
		loadMore(a);
		// Of the 18 cities, the second page brings the remaining 8.
		assertEquals(18, names(a).size());
		assertEquals("12333全国查询", names(a).get(17)); // a new page is sorted in, "#" stays last
		loadMore(a);
		// A third load finds no page left, so the toast says there is no more data and the count
		// stays 18.
		assertEquals("没有更多数据了", toast());
		assertEquals(18, names(a).size());
		CitysActivityTest.tap(a, "武汉");
		assertEquals("武汉", Constant.city);
		assertTrue(a.isFinishing());
	}
}
