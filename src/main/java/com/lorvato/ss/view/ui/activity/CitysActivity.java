/*
 * Quick-login city picker: loads type "1" cities through CityListTask into a pull-to-refresh list
 * and returns the chosen city to its caller. The list and adapter share one ArrayList that
 * showCitys refills in place.
 */
package com.lorvato.ss.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lorvato.ss.util.DateUtil;
import com.lorvato.ss.view.R;
import com.lorvato.ss.view.adapter.CityAdapter;
import com.lorvato.ss.view.ui.BaseActivity;
import com.lorvato.ss.view.utils.PrefsUtils;
import com.lorvato.ss.vo.Citys;
import com.lorvato.ss.xlistview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 快速登录的城市列表（type "1"）。点一个城市：记下它的注册、找回密码地址，以 100 返回 city 和 cityId。
 */
public class CitysActivity extends BaseActivity implements XListView.IXListViewListener {

	@ViewInject(R.id.title_back)
	private ImageButton backButton;

	@ViewInject(R.id.title_bar)
	private TextView titleText;

	@ViewInject(R.id.filter_edit)
	private View filterInput;

	@ViewInject(R.id.cityBtn)
	private View applyButton;

	@ViewInject(R.id.country_lvcountry)
	private XListView cityListView;

	/**
	 * Refilled and never replaced, because CityAdapter holds this same list.
	 */
	private List<Citys> cityList = new ArrayList<Citys>();
	private CityAdapter cityAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		// Injection must follow setContentView, or the annotated fields stay null.
		ViewUtils.inject(this);
		backButton.setVisibility(View.VISIBLE);
		titleText.setText(getString(R.string.select_city));
		// 这里只选城市：申请开通和查找在普通登录的城市列表里
		((View) applyButton.getParent()).setVisibility(View.GONE);
		filterInput.setVisibility(View.GONE);
		cityAdapter = new CityAdapter(this, cityList);
		cityListView.setAdapter(cityAdapter);
		// Pull-to-refresh only; there is no paging, so onLoadMore stays empty.
		cityListView.setPullLoadEnable(false);
		cityListView.setXListViewListener(this);
		// false lets a cached type "1" list show without a request.
		new CityListTask(this, this, null, true, "1", false).execute();
	}

	/** 换上新列表（citys 为 null 时保留原列表），收起下拉刷新的头部 */
	void showCitys(List<Citys> citys, boolean arrived) {
		if (citys != null) {
			cityList.clear();
			cityList.addAll(citys);
			cityAdapter.notifyDataSetChanged();
		}
		// Runs on failure too, so the refresh header always closes; the refresh time changes only
		// when data arrived.
		cityListView.stopRefresh();
		if (arrived) {
			cityListView.setRefreshTime(DateUtil.getYYYYMMDD_HHMMSS(new Date()));
		}
	}

	@OnItemClick(R.id.country_lvcountry)
	public void onCityClick(AdapterView<?> parent, View view, int position, long id) {
		// XListView positions include its header row, so list position 1 is adapter item 0.
		Citys city = (Citys) cityAdapter.getItem(position - 1);
		PrefsUtils.putString("registerUrl", city.registerUrl);
		PrefsUtils.putString("retrievePwdUrl", city.retrievePwdUrl);
		Intent intent = new Intent();
		intent.putExtra("city", city.city);
		intent.putExtra("cityId", String.valueOf(city.id));
		// Result code 100 with city and cityId extras; the id is sent as a string.
		setResult(100, intent);
		finish();
	}

	@OnClick(R.id.title_back)
	public void onClick(View view) {
		finish();
	}

	@Override
	public void onRefresh() {
		// true skips the cache, so a pull always asks the server.
		new CityListTask(this, this, null, true, "1", true).execute();
	}

	@Override
	public void onLoadMore() {
	}
}
