/*
 * User lookup parameters; code set to getUserInfo routes postData to SERVER_HOST plus /getUserInfo
 * with these fields.
 */
package com.lorvato.ss.net.request;

import android.content.Context;

import com.lorvato.ss.net.AsyncHttp;

/**
 * <p/>
 * Function: 用户查询请求参数
 */
public class UserRequest extends Request {

    public String username;

	public String userId;
	public String password;

    public UserRequest(Context context) {
        code =  AsyncHttp.getUserInfo;
    }
}
