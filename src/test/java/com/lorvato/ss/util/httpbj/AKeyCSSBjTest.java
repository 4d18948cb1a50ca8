package com.lorvato.ss.util.httpbj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorvato.ss.TestSupport;
import com.lorvato.ss.vo.PointHospital;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AKeyCSSBjTest {

	private static final String INFO = "http://www.bjrbj.gov.cn/csibiz/mobile/customer/user/hospitalInfo";

	@Test
	public void parsesThePersonAndEachHospital() {
		PointHospital p = new AKeyCSSBj().getPointHospital("<table id=\"person\"><tr><td>姓名</td><td>王五</td></tr>"
				+ "<tr><td>公民身份号码</td><td>110105</td></tr></table><table id=\"hospitals\"><tr><th>序号</th>"
				+ "<th>医院编码</th><th>医院名称</th><th>医院等级</th><th>所在区县</th></tr>"
				+ "<tr><td>1</td><td>A1</td><td>甲医院</td><td>三级</td><td>东城区</td></tr>"
				+ "<tr><td>2</td><td>B2</td><td>乙医院</td><td>一级</td><td>海淀区</td></tr></table>");
		assertEquals("王五", p.name);
		assertEquals("110105", p.idCard);
		assertEquals(2, p.hospitals.size());
		PointHospital.Hospital second = p.hospitals.get(1);
		assertEquals("B2 乙医院 一级 海淀区", second.code + " " + second.name + " " + second.level + " " + second.district);
	}

	@Test
	public void pagesWithNoHospitals() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("username", "110102198003030033"));
		nvps.add(new BasicNameValuePair("password", "bj123456"));
		String cookies = run(h -> new SendHttpLoginBjThread(h, nvps));
		assertTrue(cookies.startsWith("CSIBIZSESSIONID="));
		PointHospital none = new AKeyCSSBj().getPointHospital(run(h -> new SendHttpGetInfoBjThread(h, INFO, cookies)));
		assertEquals("李四", none.name);
		assertEquals(0, none.hospitals.size());
		// without a session the site answers no data
		PointHospital refused = new AKeyCSSBj().getPointHospital(run(h -> new SendHttpGetInfoBjThread(h, INFO, "")));
		assertNull(refused.name);
		assertEquals(0, refused.hospitals.size());
	}

	private static String run(Function<Handler, Thread> thread) {
		String[] result = new String[1];
		thread.apply(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				result[0] = msg.getData().getString("result");
			}
		}).start();
		TestSupport.await(() -> result[0] != null);
		return result[0];
	}
}
