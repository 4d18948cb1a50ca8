/*
 * Sends a city-opening application with city, name, phone and tag, and shows the server's error
 * text as a toast whatever the outcome.
 */
package com.lorvato.ss.view.ui.activity;

import android.app.Activity;
import android.content.Context;

import com.lorvato.ss.net.request.InsertCityRequest;
import com.lorvato.ss.net.request.Request;
import com.lorvato.ss.net.response.Response;
import com.lorvato.ss.util.CustomToast;
import com.lorvato.ss.view.task.BaseTask;

/**
 * 申请开通城市；服务器的回复（成功或原因）以提示显示。
 */
public class CityApplyTask extends BaseTask {

	/**
	 * Held until getRequest copies them into the request when execute runs.
	 */
	private String city, name, phone, tag;

	public CityApplyTask(Context context, Activity activity, String message, boolean showDialog,
			String city, String name, String phone, String tag) {
		super(context, message, showDialog);
		this.city = city;
		this.name = name;
		this.phone = phone;
		this.tag = tag;
	}

	@Override
	protected Request getRequest() {
		InsertCityRequest request = new InsertCityRequest(context);
		request.name = name;
		request.city = city;
		request.phone = phone;
		request.tag = tag;
		return request;
	}

	@Override
	protected void onResult(Response response) {
		// The error text is shown for success and failure alike and is the only feedback.
		CustomToast.showToast(context, response.error);
	}

	@Override
	public Class<? extends Response> getReponseClass() {
		return Response.class;
	}
}
