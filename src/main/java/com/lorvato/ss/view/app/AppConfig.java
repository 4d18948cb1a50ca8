/*
 * Exposes the server address from AsyncHttp as a configuration constant.
 */
package com.lorvato.ss.view.app;

import com.lorvato.ss.net.AsyncHttp;

public class AppConfig {

	/** 应用所连的服务器地址；不含 "wap" 的是测试包 */
	public static final String baseUrl = AsyncHttp.SERVER_HOST;
}
