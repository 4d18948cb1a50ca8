/*
 * Tests WebActivity, opened with a url extra and an optional title. It loads the URL under a
 * loading dialog whose text follows page progress, and it walks WebView history on back. It asks
 * for a second back press before closing, and without a title the final back also opens
 * LoginActivity. Links that are not http are passed to other apps.
 */
package com.lorvato.ss.view;

import static com.lorvato.ss.TestSupport.text;
import static com.lorvato.ss.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	private static final String URL = "http://127.0.0.1/page";

	private static WebActivity open(String title) {
		Intent i = new Intent().putExtra("url", URL);
		// Leaving out the title extra when null exercises the activity's default title.
		return Robolectric.buildActivity(WebActivity.class, title == null ? i : i.putExtra("title", title))
				.setup().get();
	}

	@Test
	public void titledPageShowsProgressAndClosesOnASecondBack() {
		WebActivity w = open("成都用户注册");
		assertEquals("成都用户注册", text(w, R.id.title_bar));
		WebView web = w.findViewById(R.id.webview);
		assertEquals(URL, shadowOf(web).getLastLoadedUrl());
		// The latest dialog at this point is the one shown while the page loads.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		// Progress is fed through the WebChromeClient the activity registered. 45 appears in the
		// message, and 100 closes the dialog.
		chrome.onProgressChanged(web, 45);
		assertEquals("正在加载，请稍候,已加载45%",
				loading.<TextView>findViewById(R.id.id_tv_loadingmsg).getText().toString());
		chrome.onProgressChanged(web, 100);
		assertFalse(loading.isShowing());

		// A key other than back must not be consumed and must not start the press-again warning.
		assertFalse(w.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertNull(ShadowToast.getLatestToast()); // only the back key asks to press again
		// The title bar's back button counts as the first back press: it warns and leaves the
		// activity open, so the following back key closes it.
		w.findViewById(R.id.title_back).performClick();
		assertEquals("再按一次返回键退出", toast());
		assertFalse(w.isFinishing());
		w.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(w.isFinishing());
	}

	@Test
	public void untitledPageWalksHistoryThenReturnsToLoginAndHandsOtherLinksOn() {
		WebActivity w = open(null);
		assertEquals("社保明细", text(w, R.id.title_bar));
		WebView web = w.findViewById(R.id.webview);
		ShadowWebView sw = shadowOf(web);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With history available, back calls goBack once and does not count toward exit. Only with
		// empty history do two presses warn, then finish and start LoginActivity.
		sw.setCanGoBack(true);
		w.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, sw.getGoBackInvocations());
		sw.setCanGoBack(false);
		w.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(w.isFinishing());
		w.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(w.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(w).getNextStartedActivity().getComponent().getClassName());
		// links that are not http go to another app
		assertFalse(sw.getWebViewClient().shouldOverrideUrlLoading(web, "https://127.0.0.1/a"));
		// A tel link returns true, so the WebView does not load it, and the activity hands it on
		// as an ACTION_VIEW Intent.
		assertTrue(sw.getWebViewClient().shouldOverrideUrlLoading(web, "tel:12333"));
		Intent view = shadowOf(w).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("tel:12333", view.getDataString());
	}
}
