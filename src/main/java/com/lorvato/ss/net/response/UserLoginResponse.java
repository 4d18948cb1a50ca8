/*
 * Login reply: Gson fills the nested data.url field alongside success and error.
 */
package com.lorvato.ss.net.response;

/**
 * 用户登录返回结果
 */
public class UserLoginResponse extends Response {
public Data data;
    public  class Data{
        public String url;
    }
}
