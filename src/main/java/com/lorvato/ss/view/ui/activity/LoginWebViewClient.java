/*
 * Opens each link whose URL starts with "http" (so https too) in a new WebActivity; returning true
 * stops this WebView from loading it, and any other scheme loads in place as usual.
 */
package com.lorvato.ss.view.ui.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvato.ss.view.WebActivity;

/**
 * 登录页网页（普通登录城市的表单）提交后要去的网页在 WebActivity 里打开。
 */
public class LoginWebViewClient extends WebViewClient {

	private LoginActivity activity;

	public LoginWebViewClient(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http")) {
			Intent intent = new Intent(activity, WebActivity.class);
			intent.putExtra("url", url);
			activity.startActivity(intent);
			return true;
		}
		return false;
	}
}
