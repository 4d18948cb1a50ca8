/*
 * Drives CitysActivity through Robolectric in each way it is opened. From the login screen's city
 * and register links, a server list of 18 cities fills both the list and the table. Opened
 * directly, seeded table rows are shown without a request. The names and tap helpers are also used
 * by CitysUrlActivityTest. Both assume the adapter's first and last positions are the XListView
 * header and footer, so list row i is adapter position i + 1.
 */
package com.lorvato.ss.view;

import static com.lorvato.ss.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvato.ss.TestSupport;
import com.lorvato.ss.data.Constant;
import com.lorvato.ss.db.DBAdapter;
import com.lorvato.ss.net.response.CitysResponse;
import com.lorvato.ss.net.response.Response;
import com.lorvato.ss.sortlistview.SortModel;
import com.lorvato.ss.vo.Citys;
import com.lorvato.ss.xlistview.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CitysActivityTest {

	@Before
	public void setUp() {
		// Constant.city is static and outlives a single test, so a city stored by an earlier test
		// would otherwise be seen here.
		Constant.city = null;
	}

	/** Puts cities with ids 1, 2, ... into the table. */
	static void seed(String... names) {
		List<Citys> list = new ArrayList<Citys>();
		for (String name : names) {
			Citys c = new Citys();
			// Ids follow insertion order from 1, so the first name gets id 1 and a third name gets
			// id 3.
			c.id = list.size() + 1;
			c.city = name;
			list.add(c);
		}
		// The rows go into the table of the app's DBAdapter for the test application, which
		// CitysActivity reads when opened directly.
		DBAdapter.instance(RuntimeEnvironment.getApplication()).insertCity(list);
	}

	/** The names shown (no header, footer). */
	static List<String> names(Activity a) {
		ListAdapter ad = a.<XListView>findViewById(R.id.country_lvcountry).getAdapter();
		List<String> names = new ArrayList<String>();
		// Positions 0 and getCount() - 1 are skipped. With six cities the adapter reports 8, and
		// positions 1 to 6 are read.
		for (int i = 1; i < ad.getCount() - 1; i++) {
			names.add(((SortModel) ad.getItem(i)).getName());
		}
		return names;
	}

	static void tap(Activity a, String name) {
		XListView list = a.findViewById(R.id.country_lvcountry);
		// indexOf gives the row among the shown names, and adding 1 steps past the header. A
		// missing name gives -1 + 1 = 0, which is the header.
		int pos = names(a).indexOf(name) + 1;
		// performItemClick needs a row view, so one is built from the adapter at that position;
		// the position also serves as the row id.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
	}

	/**
	 * Kept so a test can pause and resume the same login screen after the city list has closed.
	 */
	private ActivityController<LoginActivity> login;

	/** Opens the list from a login link; the server's 18 cities fill it. */
	private CitysActivity fromLogin(int link, String task) {
		login = Robolectric.buildActivity(LoginActivity.class).setup();
		// The click on the login screen builds the Intent, so the task extra checked next is the
		// one that screen sets: 1002 for the city field, 1001 for register.
		login.get().findViewById(link).performClick();
		Intent i = shadowOf(login.get()).getNextStartedActivity();
		assertEquals(task, i.getStringExtra("task"));
		// Only create() runs here, which leaves start, resume and visible until after the filter
		// text has been set.
		ActivityController<CitysActivity> created = Robolectric.buildActivity(CitysActivity.class, i).create();
		created.get().<EditText>findViewById(R.id.filter_edit).setText("成"); // before the list has come
		CitysActivity c = created.start().resume().visible().get();
		assertEquals(CitysResponse.class, c.getReponseClass());
		// The wait expects all 18 rows even though the filter text was set before the list
		// arrived.
		TestSupport.await(() -> names(c).size() == 18);
		// The same 18 cities must also have been written to the table.
		assertEquals(18, DBAdapter.instance(c).getCitys().size());
		return c;
	}

	@Test
	public void choosingACityStoresItAndTheLoginScreenShowsIt() {
		CitysActivity c = fromLogin(R.id.login_city, "1002");
		tap(c, "深圳");
		assertTrue(c.isFinishing());
		assertEquals("深圳", Constant.city);
		// Pausing and resuming the login screen, as when the city list closes over it, is what the
		// city field is expected to refresh from Constant.city on.
		login.pause().resume();
		assertEquals("深圳", TestSupport.text(login.get(), R.id.login_city));
	}

	@Test
	public void registerOpensTheCitysRegistrationPage() {
		CitysActivity c = fromLogin(R.id.register_tv, "1001");
		tap(c, "成都");
		Intent web = shadowOf(c).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// The city id in the URL comes from the server's list, where 成都 is expected to have id 4.
		assertTrue(web.getStringExtra("url").endsWith("/register?city=4"));
		assertEquals("成都用户注册", web.getStringExtra("title"));
	}

	@Test
	public void applyFormPostsAndShowsTheServerMessage() {
		// One seeded row means the list is taken from the table, so the only request in this test
		// is the form's post.
		seed("北京");
		CitysActivity c = Robolectric.buildActivity(CitysActivity.class).setup().get();
		// Each case holds name, city, phone and the expected toast. The first blank or space-only
		// field decides the message. The last case is complete and gets the server's reply.
		String[][] cases = { { "", "苏州", "1", "请输入姓名..." }, { "张三", " ", "1", "请输入城市..." },
				{ "张三", "苏州", "", "请输入电话..." }, { "张三", "苏州", "139", "已收到您的申请，开通苏州后将通知您" } };
		for (String[] v : cases) {
			int[] ids = { R.id.name, R.id.city, R.id.phone };
			for (int i = 0; i < 3; i++) {
				c.<EditText>findViewById(ids[i]).setText(v[i]);
			}
			c.findViewById(R.id.cityBtn).performClick();
			// This check holds only because the complete case comes last: once a request has shown
			// a dialog, getLatestDialog is no longer null.
			if (v[3].endsWith("...")) {
				assertNull(ShadowDialog.getLatestDialog()); // no request started
			}
			TestSupport.await(() -> v[3].equals(toast()));
		}
		// After the form post the expected response type is plain Response, whereas opening from
		// the login links gives CitysResponse.
		assertEquals(Response.class, c.getReponseClass());
	}

	@Test
	public void rowsAreSortedByPinyinWithLetterHeadersAndFiltered() {
		// The names are seeded out of order, with one starting with digits, so the result shows
		// the sort rather than the insertion order.
		seed("上海", "12333全国查询", "广州", "北京", "深圳", "成都");
		CitysActivity c = Robolectric.buildActivity(CitysActivity.class).setup().get();
		assertNull(ShadowDialog.getLatestDialog()); // from the table, no request
		// Pinyin order puts 北京 (B) before 成都 (C), and the name starting with digits goes after
		// every letter.
		assertEquals(Arrays.asList("北京", "成都", "广州", "上海", "深圳", "12333全国查询"), names(c));
		XListView list = c.findViewById(R.id.country_lvcountry);
		String headers = "";
		// Each visible catalog header adds its letter and each hidden one adds -. "BCGS-#"
		// therefore means 深圳 sits under 上海's S header, and the digit name sits under #.
		for (int i = 1; i <= 6; i++) {
			TextView catalog = list.getAdapter().getView(i, null, list).findViewById(R.id.catalog);
			headers += catalog.getVisibility() == View.VISIBLE ? catalog.getText() : "-";
		}
		assertEquals("BCGS-#", headers);

		EditText filter = c.findViewById(R.id.filter_edit);
		// "sh" leaves only 上海 and 深圳, the two whose pinyin contains sh. Clearing the filter brings
		// all six back.
		filter.setText("sh");
		assertEquals(Arrays.asList("上海", "深圳"), names(c));
		filter.setText("京");
		assertEquals(Arrays.asList("北京"), names(c));
		filter.setText("");
		assertEquals(6, names(c).size());
	}

	@Test
	public void pullToRefreshReplacesTheTableOnlyWithANonEmptyList() {
		seed("北京", "上海");
		CitysActivity c = Robolectric.buildActivity(CitysActivity.class).setup().get();
		View list = c.findViewById(R.id.country_lvcountry);
		// The events press the list at y 10, drag it down to 400 and release it, a pull that is
		// expected to start a refresh request.
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 100 },
				{ MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
		}
		// before the server's reply is handled: an empty or failed list leaves the table alone
		c.finishListener(new Gson().fromJson("{success:true,error:'暂无城市',data:{citys:[]}}", CitysResponse.class));
		// The latest toast is the failed reply's error text, and the two seeded rows survive both
		// replies.
		c.finishListener(new Gson().fromJson("{success:false,error:'出错了',data:{citys:[{id:9,city:'西安'}]}}",
				CitysResponse.class));
		assertEquals("出错了", toast());
		assertEquals(Arrays.asList("北京", "上海"), names(c));
		// The pull's own reply then brings 18 cities, which replace the two seeded rows in both
		// the list and the table.
		TestSupport.await(() -> names(c).size() == 18);
		assertEquals(18, DBAdapter.instance(c).getCitys().size());
	}
}
