/*
 * Checks DoctorHomePageActivity's tab bar and its back key. A tab click hosts that tab's screen,
 * started through the LocalActivityManager, as the container's only child. It also marks that
 * tab's icon and text as selected. A first back press only warns.
 */
package com.lorvato.ss.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DoctorHomePageActivityTest {

	/**
	 * A field initializer gives each test method a new, fully set-up activity, because JUnit
	 * creates a new instance per test.
	 */
	private final DoctorHomePageActivity activity = Robolectric.buildActivity(DoctorHomePageActivity.class).setup().get();

	private int icon(int id) {
		// Reads back the drawable resource id the ImageView's icon was created from, so icons are
		// compared by resource rather than by pixels.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tabShowsItsScreen() {
		activity.findViewById(R.id.home_page_3).performClick();

		// The third tab's screen is expected in the local activity manager under the id
		// MyMessageActivity.
		Activity shown = activity.getLocalActivityManager().getActivity("MyMessageActivity");
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.home_container_layout);
		assertTrue(shown instanceof MyMessageActivity);
		assertEquals(1, container.getChildCount());
		assertSame(shown.getWindow().getDecorView(), container.getChildAt(0));
		assertEquals("我的消息", ((TextView) shown.findViewById(R.id.title_bar)).getText().toString());
		assertEquals(R.drawable.tab_news_selected, icon(R.id.imageView3));
		assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.textView3)).getCurrentTextColor());
		assertEquals(R.drawable.tab_home, icon(R.id.imageView1));
	}

	@Test
	public void firstBackPressWarns() {
		// The second press calls System.exit, which would end the test JVM: only the first is run.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isQuit);
	}
}
