/*
 * Tests MainActivity's test button, which logs in and then shows the designated hospitals as JSON
 * in a toast. It also checks that a refused login makes no second request. For that case the
 * private login handler is reached by reflection and handed straight to a SendHttpLoginBjThread.
 */
package com.lorvato.ss.view;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.widget.Button;

import com.google.gson.Gson;
import com.lorvato.ss.TestSupport;
import com.lorvato.ss.util.httpbj.SendHttpLoginBjThread;
import com.lorvato.ss.vo.PointHospital;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;
	private Button testBtn;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		testBtn = (Button) activity.findViewById(R.id.testBtn);
	}

	@Test
	public void testButtonShowsTheDesignatedHospitals() {
		testBtn.performClick();
		// The label switches to a busy text while the request runs and returns to 登录测试 once done.
		assertEquals("正在登录...", testBtn.getText().toString());
		// The toast beginning with "{" is the PointHospital as JSON. The other toast is the login
		// message, hence the count of 2.
		TestSupport.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("{"));
		PointHospital shown = new Gson().fromJson(ShadowToast.getTextOfLatestToast(), PointHospital.class);
		assertEquals("张三", shown.name);
		assertEquals(3, shown.hospitals.size());
		assertEquals("西城区中医医院", shown.hospitals.get(1).name);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("登录测试", testBtn.getText().toString());
	}

	@Test
	public void refusedLoginMakesNoSecondRequest() throws Exception {
		// loginHandler is private, so reflection opens it to give the thread the activity's own
		// Handler.
		Field field = MainActivity.class.getDeclaredField("loginHandler");
		field.setAccessible(true);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("username", "110101190001010000"));
		nvps.add(new BasicNameValuePair("password", "wrong"));
		new SendHttpLoginBjThread((Handler) field.get(activity), nvps).start();
		TestSupport.await(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("登录成功！获取cookies：", ShadowToast.getTextOfLatestToast());
		// Letting a further second pass shows no hospital request followed, because the toast
		// count stays 1.
		long end = System.currentTimeMillis() + 1000;
		TestSupport.await(() -> System.currentTimeMillis() > end);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("登录测试", testBtn.getText().toString());
	}
}
