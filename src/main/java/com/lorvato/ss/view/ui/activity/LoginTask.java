/*
 * Logs in with the account, the encrypted password and the city id given at construction, and
 * supplies BaseTask with the request to send, the class of the reply and the handler for that
 * reply. On success it stores the city and the credentials and opens the returned page in
 * WebActivity.
 */
package com.lorvato.ss.view.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.lorvato.ss.net.request.Request;
import com.lorvato.ss.net.request.UserLoginRequest;
import com.lorvato.ss.net.response.Response;
import com.lorvato.ss.net.response.UserLoginResponse;
import com.lorvato.ss.util.CustomToast;
import com.lorvato.ss.view.WebActivity;
import com.lorvato.ss.view.task.BaseTask;
import com.lorvato.ss.view.utils.PrefsUtils;

/**
 * 快速登录：提交账号、加密后的密码和城市 id；成功后记住城市和账号密码（loadSavedAccount 读的键），
 * 打开返回的页面。
 */
public class LoginTask extends BaseTask {

	private LoginActivity activity;
	private String account;
	private String pwd; // 已加密
	private String cityId;

	public LoginTask(Context context, LoginActivity activity, String message, boolean showDialog,
			String account, String pwd, String cityId) {
		super(context, message, showDialog);
		this.activity = activity;
		this.account = account;
		this.pwd = pwd;
		this.cityId = cityId;
	}

	@Override
	protected Request getRequest() {
		UserLoginRequest request = new UserLoginRequest(context);
		request.username = account;
		request.password = pwd;
		request.city = cityId;
		return request;
	}

	@Override
	protected void onResult(Response response) {
		UserLoginResponse loginResponse = (UserLoginResponse) response;
		// The reply's error text is shown whether or not the login succeeded.
		CustomToast.showToast(context, loginResponse.error);
		if (loginResponse.success) {
			// The city name is read from the activity when the reply arrives, not when the task is
			// built, so it must still match cityId at that point.
			String city = activity.city;
			PrefsUtils.putString("city_name", city);
			PrefsUtils.putString("city_id", cityId);
			// Account and password keys carry the city name as a suffix, so each city keeps its
			// own saved credentials; a second login in the same city overwrites them.
			PrefsUtils.putString("user_name" + city, account);
			PrefsUtils.putString("password" + city, pwd);
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("url", loginResponse.data.url);
			activity.startActivity(intent);
		}
	}

	@Override
	public Class<? extends Response> getReponseClass() {
		return UserLoginResponse.class;
	}
}
