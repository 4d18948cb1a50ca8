/*
 * Asks the server for the latest version and stores any successful reply on LoginActivity. When
 * that version is newer than the installed versionName and has not been marked ignored, it has
 * LoginActivity show the upgrade dialog.
 */
package com.lorvato.ss.view.ui.activity;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lorvato.ss.net.request.Request;
import com.lorvato.ss.net.response.Response;
import com.lorvato.ss.view.bean.http.CheckVersionResponse;
import com.lorvato.ss.view.task.BaseTask;
import com.lorvato.ss.view.utils.PrefsUtils;

/**
 * 版本检查：服务器上的版本比本应用新、且没被忽略时弹出升级对话框。
 */
public class CheckVersionTask extends BaseTask {

	private LoginActivity activity;

	public CheckVersionTask(Context context, LoginActivity activity, String message, boolean showDialog) {
		super(context, message, showDialog);
		this.activity = activity;
	}

	@Override
	protected Request getRequest() {
		Request request = new Request();
		request.code = "/checkVersion";
		return request;
	}

	@Override
	protected void onResult(Response response) {
		CheckVersionResponse versionResponse = (CheckVersionResponse) response;
		if (versionResponse.success) {
			activity.versionResponse = versionResponse;
			String versionNo = versionResponse.getVersionNo();
			if (isNewer(versionNo, getVersionName())
					&& !PrefsUtils.getBoolean("ignore_upgrade" + versionNo, false)) {
				activity.showUpgradeDialog();
			}
		}
	}

	private String getVersionName() {
		try {
			// versionName is read from the installed package's manifest.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 按点分的各段数字比较，如 "1.10" 比 "1.9" 新；缺的段当 0 */
	static boolean isNewer(String version, String current) {
		String[] a = version.split("\\.");
		String[] b = current.split("\\.");
		// Trace: "1.10" against "1.9" compares 1=1, then 10>9 and returns true; "2.0" against "2"
		// pads to 0=0 and returns false, because equal is not newer.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	@Override
	public Class<? extends Response> getReponseClass() {
		return CheckVersionResponse.class;
	}
}
