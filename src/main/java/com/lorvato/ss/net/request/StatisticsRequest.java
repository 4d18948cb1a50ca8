/*
 * Builds a click-statistics request: code is "/statistics" and label carries the text.
 */
package com.lorvato.ss.net.request;

import android.content.Context;

/**
 * 点击统计请求参数：label 是被点的链接文字
 */
public class StatisticsRequest extends Request {

    public String label;

    public StatisticsRequest(Context context) {
        code = "/statistics";
    }
}
