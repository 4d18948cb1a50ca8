/*
 * Common reply fields success and error, which Gson fills for every Response subclass.
 */
package com.lorvato.ss.net.response;

/**
 * <p/>
 * Function: 返回结果基类，所有返回结果都必须继承该基类
 */
public class Response {

    public boolean success;
    public String error;

}
