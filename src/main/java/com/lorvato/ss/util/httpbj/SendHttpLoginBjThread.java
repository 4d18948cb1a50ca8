/*
 * Logs in on a background thread by POSTing URL-encoded form pairs, then gathers the session
 * cookies from the response headers. They are joined into one Cookie-style string and sent to the
 * Handler.
 */
package com.lorvato.ss.util.httpbj;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 北京社保网登录：把表单值 POST 到登录地址，Handler 收到网站设置的会话 cookies（Bundle "result"，没有时为 ""）。
 */
public class SendHttpLoginBjThread extends Thread {

    public static final String LOGIN_URL = "http://www.bjrbj.gov.cn/csibiz/mobile/customer/user/login";

    private Handler handler;
    private List<NameValuePair> nvps;

    public SendHttpLoginBjThread(Handler handler, List<NameValuePair> nvps) {
        this.handler = handler;
        this.nvps = nvps;
    }

    @Override
    public void run() {
        StringBuilder cookies = new StringBuilder();
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair nvp : nvps) {
                // Pairs are joined with & and encoded as UTF-8; e.g. a=1 and b=x y give a=1&b=x+y.
                form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(nvp.getName(), "UTF-8"))
                        .append("=").append(URLEncoder.encode(nvp.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(LOGIN_URL).openConnection();
            // Redirects are not followed, so the Set-Cookie headers of the login response itself
            // are read.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Makes the request complete and the headers arrive before they are scanned.
            conn.getResponseCode();
            // Index 0 is the status line with a null key, so the scan starts at 1 and ends at the
            // first null key.
            for (int i = 1; conn.getHeaderFieldKey(i) != null; i++) {
                if ("Set-Cookie".equalsIgnoreCase(conn.getHeaderFieldKey(i))) {
                    // Keeps only name=value and drops attributes: s=1; Path=/ and k=v join to s=1;
                    // k=v.
                    String cookie = conn.getHeaderField(i).split(";")[0];
                    cookies.append(cookies.length() > 0 ? "; " : "").append(cookie);
                }
            }
            conn.disconnect();
        } catch (IOException e) {
            // A failure part-way drops cookies already found, so the Handler gets "".
            cookies.setLength(0);
        }
        sendResult(handler, cookies.toString());
    }

    /** 把结果放进 Message 的 Bundle（键 "result"），交给 Handler。 */
    static void sendResult(Handler handler, String result) {
        // obtainMessage takes a pooled Message already targeted at this handler.
        Message msg = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putString("result", result);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
