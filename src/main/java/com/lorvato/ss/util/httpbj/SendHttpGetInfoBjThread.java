/*
 * Fetches one page on a background thread with the given cookies and posts its text to a Handler.
 * It reuses SendHttpLoginBjThread.sendResult, so both threads report through the same "result"
 * key.
 */
package com.lorvato.ss.util.httpbj;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 带着登录得到的 cookies GET 北京社保网的页面，Handler 收到页面（Bundle "result"，失败时为 ""）。
 */
public class SendHttpGetInfoBjThread extends Thread {

    private Handler handler;
    private String url;
    private String cookies;

    public SendHttpGetInfoBjThread(Handler handler, String url, String cookies) {
        this.handler = handler;
        this.url = url;
        this.cookies = cookies;
    }

    @Override
    public void run() {
        String page = "";
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestProperty("Cookie", cookies);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream; the loop copies chunks of up to 4096 bytes until
            // then.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            // The body is always decoded as UTF-8, whatever charset the server declares.
            page = out.toString("UTF-8");
            conn.disconnect();
        } catch (IOException e) {
            // Any I/O failure, including an error status of 400 or above, which makes
            // getInputStream throw, reports an empty page.
            page = "";
        }
        SendHttpLoginBjThread.sendResult(handler, page);
    }
}
