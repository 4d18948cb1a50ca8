package com.lorvato.ss.net.request;

/**
 * <p/>
 * Function: 请求参数基类，所有请求参数都必须继承改基类
 */
public class Request {

    public String code;

}
