/*
 * Loads one type of city list for CitysActivity or NormalCitysActivity. It uses a static per-type
 * cache when allowed and otherwise goes to the server through BaseTask. Every path ends in show,
 * which updates the screen and closes its pull-to-refresh header; arrived is false only on
 * failure.
 */
package com.lorvato.ss.view.ui.activity;

import android.app.Activity;
import android.content.Context;

import com.lorvato.ss.net.request.CitysRequest;
import com.lorvato.ss.net.request.Request;
import com.lorvato.ss.net.response.CitysResponse;
import com.lorvato.ss.net.response.Response;
import com.lorvato.ss.util.CustomToast;
import com.lorvato.ss.view.task.BaseTask;
import com.lorvato.ss.vo.Citys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 取某类城市（type "1" 快速登录，"2" 普通登录）交给城市列表界面。取到的列表按 type 留在内存里，
 * 再开列表时直接用；ignoreCache（下拉刷新）时总问服务器。
 */
public class CityListTask extends BaseTask {

	/**
	 * Static, so it outlives the activities for the life of the process; it keeps the response's
	 * own list, which the screens copy into their own lists.
	 */
	private static final Map<String, ArrayList<Citys>> cache = new HashMap<String, ArrayList<Citys>>();

	private Activity activity;
	private String type;
	private boolean ignoreCache;

	public CityListTask(Context context, Activity activity, String message, boolean showDialog,
			String type, boolean ignoreCache) {
		super(context, message, showDialog);
		this.activity = activity;
		this.type = type;
		this.ignoreCache = ignoreCache;
	}

	@Override
	public void execute() {
		if (!ignoreCache && cache.containsKey(type)) {
			// A cache hit makes no request and shows no dialog.
			show(cache.get(type), true);
		} else {
			super.execute();
		}
	}

	@Override
	protected Request getRequest() {
		CitysRequest request = new CitysRequest(context);
		request.type = type;
		return request;
	}

	@Override
	protected void onResult(Response response) {
		CitysResponse citysResponse = (CitysResponse) response;
		// Only a successful reply with a non-null list is cached, and an empty list counts.
		if (citysResponse.success && citysResponse.data != null && citysResponse.data.citys != null) {
			cache.put(type, citysResponse.data.citys);
			show(citysResponse.data.citys, true);
		} else {
			CustomToast.showToast(context, response.error);
			show(null, false);
		}
	}

	@Override
	protected void onFailed() {
		show(null, false);
	}

	/** 换上新列表（citys 为 null 时保留原列表），收起下拉刷新的头部 */
	private void show(List<Citys> citys, boolean arrived) {
		if (activity instanceof CitysActivity) {
			((CitysActivity) activity).showCitys(citys, arrived);
		} else {
			// Any activity other than CitysActivity must be a NormalCitysActivity, or this cast
			// throws.
			NormalCitysActivity normal = (NormalCitysActivity) activity;
			if (citys != null) {
				normal.cityList.clear();
				normal.cityList.addAll(citys);
			}
			normal.refreshAdapter();
			normal.finishLoading(arrived);
		}
	}

	@Override
	public Class<? extends Response> getReponseClass() {
		return CitysResponse.class;
	}
}
