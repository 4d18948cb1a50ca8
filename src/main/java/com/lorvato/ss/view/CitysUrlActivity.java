/*
 * Shows the stored cities ten at a time in a list sorted by pinyin; a tap stores the chosen name
 * in Constant.city and closes the screen. The first page comes from the database, or from a server
 * request when the table is empty. Pulling down re-requests the whole list, replaces the stored
 * rows and goes back to the first page. Pulling up appends the next stored page after a short
 * delay and re-sorts everything loaded so far.
 */
package com.lorvato.ss.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.lorvato.ss.data.Constant;
import com.lorvato.ss.db.DBAdapter;
import com.lorvato.ss.net.AsyncHttp;
import com.lorvato.ss.net.request.Request;
import com.lorvato.ss.net.response.CitysResponse;
import com.lorvato.ss.net.response.Response;
import com.lorvato.ss.sortlistview.CharacterParser;
import com.lorvato.ss.sortlistview.ClearEditText;
import com.lorvato.ss.sortlistview.PinyinComparator;
import com.lorvato.ss.sortlistview.SortAdapter;
import com.lorvato.ss.sortlistview.SortModel;
import com.lorvato.ss.util.CustomProgressDialog;
import com.lorvato.ss.util.CustomToast;
import com.lorvato.ss.util.DateUtil;
import com.lorvato.ss.vo.Citys;
import com.lorvato.ss.xlistview.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CitysUrlActivity extends BaseActivity implements XListView.IXListViewListener,
		AsyncHttp.AsyncHttpListener {

	private ClearEditText mClearEditText;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	private List<SortModel> SourceDateList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	private XListView sortListView;

	private Handler mHandler;

	private CustomProgressDialog pdLoading;

	private AsyncHttp mAsyncHttp;

	private Context context;

	private SortAdapter adapter;

	private List<SortModel> sortModelList = new ArrayList<SortModel>();
	
	/**
	 * Start of the last page loaded; geneItems advances it and a successful refresh resets it to
	 * 0.
	 */
	private int offset = 0;
	/**
	 * Page size for each database read.
	 */
	private int limit = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cityurl);

		context = this;
		initTitle(this, "选择城市");
		imgTitleBack.setVisibility(View.VISIBLE);
		imgTitleBack.setOnClickListener(new OnClickBack());
		mAsyncHttp = new AsyncHttp(this, this);

		pdLoading = CustomProgressDialog.createDialog(this);
		pdLoading.setMessage(getString(R.string.msg));
		pdLoading.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				mAsyncHttp.cancelPost();
			}
		});

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initViews() {

		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sortListView = (XListView) findViewById(R.id.country_lvcountry);
		sortListView.setDivider(null);
		sortListView.setCacheColorHint(Color.TRANSPARENT);
		// Pull-up loading is enabled here, unlike the non-paged city screen.
		sortListView.setPullLoadEnable(true);
		sortListView.setXListViewListener(this);
		mHandler = new Handler();
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is one higher than the adapter index, so position 1 maps to
				// item 0.
				String city = ((SortModel) adapter.getItem(position - 1))
						.getName();
				Constant.city = city;
				finish();
			}
		});

		// Only the first page is read here; later pages come from geneItems.
		List<Citys> list = DBAdapter.instance(context).getCitysPage(offset, limit);
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				SortModel s = new SortModel();
				s.setName(list.get(i).city);
				s.setTag(list.get(i).tag);
				sortModelList.add(s);
			}
			setAdapterList();
		} else {
			Request request = new Request();
			request.code = AsyncHttp.getCity;
			mAsyncHttp.postData(request);
		}

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void setAdapterList() {
		SourceDateList = filledData(sortModelList);
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);
	}

	/**
	 * Tags each row in place with the upper-cased first letter of its pinyin, or "#" when that
	 * letter is not A–Z. For example, pinyin "shanghai" gives "S".
	 */
	private List<SortModel> filledData(List<SortModel> mSortList) {
		if (mSortList == null) {
			mSortList = null;
		} else {
			for (int i = 0; i < mSortList.size(); i++) {
				String pinyin = characterParser.getSelling(mSortList.get(i)
						.getName());
				String sortString = pinyin.substring(0, 1).toUpperCase();
				if (sortString.matches("[A-Z]")) {
					mSortList.get(i).setSortLetters(sortString.toUpperCase());
				} else {
					mSortList.get(i).setSortLetters("#");
				}
			}
		}
		return mSortList;
	}

	private void filterData(String filterStr) {
		// Before any list has come there is nothing to filter.
		if (adapter == null) {
			return;
		}
		// Filtering covers only the pages loaded so far, not the whole table.
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			// Empty text restores the full loaded list, which is then re-sorted in place.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr)) {
					filterDateList.add(sortModel);
				}
			}
		}

		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	public static void invoke(Activity activity) {
		Intent intent = new Intent(activity, CitysUrlActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void startListener() {
		if (!pdLoading.isShowing()) {
			pdLoading.setMessage(getString(R.string.login_msg));
			pdLoading.show();
			pdLoading.setCancelable(false);
		}
	}

	@Override
	public void finishListener(Response response) {
		if (response != null) {
			// Every reply is cast to CitysResponse, because getReponseClass always asks for that
			// type.
			CitysResponse citysResponse = (CitysResponse) response;
			if (citysResponse.success && citysResponse.data != null
					&& citysResponse.data.citys != null
					&& citysResponse.data.citys.size() > 0) {
				DBAdapter.instance(context).clearTable(Citys.class);
				DBAdapter.instance(context).insertCity(
						citysResponse.data.citys);
				sortModelList.clear();
				// After the table is replaced, the list restarts at the first page; rows appended
				// earlier are dropped.
				offset = 0;
				List<Citys> list = DBAdapter.instance(context).getCitysPage(offset, limit);
				for (int i = 0; i < list.size(); i++) {
					SortModel s = new SortModel();
					s.setName(list.get(i).city);
					s.setTag(list.get(i).tag);
					sortModelList.add(s);
				}
				setAdapterList();
				CustomToast.showToast(context, response.error);
			} else {
				CustomToast.showToast(context, response.error);
			}
		}

		// Dismissed even when the reply is null.
		if (pdLoading.isShowing()) {
			pdLoading.dismiss();
		}
	}

	@Override
	public void failedListener(Throwable error) {
		// The error toast appears only if the dialog was still showing.
		if (pdLoading.isShowing()) {
			pdLoading.dismiss();
			CustomToast.showToast(context, getString(R.string.error));
		}
	}

	@Override
	public Class<? extends Response> getReponseClass() {
		return CitysResponse.class;
	}

	/**
	 * Raises offset before reading, so offset 0 with limit 10 asks for the page at offset 10. The
	 * raised offset is kept even when the page is empty, so each later pull asks for a page
	 * further on.
	 */
	private void geneItems() {
		offset += limit;
		ArrayList<Citys> list = DBAdapter.instance(context).getCitysPage(offset, limit);
		for (int i = 0; i < list.size(); i++) {
			SortModel s = new SortModel();
			s.setName(list.get(i).city);
			s.setTag(list.get(i).tag);
			sortModelList.add(s);
		}
		if (list.size() == 0) {
			CustomToast.showToast(context, "没有更多数据了");
		} else {
			// Rebuilds the adapter over the whole accumulated list, so new rows are merged into
			// pinyin order instead of added at the end.
			setAdapterList();
		}
	}

	private void onLoad() {
		sortListView.stopRefresh();
		sortListView.stopLoadMore();
		String refreshTime = DateUtil.getYYYYMMDD_HHMMSS(new Date());
		sortListView.setRefreshTime(refreshTime);
	}

	@Override
	public void onRefresh() {
		if (!pdLoading.isShowing()) {
			pdLoading.setMessage(getString(R.string.msg));
			pdLoading.show();
			pdLoading.setCancelable(false);
		}
		// Stops the pull indicator at once and updates its time, before the reply arrives.
		onLoad();
		Request request = new Request();
		request.code = AsyncHttp.getCity;
		mAsyncHttp.postData(request);
	}

	@Override
	public void onLoadMore() {
		// Runs after a 500 ms delay on the handler created in initViews; notifying the adapter
		// only matters when geneItems found no rows, since otherwise it already built a new
		// adapter.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				geneItems();

				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				onLoad();
			}
		}, 500);
	}

}
