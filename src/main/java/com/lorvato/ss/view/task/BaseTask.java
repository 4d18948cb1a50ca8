/*
 * Drives one request. execute builds it via getRequest and posts it with AsyncHttp, with this task
 * as the listener. The start callback opens the dialog, and the finish or failure callback closes
 * it before handing over to the subclass.
 */
package com.lorvato.ss.view.task;

import android.content.Context;

import com.lorvato.ss.net.AsyncHttp;
import com.lorvato.ss.net.request.Request;
import com.lorvato.ss.net.response.Response;
import com.lorvato.ss.util.CustomProgressDialog;
import com.lorvato.ss.util.CustomToast;
import com.lorvato.ss.view.R;

/**
 * 各任务的公共部分：经 AsyncHttp 发出 getRequest() 的请求；showDialog 时请求期间显示进度框
 * （message 为 null 时用默认文字），失败时提示网络错误。
 */
public abstract class BaseTask implements AsyncHttp.AsyncHttpListener {

	protected Context context;
	private String message;
	private boolean showDialog;
	private CustomProgressDialog pdLoading;

	public BaseTask(Context context, String message, boolean showDialog) {
		this.context = context;
		this.message = message;
		this.showDialog = showDialog;
	}

	/**
	 * Called on every execute, so each run sends a freshly built request.
	 */
	protected abstract Request getRequest();

	/** 收到服务器的回复 */
	protected abstract void onResult(Response response);

	/** 请求失败（网络错误） */
	protected void onFailed() {
	}

	public void execute() {
		new AsyncHttp(context, this).postData(getRequest());
	}

	@Override
	public void startListener() {
		if (showDialog) {
			pdLoading = CustomProgressDialog.createDialog(context);
			pdLoading.setMessage(message == null ? context.getString(R.string.msg) : message);
			// Not cancellable, so only the finish or failure callback closes it.
			pdLoading.setCancelable(false);
			pdLoading.show();
		}
	}

	@Override
	public void finishListener(Response response) {
		dismiss();
		// A null response skips onResult, so subclasses never receive null.
		if (response != null) {
			onResult(response);
		}
	}

	@Override
	public void failedListener(Throwable error) {
		dismiss();
		if (showDialog) {
			CustomToast.showToast(context, context.getString(R.string.error));
		}
		onFailed();
	}

	private void dismiss() {
		if (pdLoading != null && pdLoading.isShowing()) {
			pdLoading.dismiss();
		}
	}
}
