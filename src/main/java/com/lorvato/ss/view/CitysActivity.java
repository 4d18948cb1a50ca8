/*
 * Lets the user pick a city from a list sorted by pinyin, or submit a new city entry. The list
 * comes from the local database, and when the database is empty it comes from a server request; a
 * successful reply replaces the stored rows and rebuilds the list. mTaskId records which request
 * is in flight, and getReponseClass and finishListener use it to parse and handle the reply. The
 * "task" extra decides whether a tap stores the city in Constant.city or opens the city's
 * registration page.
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
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.lorvato.ss.data.Constant;
import com.lorvato.ss.db.DBAdapter;
import com.lorvato.ss.net.AsyncHttp;
import com.lorvato.ss.net.request.InsertCityRequest;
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
import com.lorvato.ss.util.StringUtils;
import com.lorvato.ss.vo.Citys;
import com.lorvato.ss.xlistview.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CitysActivity extends BaseActivity implements XListView.IXListViewListener,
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

	private static final int GETCITY = 1001;
	private static final int INSERTCITY = 1002;
	/**
	 * Must be set before each postData, since getReponseClass reads it to pick the reply type.
	 */
	private int mTaskId = INSERTCITY;
	/**
	 * onCreate overwrites this with the intent's "task" extra, which is null when the extra is
	 * absent; a null value takes the registration-page branch on tap.
	 */
	private String task = INSERTCITY + "";

	private Context context;

	private Button btnCity;

	private EditText etName;
	private EditText etCity;
	private EditText etPhone;
	private EditText etTag;

	private SortAdapter adapter;

	private List<SortModel> sortModelList = new ArrayList<SortModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);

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
		// Read after initViews, but only the item-click handler uses it, so the order is harmless.
		task = getIntent().getStringExtra("task");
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

	private class OnClickInsertCity implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Name, city and phone are required; tag may be empty.
			if (etIsFilled()) {
				mTaskId = INSERTCITY;
				InsertCityRequest request = new InsertCityRequest(context);
				request.name = etName.getText().toString().trim();
				request.city = etCity.getText().toString().trim();
				request.phone = etPhone.getText().toString().trim();
				request.tag = etTag.getText().toString().trim();
				mAsyncHttp.postData(request);
			}
		}
	}

	/**
	 * Checks fields in the order name, city, phone and shows a toast only for the first blank one.
	 */
	private boolean etIsFilled() {
		boolean filled = false;
		String name = etName.getText().toString().trim();
		String city = etCity.getText().toString().trim();
		String phone = etPhone.getText().toString().trim();
		if (StringUtils.isBlank(name)) {
			CustomToast.showToast(context, "请输入姓名...");
		} else if (StringUtils.isBlank(city)) {
			CustomToast.showToast(context, "请输入城市...");
		} else if (StringUtils.isBlank(phone)) {
			CustomToast.showToast(context, "请输入电话...");
		} else {
			filled = true;
		}
		return filled;
	}

	private void initViews() {
		etName = (EditText) findViewById(R.id.name);
		etCity = (EditText) findViewById(R.id.city);
		etPhone = (EditText) findViewById(R.id.phone);
		etTag = (EditText) findViewById(R.id.tag);

		btnCity = (Button) findViewById(R.id.cityBtn);
		btnCity.setOnClickListener(new OnClickInsertCity());

		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sortListView = (XListView) findViewById(R.id.country_lvcountry);
		sortListView.setDivider(null);
		sortListView.setCacheColorHint(Color.TRANSPARENT);
		sortListView.setPullLoadEnable(false);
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
				if ((INSERTCITY + "").equals(task)) {
					Constant.city = city;
				} else {
					String url = ((SortModel) adapter.getItem(position - 1))
							.getRegisterUrl();
					Intent intent = new Intent(context, WebActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", city + "用户注册");
					startActivity(intent);
				}
				// The screen closes after a tap in either mode.
				finish();
			}
		});

		// Uses rows that are already stored; an empty table triggers a city request whose reply
		// fills the list in finishListener.
		List<Citys> list = DBAdapter.instance(context).getCitys();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				SortModel s = new SortModel();
				s.setName(list.get(i).city);
				s.setTag(list.get(i).tag);
				s.setRegisterUrl(list.get(i).registerUrl);
				sortModelList.add(s);
			}
			// Builds the adapter only when rows exist, so adapter stays null until data arrives.
			setAdapterList();
		} else {
			mTaskId = GETCITY;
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
		// Sort letters are assigned before sorting because the comparator orders rows by them.
		SourceDateList = filledData(sortModelList);
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);
	}

	/**
	 * Tags each row in place with the upper-cased first letter of its pinyin, or "#" when that
	 * letter is not A–Z. For example, pinyin "beijing" gives "B", and pinyin starting with a digit
	 * gives "#".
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

	/**
	 * A row matches when its name contains the text or its pinyin starts with it. Before any list
	 * has come there is nothing to filter.
	 */
	private void filterData(String filterStr) {
		if (adapter == null) {
			return;
		}
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			// Empty text restores the full source list, which is then re-sorted in place.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				// The name test is a substring match; the pinyin test is a case-sensitive prefix
				// match.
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
		Intent intent = new Intent(activity, CitysActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void startListener() {
		// The dialog is shown without cancelling, so its cancel listener cannot fire from user
		// input while it shows.
		if (!pdLoading.isShowing()) {
			pdLoading.setMessage(getString(R.string.login_msg));
			pdLoading.show();
			pdLoading.setCancelable(false);
		}
	}

	@Override
	public void finishListener(Response response) {
		if (response != null) {
			// An insert reply only shows its message in a toast, and the list stays unchanged.
			if (mTaskId == INSERTCITY) {
				CustomToast.showToast(context, response.error);
			} else {
				CitysResponse citysResponse = (CitysResponse) response;
				// Only a successful reply with at least one city replaces the stored table; any
				// other reply leaves the old rows and just shows the message.
				if (citysResponse.success && citysResponse.data != null
						&& citysResponse.data.citys != null
						&& citysResponse.data.citys.size() > 0) {
					DBAdapter.instance(context).clearTable(Citys.class);
					DBAdapter.instance(context).insertCity(
							citysResponse.data.citys);
					sortModelList.clear();
					// Reads the rows back from the database, so the list shows what was stored
					// rather than the raw reply.
					List<Citys> list = DBAdapter.instance(context).getCitys();
					for (int i = 0; i < list.size(); i++) {
						SortModel s = new SortModel();
						s.setName(list.get(i).city);
						s.setTag(list.get(i).tag);
						s.setRegisterUrl(list.get(i).registerUrl);
						sortModelList.add(s);
					}
					setAdapterList();
					CustomToast.showToast(context, response.error);
				} else {
					CustomToast.showToast(context, response.error);
				}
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
		// Insert replies parse as a plain Response; city lists parse as CitysResponse.
		return mTaskId == INSERTCITY ? Response.class : CitysResponse.class;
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
		mTaskId = GETCITY;
		Request request = new Request();
		request.code = AsyncHttp.getCity;
		mAsyncHttp.postData(request);
	}

	@Override
	public void onLoadMore() {
	}

}
