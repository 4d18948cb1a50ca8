/*
 * Static helpers that need a Context or Activity: reading a manifest meta-data value, handing an
 * APK download to the system DownloadManager, and asking before finishing an activity.
 */
package com.lorvato.ss.view.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppUtils {

	/** 应用 meta-data 里 name 的值（如 UMENG_CHANNEL） */
	public static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the caller gets an empty string rather than null.
			return "";
		}
	}

	/** 交给系统下载管理器下载 APK，进度和完成显示在通知栏 */
	public static void downloadApk(Context context, String url) {
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// The notification title is the URL's last path segment, e.g. "app-2.apk" for a URL ending
		// in "/dl/app-2.apk".
		request.setTitle(uri.getLastPathSegment());
		// The APK MIME type is set so the completed file is recognised as an installable package.
		request.setMimeType("application/vnd.android.package-archive");
		// VISIBLE_NOTIFY_COMPLETED keeps the notification shown while downloading and after it
		// finishes.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		manager.enqueue(request);
	}

	/** 退出前先问一次；cancelable 为 false 时只能点按钮关掉对话框 */
	public static void showExitDialog(final Activity activity, boolean cancelable) {
		// The negative button has a null listener, so it only dismisses the dialog; finish runs
		// only from the positive button.
		new AlertDialog.Builder(activity)
				.setMessage("确定要退出吗？")
				.setCancelable(cancelable)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
