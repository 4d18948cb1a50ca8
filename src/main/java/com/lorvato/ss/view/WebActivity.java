/*
 * Displays a web page in a WebView: the URL comes from the "url" intent extra and the title-bar
 * text from the "title" extra. A non-cancelable progress dialog is shown in onCreate, updated with
 * the load percentage by MyWebChromeClient and dismissed at 100. The title-bar back button and the
 * hardware back key follow the same branch on title. With a non-blank title, a second press within
 * two seconds closes the screen. With a blank one, back walks the WebView history, and once that
 * is empty a double press opens LoginActivity and closes. keyEvent keeps the double-press state in
 * isQuit, which a shared Timer resets and onDestroy cancels.
 */
package com.lorvato.ss.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;
import com.lorvato.ss.util.CustomProgressDialog;
import com.lorvato.ss.util.CustomToast;
import com.lorvato.ss.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class WebActivity extends BaseActivity {
	private WebView webView;
	private CustomProgressDialog pdLoading;
	private Context context;
	/**
	 * Kept as received, even when blank; its blankness, not the fallback text shown in the title
	 * bar, picks the back-key branch.
	 */
	String title = "";
	/**
	 * Set by keyEvent on the first press and cleared by the timer task after 2000 ms. The timer
	 * thread writes this field, so it is volatile.
	 */
	volatile boolean isQuit = false; //实现双击退出效果
	/**
	 * One Timer serves every keyEvent call; each arming press schedules one reset task on it.
	 */
	Timer timer = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		context = this;

		title = getIntent().getStringExtra("title");
		initTitle(context, StringUtils.isBlank(this.title) ? "社保明细" : title);
		imgTitleBack.setVisibility(View.VISIBLE);
		imgTitleBack.setOnClickListener(new OnClickBack());
		pdLoading = CustomProgressDialog.createDialog(this);
		pdLoading.setMessage(getString(R.string.msg));
		if (!pdLoading.isShowing()) {
			pdLoading.show();
			// Not cancelable, so only onProgressChanged reaching 100 removes it.
			pdLoading.setCancelable(false);
		}
		// Runs after pdLoading exists, because the chrome client installed there uses it on every
		// progress update.
		initById();
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer thread and drops any pending reset task once the screen is destroyed.
		timer.cancel();
	}
	/**
	 * 标题栏返回按钮
	 *
	 */
	protected class OnClickBack implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			if (!StringUtils.isBlank(title)) {
				if (!keyEvent()) {
					finish();
				}
			} else {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					if (!keyEvent()) {
						LoginActivity.invoke((Activity) context);
						finish();
					}
				}
			}
		}
	}

	private void initById() {
		webView = (WebView) findViewById(R.id.webview);
		String url = getIntent().getStringExtra("url");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean isUrl = false;
				if (!url.startsWith("http:") && !url.startsWith("https:")) {
					isUrl = true;
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					// With component and selector cleared, the target is resolved only from the
					// action, the data and the BROWSABLE category.
					intent.setComponent(null);
					intent.setSelector(null);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return isUrl;
			} 

		});
				

		webView.loadUrl(url);
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		// Applies to pages that declare no charset.
		setting.setDefaultTextEncodingName("GBK");
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		// Together with overview mode, pages are laid out at full width and zoomed out to fit the
		// screen.
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);

		webView.setWebChromeClient(new MyWebChromeClient());
	}

	class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Any value below 100, e.g. 40, only appends ",已加载40%" to the base message, and the
			// dialog stays visible.
			if (newProgress == 100) {
				if (pdLoading.isShowing())
					pdLoading.dismiss();
			} else {
				pdLoading.setMessage(getString(R.string.msg) + ",已加载"
						+ newProgress + "%");
			}

		}
	}

	/**
	 * Adds no extras, so the started screen has a blank title and no URL extra.
	 */
	public static void invoke(Activity activityFrom) {
		Intent intent = new Intent(activityFrom, WebActivity.class);
		activityFrom.startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys get the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Stays true, consuming the back key, unless a second press within two seconds passes it
		// to the superclass.
		boolean result = true;
		// 如果是返回键,退出应用程序
		if (!StringUtils.isBlank(this.title)) {
			// The first press returns true and only shows the toast, so the key stays consumed; a
			// second press within 2000 ms returns false and falls through.
			if (!keyEvent()) {
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				if (!keyEvent()) {
					// Login is started before the default back handling closes this screen.
					LoginActivity.invoke((Activity) context);
					result = super.onKeyDown(keyCode, event);
				}
			}
		}
		return result;
	}

	/**
	 * 双击退出ACTIVITY
	 */
	public boolean keyEvent() {
		// Returns true when it arms and false when it confirms: a press at 0 ms arms and shows the
		// toast, a press at 1500 ms returns false, and a press after the reset, e.g. at 2500 ms,
		// arms again.
		if (!isQuit) {
			isQuit = true;
			CustomToast.showToast(getBaseContext(),
					getString(R.string.dispatch_key_event));
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					isQuit = false;
				}
			};
			timer.schedule(task, 2000);
		} else {
			isQuit = false;
		}
		return isQuit;
	}

}
