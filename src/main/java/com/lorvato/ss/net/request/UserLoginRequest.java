/*
 * Login parameters; code is set to userLogin, so postData sends these fields to SERVER_HOST plus
 * /login.
 */
package com.lorvato.ss.net.request;

import android.content.Context;

import com.lorvato.ss.net.AsyncHttp;

/**
 * 用户登录请求参数
 */
public class UserLoginRequest extends Request {

    public String username;//用户名
    public  String password;
    public String city;

    public UserLoginRequest(Context context) {
        code =  AsyncHttp.userLogin;
    }
}
