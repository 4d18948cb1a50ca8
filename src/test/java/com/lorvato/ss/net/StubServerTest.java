package com.lorvato.ss.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.lorvato.ss.TestSupport;
import com.lorvato.ss.net.request.CitysRequest;
import com.lorvato.ss.net.request.InsertCityRequest;
import com.lorvato.ss.net.request.Request;
import com.lorvato.ss.net.request.StatisticsRequest;
import com.lorvato.ss.net.request.UserLoginRequest;
import com.lorvato.ss.net.response.CitysResponse;
import com.lorvato.ss.net.response.Response;
import com.lorvato.ss.net.response.UserLoginResponse;
import com.lorvato.ss.view.utils.CryptoUtils;
import com.lorvato.ss.vo.Citys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's requests through AsyncHttp to the stand-in server, and the rules of its answers. */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {

	public static class CountResponse extends Response {
		public int count;
	}

	private String base;

	@Before
	public void setUp() {
		base = System.getProperty("ss.server.host").replace("/gateway", "");
	}

	@Test
	public void getCityFiltersByType() {
		CitysRequest request = new CitysRequest(null);
		int all = ((CitysResponse) post(request, CitysResponse.class)).data.citys.size();
		int count = 0;
		for (String type : new String[] {"1", "2"}) {
			request.type = type;
			for (Citys c : ((CitysResponse) post(request, CitysResponse.class)).data.citys) {
				assertEquals(type.equals("2"), c.formHtml != null);
				assertTrue(c.registerUrl.startsWith(base + "/register?city=" + c.id));
				if (c.formHtml != null) {
					assertTrue(c.formHtml.contains("action=\"" + base + "/cityLogin\"")
							&& c.formHtml.contains("name=\"city\" value=\"" + c.id + "\""));
				}
				count++;
			}
		}
		assertTrue(all >= 12);
		assertEquals(all, count);
	}

	@Test
	public void insertCityNeedsNameCityAndPhone() throws Exception {
		InsertCityRequest request = new InsertCityRequest(null);
		request.name = "张三";
		request.city = "拉萨";
		Response refused = post(request, Response.class);
		assertFalse(refused.success);
		assertEquals("请输入电话", refused.error);
		request.phone = "13800000000";
		assertTrue(post(request, Response.class).success);
	}

	@Test
	public void loginTakesCityNameOrIdAndPlainOrEncryptedPassword() throws Exception {
		UserLoginRequest request = new UserLoginRequest(null);
		request.username = "600123456";
		request.password = "sz2016";
		request.city = "深圳";
		UserLoginResponse plain = (UserLoginResponse) post(request, UserLoginResponse.class);
		assertTrue(plain.success);
		assertEquals(base + "/page?user=600123456", plain.data.url);
		request.city = "2";
		request.password = CryptoUtils.encrypt("sz2016");
		assertTrue(post(request, UserLoginResponse.class).success);
		request.password = CryptoUtils.encrypt("wrong");
		UserLoginResponse wrong = (UserLoginResponse) post(request, UserLoginResponse.class);
		assertFalse(wrong.success);
		assertNull(wrong.data);
		assertFalse(wrong.error.isEmpty());
		request.password = "sz2016";
		request.city = "北京";
		assertFalse(post(request, UserLoginResponse.class).success);
	}

	@Test
	public void statisticsCountsEachLabel() {
		StatisticsRequest request = new StatisticsRequest(null);
		request.label = "注册" + System.nanoTime();
		assertEquals(1, ((CountResponse) post(request, CountResponse.class)).count);
		assertEquals(2, ((CountResponse) post(request, CountResponse.class)).count);
		request.label = "找回密码" + System.nanoTime();
		assertEquals(1, ((CountResponse) post(request, CountResponse.class)).count);
	}

	private Response post(Request request, Class<? extends Response> type) {
		Response[] reply = new Response[1];
		new AsyncHttp(RuntimeEnvironment.getApplication(), new AsyncHttp.AsyncHttpListener() {
			public void startListener() {
			}

			public void finishListener(Response response) {
				reply[0] = response;
			}

			public void failedListener(Throwable error) {
				throw new AssertionError(error);
			}

			public Class<? extends Response> getReponseClass() {
				return type;
			}
		}).postData(request);
		TestSupport.await(() -> reply[0] != null);
		return reply[0];
	}
}
