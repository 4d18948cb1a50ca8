/*
 * Tests the LoginActivity in the ui package, which has two tabs: fast login with a city picked
 * from CitysActivity, and normal login with a city from NormalCitysActivity. City and account
 * settings live in PrefsUtils, with each account and its CryptoUtils-encrypted password keyed by
 * city name. A version check may show an upgrade dialog. The links require a city, open their
 * pages and report a statistics label to the server. PrefsUtils is initialised before every test
 * because both start and the assertions read it.
 */
package com.lorvato.ss.view.ui.activity;

import static com.lorvato.ss.TestSupport.text;
import static com.lorvato.ss.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvato.ss.TestSupport;
import com.lorvato.ss.view.MainActivity;
import com.lorvato.ss.view.R;
import com.lorvato.ss.view.WebActivity;
import com.lorvato.ss.view.bean.http.CheckVersionResponse;
import com.lorvato.ss.view.custom.JsBridge;
import com.lorvato.ss.view.utils.CryptoUtils;
import com.lorvato.ss.view.utils.PrefsUtils;
import com.lorvato.ss.xlistview.XListView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Each test assigns the activity it drives here, and next and pickCity act on it.
	 */
	private LoginActivity a;

	@Before
	public void setUp() {
		PrefsUtils.init(RuntimeEnvironment.getApplication());
	}

	static <T extends Activity> T start(Class<T> type) {
		// Builds, sets up and returns an activity started by an explicit Intent for its own class.
		return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** Reports the label to the stand-in server too; answers the server's count for it. */
	private static int reported(String label) {
		// Each call records one report of the label and answers the label's total, so a test that
		// polls this must count its own calls. The host comes from the ss.server.host system
		// property.
		try (InputStream in = new URL(System.getProperty("ss.server.host") + "/statistics?label="
				+ URLEncoder.encode(label, "UTF-8")).openStream()) {
			return new Gson().fromJson(new String(in.readAllBytes(), "UTF-8"), JsonObject.class).get("count").getAsInt();
		} catch (IOException e) {
			// A failed request becomes an AssertionError, so the test fails without declaring
			// checked exceptions.
			throw new AssertionError(e);
		}
	}

	static void type(Activity activity, int id, String s) {
		((TextView) activity.findViewById(id)).setText(s);
	}

	private Intent next() {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Clicks the city field of the shown tab and answers it with the row at position of that tab's list. */
	private Intent pickCity(int field, Class<? extends Activity> list, int position) {
		a.findViewById(field).performClick();
		// The click must start the list for a result. That same Intent is also the next plain
		// started activity, which next() consumes so later checks start clean.
		ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(list.getName(), request.intent.getComponent().getClassName());
		assertEquals(request.intent, next());
		Activity cities = Robolectric.buildActivity(list, request.intent).setup().get();
		XListView lv = (XListView) cities.findViewById(R.id.country_lvcountry);
		// More than two items means city rows have arrived beyond the header and footer.
		TestSupport.await(() -> lv.getAdapter().getCount() > 2);
		// The raw position counts the header as 0, so 1 is the first city and 2 is the second.
		lv.performItemClick(null, position, 0);
		// The list answers with result code 100, and that code and Intent are passed back to the
		// login screen as its activity result.
		assertEquals(100, shadowOf(cities).getResultCode());
		Intent data = shadowOf(cities).getResultIntent();
		shadowOf(a).receiveResult(request.intent, 100, data);
		return data;
	}

	@Test
	public void startShowsSavedAccountHintAndPage() throws Exception {
		// Values are keyed per city: the account and encrypted password stored under the name 深圳
		// appear because the saved city is 深圳.
		PrefsUtils.putString("city_name", "深圳");
		PrefsUtils.putString("city_id", "2");
		PrefsUtils.putString("user_name深圳", "600123456");
		PrefsUtils.putString("password深圳", CryptoUtils.encrypt("sz2016"));
		a = start(LoginActivity.class);
		assertEquals("深圳", text(a, R.id.login_city));
		assertEquals("600123456", text(a, R.id.login_name));
		assertEquals("sz2016", text(a, R.id.login_pwd));
		assertEquals("请输入电脑号", ((TextView) a.findViewById(R.id.login_name)).getHint().toString());
		WebView wv = (WebView) a.findViewById(R.id.webview);
		// The login screen also loads a bundled asset page and registers a JsBridge under the name
		// Android.
		assertEquals("file:///android_asset/index.html", shadowOf(wv).getLastLoadedUrl());
		assertTrue(shadowOf(wv).getJavascriptInterface("Android") instanceof JsBridge);
	}

	@Test
	public void newerVersionOffersUpgradeDownloadAndIgnore() {
		a = start(LoginActivity.class);
		// versionResponse is set once the version reply has been handled, and the dialog is
		// checked only after that.
		TestSupport.await(() -> a.versionResponse != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertTrue(((TextView) d.findViewById(R.id.upgrade_msg_tv)).getText().toString().contains("新增城市登录表单"));
		// The sure button queues a DownloadManager request for the server's app URL plus the
		// versioned file name.
		d.findViewById(R.id.sure_btn).performClick();
		DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(a.versionResponse.getAppUrl() + "/official/北京查社保_2.0.apk",
				shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
		// Ignoring stores ignore_upgrade followed by the version, here 2.0, so a second
		// LoginActivity shows no new dialog once its check completes.
		d.findViewById(R.id.ignore_btn).performClick();
		assertFalse(d.isShowing());
		assertTrue(PrefsUtils.getBoolean("ignore_upgrade2.0", false));
		int shown = ShadowDialog.getShownDialogs().size();
		LoginActivity b = start(LoginActivity.class);
		TestSupport.await(() -> b.versionResponse != null);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void versionCompareAndMandatoryUpgrade() {
		// Versions compare part by part as numbers. 1.10 beats 1.9 because 10 > 9, and 1.0.1 beats
		// 1.0 through its third part. Equal or lower versions are not newer.
		assertTrue(CheckVersionTask.isNewer("2.0", "1.0"));
		assertTrue(CheckVersionTask.isNewer("1.10", "1.9"));
		assertTrue(CheckVersionTask.isNewer("1.0.1", "1.0"));
		assertFalse(CheckVersionTask.isNewer("1.0", "1.0"));
		assertFalse(CheckVersionTask.isNewer("0.9", "1.0"));
		PrefsUtils.putBoolean("ignore_upgrade2.0", true); // the server's own (not mandatory) reply shows nothing
		a = start(LoginActivity.class);
		// Setting the reply by hand with isMandatory 1 and calling showUpgradeDialog directly
		// tests the mandatory form: no ignore or cancel button, and the dialog cannot be
		// cancelled.
		a.versionResponse = new Gson().fromJson("{success:true,versionNo:'3.0',appUrl:'u',descriptions:'d',isMandatory:1}",
				CheckVersionResponse.class);
		a.showUpgradeDialog();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, d.findViewById(R.id.ignore_btn).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.cancle_btn).getVisibility());
		assertFalse(shadowOf(d).isCancelable());
	}

	@Test
	public void fastLoginAsksAgreementThenOpensResult() throws Exception {
		a = start(LoginActivity.class);
		// Position 2 of the city list is 深圳, and its id arrives in cityId as the string 2.
		pickCity(R.id.login_city, CitysActivity.class, 2);
		assertEquals("深圳", text(a, R.id.login_city));
		assertEquals("2", a.cityId);
		type(a, R.id.login_name, "600123456");
		type(a, R.id.login_pwd, "sz2016");
		a.findViewById(R.id.loginBtn).performClick();
		// With no consent stored, the first login click shows the agreement. Refusing closes it
		// and stores nothing, and the next click shows it again.
		Dialog agreement = ShadowDialog.getLatestDialog();
		agreement.findViewById(R.id.not_agree_btn).performClick();
		assertFalse(agreement.isShowing());
		assertFalse(PrefsUtils.getBoolean("has_consent_agreement", false));
		a.findViewById(R.id.loginBtn).performClick();
		assertTrue(agreement.isShowing());
		agreement.findViewById(R.id.agree_btn).performClick();
		// Agreeing stores the consent and lets the login go on to open the result page.
		assertTrue(PrefsUtils.getBoolean("has_consent_agreement", false));
		TestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertTrue(next().getStringExtra("url").endsWith("/page?user=600123456"));
		// A successful login saves the city and the account under the city's name, with the
		// password readable only through CryptoUtils.decrypt.
		assertEquals("深圳", PrefsUtils.getString("city_name", ""));
		assertEquals("2", PrefsUtils.getString("city_id", ""));
		assertEquals("600123456", PrefsUtils.getString("user_name深圳", ""));
		assertEquals("sz2016", CryptoUtils.decrypt(PrefsUtils.getString("password深圳", "")));
		// A later wrong password gets the server's refusal message as a toast.
		type(a, R.id.login_pwd, "wrong");
		a.findViewById(R.id.loginBtn).performClick();
		TestSupport.await(() -> "账号或密码错误".equals(toast()));
	}

	@Test
	public void normalTabShowsCityFormAndOpensWhereItLeads() {
		a = start(LoginActivity.class);
		a.findViewById(R.id.normal_tv).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.normal_ll).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.fast_ll).getVisibility());
		pickCity(R.id.normal_city, NormalCitysActivity.class, 1);
		assertEquals("上海", text(a, R.id.normal_city));
		WebView wv = (WebView) a.findViewById(R.id.webview);
		// The normal tab writes an HTML form into the WebView through loadDataWithBaseURL, and the
		// regex pulls out the value of its action attribute.
		String page = shadowOf(wv).getLastLoadDataWithBaseURL().data;
		assertTrue(page.startsWith("<html><body><form") && page.endsWith("</body></html>") && page.contains("</form>"));
		String action = page.replaceAll("(?s).*action=\"([^\"]*)\".*", "$1");
		// Loading the form's target is intercepted and handed to WebActivity with the same URL.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, action));
		Intent web = next();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(action, web.getStringExtra("url"));
	}

	@Test
	public void linksNeedCityOpenItsPagesAndReportLabel() {
		a = start(LoginActivity.class);
		// Without a city, both register and retrieve password toast 请选择城市 (please choose a city)
		// and start nothing.
		a.findViewById(R.id.register_tv).performClick();
		assertEquals("请选择城市", toast());
		a.findViewById(R.id.normal_tv).performClick();
		a.findViewById(R.id.retrievepwd_tv).performClick();
		assertEquals("请选择城市", toast());
		assertEquals(null, next());
		a.findViewById(R.id.fast_tv).performClick();
		pickCity(R.id.login_city, CitysActivity.class, 1);
		// The count is read before the click so the app's report can be told apart from the test's
		// own polls.
		int before = reported("找回密码");
		a.findViewById(R.id.retrievepwd_tv).performClick();
		Intent web = next();
		assertEquals("找回密码北京", web.getStringExtra("title"));
		assertTrue(web.getStringExtra("url").endsWith("/retrievePwd?city=1"));
		int[] polls = { 0 };
		// Each poll adds one report itself, so poll n expects before + n + 1, the 1 being the
		// app's report. With before at 5, the first poll expects 7. polls is an array so the
		// lambda can change its count.
		TestSupport.await(() -> reported("找回密码") == before + ++polls[0] + 1); // and the app's one report
	}

	@Test
	public void shareLogoPhoneTestLabelAndExit() {
		a = start(LoginActivity.class);
		a.findViewById(R.id.share_tv).performClick();
		ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The share board offers four targets. Item 1 builds a chooser whose SEND text contains
		// the site link, and the logo opens that same link.
		assertEquals("QQ好友,微信好友,微信朋友圈,新浪微博", String.join(",", (CharSequence[]) board.getItems()));
		board.clickOnItem(1);
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.company.example"));
		a.findViewById(R.id.logo_img).performClick();
		assertEquals("http://www.company.example", next().getStringExtra("url"));
		a.findViewById(R.id.tel_tv).performClick();
		assertEquals(Intent.ACTION_DIAL, next().getAction());
		assertEquals("这是一个测试包", text(a, R.id.test_tv));
		a.findViewById(R.id.test_tv).performClick();
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		// Back first asks for confirmation. Only the positive button, with the main looper idled
		// to run what it posts, finishes the activity.
		a.onBackPressed();
		assertFalse(a.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void loginChecksInOrderAndHintFollowsCity() throws Exception {
		a = start(LoginActivity.class);
		TextView name = (TextView) a.findViewById(R.id.login_name);
		// Before a city is chosen, the name hint asks for a city first. The login click checks
		// city, then account, then password, and toasts the first one missing.
		assertEquals("请先选择城市", name.getHint().toString());
		a.findViewById(R.id.loginBtn).performClick();
		assertEquals("请选择城市", toast());
		type(a, R.id.login_city, "成都");
		a.findViewById(R.id.loginBtn).performClick();
		assertEquals("请输入账号", toast());
		type(a, R.id.login_name, "10012345");
		a.findViewById(R.id.loginBtn).performClick();
		assertEquals("请输入密码", toast());
		// The hint follows the city name alone, since every cityId here is 0. 深圳 and 南昌 ask for
		// the computer number, 成都 for the personal number, and 广州 for the ID number.
		String[][] hints = {{"深圳", "请输入电脑号"}, {"南昌", "请输入电脑号"}, {"成都", "请输入个人编号"}, {"广州", "请输入身份证号"}};
		for (String[] h : hints) {
			a.findViewById(R.id.login_city).performClick();
			Intent data = new Intent().putExtra("city", h[0]).putExtra("cityId", "0");
			// Each click starts the city list again, and its Intent is answered with code 100 as
			// the list itself would answer.
			shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 100, data);
			assertEquals(h[1], name.getHint().toString());
		}
		String secret = CryptoUtils.encrypt("sz2016");
		// The encrypted text must differ from the plain one, contain no line break and decrypt
		// back to the plain text.
		assertNotEquals("sz2016", secret);
		assertFalse(secret.contains("\n"));
		assertEquals("sz2016", CryptoUtils.decrypt(secret));
	}
}
