/*
 * Insert-city parameters; the constructor sets code so postData posts these fields to SERVER_HOST
 * plus /insertCity.
 */
package com.lorvato.ss.net.request;

import android.content.Context;

import com.lorvato.ss.net.AsyncHttp;

public class InsertCityRequest extends Request {

    public String name;//用户名
    public  String tag;
    public String city;
    public String phone;

    public InsertCityRequest(Context context) {
        code =  AsyncHttp.insertCity;
    }
}
