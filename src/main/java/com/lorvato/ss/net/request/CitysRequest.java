/*
 * Builds the city-list request: code is set to AsyncHttp.getCity, and type picks which list.
 */
package com.lorvato.ss.net.request;

import android.content.Context;

import com.lorvato.ss.net.AsyncHttp;

/**
 * 城市列表请求参数：type "1" 快速登录的城市，"2" 普通登录的城市
 */
public class CitysRequest extends Request {

    public String type;

    public CitysRequest(Context context) {
        code = AsyncHttp.getCity;
    }
}
