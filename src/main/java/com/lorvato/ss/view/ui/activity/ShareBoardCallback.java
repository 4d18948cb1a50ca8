/*
 * Shares the app to whichever platform the share board reports as chosen, using a fixed text, the
 * app name as title, a target link and a remote logo image.
 */
package com.lorvato.ss.view.ui.activity;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.lorvato.ss.view.R;

/**
 * 分享面板选中平台后，把应用介绍和官网地址分享到该平台。
 */
public class ShareBoardCallback implements ShareBoardlistener {

	private Activity activity;

	public ShareBoardCallback(Activity activity) {
		this.activity = activity;
	}

	/**
	 * All three callbacks are empty, so the outcome of a share (success, error or cancel) is not
	 * acted on.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};

	@Override
	public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media) {
		// A new ShareAction is built on every click, so each platform choice sends its own share.
		new ShareAction(activity)
				.setPlatform(media)
				.setCallback(shareListener)
				.withText("随时随地查社保，你的社保断缴了吗？")
				.withTitle(activity.getString(R.string.app_name))
				.withTargetUrl("http://www.company.example")
				.withMedia(new UMImage(activity, "http://www.company.example/logo.png"))
				.share();
	}
}
