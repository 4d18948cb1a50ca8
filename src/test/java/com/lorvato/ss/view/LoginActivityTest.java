/*
 * Covers the LoginActivity in the view package. A full form posts a login, and on success the
 * fields are stored and the returned page opens. A server refusal shows its message, and a blank
 * field stops the request with a toast. The call, logo and share links each build their Intents.
 */
package com.lorvato.ss.view;

import static com.lorvato.ss.TestSupport.text;
import static com.lorvato.ss.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.lorvato.ss.TestSupport;
import com.lorvato.ss.data.Constant;
import com.lorvato.ss.net.response.UserLoginResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() {
		// Clears the static city so one test's choice does not leak into the next.
		Constant.city = null;
	}

	private static LoginActivity login(String name, String pwd, String city) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.<EditText>findViewById(R.id.login_name).setText(name);
		a.<EditText>findViewById(R.id.login_pwd).setText(pwd);
		a.<EditText>findViewById(R.id.login_city).setText(city);
		// The fields are filled after setup so the click reads exactly these values. Returning the
		// activity lets callers wait on it.
		a.findViewById(R.id.loginBtn).performClick();
		return a;
	}

	@Test
	public void successSavesTheFieldsAndOpensTheReturnedPage() {
		LoginActivity a = login("110101199001011234", "123456", "北京");
		assertEquals(UserLoginResponse.class, a.getReponseClass());
		// Finishing signals that the reply was handled, so the toast and started Intent are read
		// only after it.
		TestSupport.await(a::isFinishing);
		assertEquals("登录成功", toast());
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// The page URL carries the account typed into the name field.
		assertTrue(web.getStringExtra("url").endsWith("/page?user=110101199001011234"));
		// the password is neither logged nor stored as typed
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg.contains("123456"));
		}
		// The default passed to getString is the typed password. This also passes when nothing is
		// stored under pwd, and fails only when the stored value contains the typed text.
		assertFalse(a.getSharedPreferences("pwd", 0).getString("pwd", "123456").contains("123456"));

		// A second, fresh activity must fill all three fields from what the first saved, with the
		// password shown as typed.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("110101199001011234", text(again, R.id.login_name));
		assertEquals("123456", text(again, R.id.login_pwd));
		assertEquals("北京", text(again, R.id.login_city));
	}

	@Test
	public void failureShowsTheServerMessage() {
		LoginActivity a = login("110101199001011234", "wrong", "北京");
		TestSupport.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("账号或密码错误", toast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void aBlankFieldShowsItsToastAndSendsNothing() throws InterruptedException {
		String[][] cases = { { " ", "1", "北京", "请输入账号..." }, { "1", "", "北京", "请输入密码..." },
				{ "1", "1", "", "请选择城市..." } };
		for (String[] c : cases) {
			login(c[0], c[1], c[2]);
			// The sleep and the main looper idle give a toast posted later a chance to appear
			// before it is read.
			Thread.sleep(200);
			ShadowLooper.idleMainLooper();
			assertEquals(c[3], toast());
			assertNull(ShadowDialog.getLatestDialog()); // no request started
		}
	}

	@Test
	public void linksDialOpenTheSiteAndShare() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.lxkf_tv).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000000", call.getDataString());

		a.findViewById(R.id.xfslogo_img).performClick();
		Intent site = shadowOf(a).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), site.getComponent().getClassName());
		assertEquals("http://www.vendor.example", site.getStringExtra("url"));
		assertEquals("示例公司官方网站", site.getStringExtra("title"));

		a.findViewById(R.id.fxrj_tv).performClick();
		AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the share board starts a chooser, and the SEND Intent the app built travels as
		// its EXTRA_INTENT.
		shadowOf(board).clickOnItem(0);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("随时随地查社保，你的社保断缴了吗？ http://wap.vendor.example/qss/ss.apk",
				send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("北京查社保", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
