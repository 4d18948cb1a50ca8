/*
 * Registration parameters; code set to userRegister routes postData to SERVER_HOST plus
 * /userRegister with these fields.
 */
package com.lorvato.ss.net.request;

import android.content.Context;

import com.lorvato.ss.net.AsyncHttp;

public class UserRegisterRequest extends Request {

	public String userName;
	public String realName;
	public String password;
	public String mobile;
	public String email;

	public UserRegisterRequest(Context context) {
		code =  AsyncHttp.userRegister;
	}
}
