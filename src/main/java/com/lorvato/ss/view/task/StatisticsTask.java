/*
 * Reports a click with a label; the reply is parsed as a plain Response and dropped.
 */
package com.lorvato.ss.view.task;

import android.content.Context;

import com.lorvato.ss.net.request.Request;
import com.lorvato.ss.net.request.StatisticsRequest;
import com.lorvato.ss.net.response.Response;

/**
 * 向服务器报告一次链接点击（label 为链接文字），不等也不显示结果
 */
public class StatisticsTask extends BaseTask {

	private String label;

	public StatisticsTask(Context context, String message, boolean showDialog, String label) {
		super(context, message, showDialog);
		this.label = label;
	}

	@Override
	protected Request getRequest() {
		StatisticsRequest request = new StatisticsRequest(context);
		request.label = label;
		return request;
	}

	/**
	 * Nothing happens on a reply; only BaseTask's failure toast, when showDialog is set, reaches
	 * the user.
	 */
	@Override
	protected void onResult(Response response) {
	}

	@Override
	public Class<? extends Response> getReponseClass() {
		return Response.class;
	}
}
