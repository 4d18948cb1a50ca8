/*
 * Lets the user pick a normal-login city from a list fetched by CityListTask and narrowed as they
 * type in the filter box. The pick goes back to the caller with result code 100, plus its register
 * URL, retrieve-password URL and form HTML. The same screen can also submit a request for a city
 * not on the list through CityApplyTask, after checking name, city and phone. Pull-to-refresh
 * re-requests the list with the cache ignored, and finishLoading closes the refresh header.
 */
package com.lorvato.ss.view.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lorvato.ss.view.R;
import com.lorvato.ss.view.adapter.CityAdapter;
import com.lorvato.ss.vo.Citys;
import com.lorvato.ss.util.CustomToast;
import com.lorvato.ss.util.DateUtil;
import com.lorvato.ss.sortlistview.ClearEditText;
import com.lorvato.ss.sortlistview.CharacterParser;
import com.lorvato.ss.xlistview.XListView;
import com.lorvato.ss.view.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NormalCitysActivity extends BaseActivity implements TextWatcher, XListView.IXListViewListener {
  
	@ViewInject(R.id.title_back)
	private ImageButton backButton;
	
	@ViewInject(R.id.title_bar)
	private TextView titleText;
	
	@ViewInject(R.id.name)
	private EditText nameInput;
	
	@ViewInject(R.id.city)
	private EditText cityInput;
	
	@ViewInject(R.id.phone)
	private EditText phoneInput;
	
	@ViewInject(R.id.tag)
	private EditText tagInput;
	
	@ViewInject(R.id.filter_edit)
	private ClearEditText filterInput;
	
	@ViewInject(R.id.cityBtn)
	private Button submitButton;
	
	@ViewInject(R.id.country_lvcountry)
	private XListView cityListView;
	
	private CityAdapter cityAdapter;
	
	private CharacterParser pinyinHelper;
	
	List<Citys> cityList = new ArrayList<Citys>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		ViewUtils.inject(this);
		setupViews();
		loadCitys();
	}
	
	private void setupViews(){
		backButton.setVisibility(View.VISIBLE);
		titleText.setText(getString(R.string.select_city));
		cityListView.setDivider(null);
		cityListView.setCacheColorHint(Color.TRANSPARENT);
		// Load-more is turned off, so only pull-to-refresh is expected to call back.
		cityListView.setPullLoadEnable(false);
		cityListView.setXListViewListener(this);
		
		pinyinHelper = CharacterParser.getInstance();
		
		filterInput.addTextChangedListener(this);
	}
	
	private void loadCitys(){
		requestCitys(false, true, false);
	}
	
	private void requestCitys(boolean isRefresh, boolean showDialog, boolean ignoreCache) {
		// List type "2" is always sent; the first load shows a dialog and reads the cache, while a
		// refresh passes ignoreCache true.
		new CityListTask(this, this, null, showDialog, "2", ignoreCache).execute();
	}
	
	final void refreshAdapter(){
		// The adapter is created on the first call and bound to cityList; later calls only notify
		// it of changes.
		if(cityAdapter == null){
			cityAdapter = new CityAdapter(this, cityList);
			cityListView.setAdapter(cityAdapter);
		}else{
			cityAdapter.notifyDataSetChanged();
		}
	}
	
	@OnItemClick(R.id.country_lvcountry)
	public void onCityClick(AdapterView<?> parent, View view, int position,long id) {
		// Subtracts one so that row position 1, the first row after the list header, maps to item
		// 0.
		Citys city = (Citys)cityAdapter.getItem(position-1);
		Intent intent = new Intent();
		intent.putExtra("city", city.city);
		intent.putExtra("registerUrl", city.registerUrl);
		intent.putExtra("retrievePwdUrl", city.retrievePwdUrl);
		intent.putExtra("form", city.formHtml);
        setResult(100, intent);
        finish();
	}
	
	@OnClick({R.id.cityBtn, R.id.title_back})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.cityBtn:
			String name = nameInput.getText().toString().trim();
			String city = cityInput.getText().toString().trim();
			String phone = phoneInput.getText().toString().trim();
			String tag = tagInput.getText().toString().trim();
			// Tag is read but not checked, so it may be empty when submitted.
			if(validateInput()) {
				new CityApplyTask(this, this, null, true, city, name, phone, tag).execute();
			}
			break;
		}
	}
	
	private boolean validateInput(){
		boolean valid = false;
		String name = nameInput.getText().toString().trim();
		String city = cityInput.getText().toString().trim();
		String phone = phoneInput.getText().toString().trim();
		if(TextUtils.isEmpty(name)) {
			CustomToast.showToast(this, getString(R.string.not_input_name));
		} else if(TextUtils.isEmpty(city)) {
			CustomToast.showToast(this, getString(R.string.not_input_city));
		} else if(TextUtils.isEmpty(phone)) {
			CustomToast.showToast(this, getString(R.string.not_input_phone));
		} else {
			valid = true;
		}
		return valid;
	}

	private void filterCitys(String keyword) {
        List<Citys> filterCitys = new ArrayList<Citys>();
		// A city matches when the keyword occurs anywhere in its name or begins its pinyin
		// spelling from getSelling, e.g. keyword sh keeps a city whose spelling starts with sh; an
		// empty keyword restores the full list.
		if(!TextUtils.isEmpty(keyword)) {
			filterCitys.clear();
			for(Citys city : cityList){
				String cityName = city.city;
				if(cityName.indexOf(keyword) != -1 ||
						pinyinHelper.getSelling(cityName).startsWith(keyword)){
					filterCitys.add(city);
				}
			}
		}else {
			filterCitys = cityList;
		}
		cityAdapter.setData(filterCitys);
	}
    
	/**
	 * Stops both the header and footer animations; showTime also stamps the current time as the
	 * last refresh.
	 */
	void finishLoading(boolean showTime) {
        cityListView.stopRefresh();
        cityListView.stopLoadMore();
        if (showTime) {
        	String refreshTime = DateUtil.getYYYYMMDD_HHMMSS(new Date());
            cityListView.setRefreshTime(refreshTime);
        }
    }

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onRefresh() {
		requestCitys(false, true, true);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Filters on every keystroke rather than after editing ends.
		filterCitys(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
