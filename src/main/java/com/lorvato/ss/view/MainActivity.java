/*
 * Runs a test screen that chains two network calls on background threads. The button starts
 * SendHttpLoginBjThread with fixed form fields and loginHandler. loginHandler reads cookies from
 * the message bundle's "result" key and, if they are non-empty, starts SendHttpGetInfoBjThread
 * with them. getHospitalInfoHandler parses the returned text into a PointHospital through
 * AKeyCSSBj, serializes it to JSON and shows it in a toast. Back presses use a two-press exit
 * inside a two-second window.
 */
package com.lorvato.ss.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lorvato.ss.util.CustomProgressDialog;
import com.lorvato.ss.util.GsonUtil;
import com.lorvato.ss.util.httpbj.AKeyCSSBj;
import com.lorvato.ss.util.httpbj.SendHttpGetInfoBjThread;
import com.lorvato.ss.util.httpbj.SendHttpLoginBjThread;
import com.lorvato.ss.vo.PointHospital;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MainActivity extends BaseActivity {

    private Context context;
    private Button testBtn;

    private Handler handler = new Handler();

    private CustomProgressDialog pdLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        // The dialog is created here but is never shown anywhere in this class.
        pdLoading = CustomProgressDialog.createDialog(this);
        initById();

    }

    private void initById(){
        initTitle(context, "张三 社保明细");
        testBtn = (Button) findViewById(R.id.testBtn);
        testBtn.setOnClickListener(new OnClickTestBtn());
    }

    /**    统一调用接口 **/
    public static void invoke(Activity act){
        Intent intent = new Intent(act,MainActivity.class);
        act.startActivity(intent);
    }

    private class OnClickTestBtn implements View.OnClickListener{


        @Override
        public void onClick(View arg0) {
            /**北京金保登陆测试**/
            testBtn.setText("正在登录...");
            ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("username", "110101190001010000"));
            nvps.add(new BasicNameValuePair("password", "110101190001010000"));
            nvps.add(new BasicNameValuePair("rembstatus", "1"));
            // The thread receives loginHandler so it can pass its result back to the thread that
            // created that handler.
            Thread sendHttpLoginBjThread = new SendHttpLoginBjThread(loginHandler, nvps);
            sendHttpLoginBjThread.start();
        }
    }

    /**
     * The handler is created while the activity is built on the main thread, so handleMessage runs
     * there and may update testBtn.
     */
    private Handler loginHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            testBtn.setText("登录测试");
            Bundle data = msg.getData();
            String cookies = data.getString("result");//获取cookies
            Toast.makeText(context, "登录成功！获取cookies："+cookies, Toast.LENGTH_LONG).show();
            /**请求定点医院信息**/
            if(cookies!=null && !"".equals(cookies)){
                testBtn.setText("正在获取定点医院信息...");
                Thread sendHttpGetInfoBjThread = new SendHttpGetInfoBjThread(getHospitalInfoHandler,
                        "http://www.bjrbj.gov.cn/csibiz/mobile/customer/user/hospitalInfo", cookies);
                sendHttpGetInfoBjThread.start();
            }
        }
    };

    private Handler getHospitalInfoHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            testBtn.setText("登录测试");
            Bundle data = msg.getData();
            String hospitalInfo = data.getString("result");
            // The parsed PointHospital is serialized by GsonUtil, and the resulting JSON is the
            // only thing shown.
            PointHospital pointHospital = new AKeyCSSBj().getPointHospital(hospitalInfo);
            String json = GsonUtil.Serialize(pointHospital);
            Toast.makeText(context, ""+json, Toast.LENGTH_LONG).show();
        }
    };


    boolean isQuit = false;
    Timer timer = new Timer();
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                // Example: a press at 0 s sets isQuit and schedules a reset at 2 s; a press before
                // 2 s exits, a later one starts over.
                if(!isQuit){
                    isQuit = true;
                    Toast.makeText(getBaseContext(), R.string.dispatch_key_event, Toast.LENGTH_SHORT).show();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            isQuit = false;
                        }
                    };
                    timer.schedule(task, 2000);
                }else{
                    finish();
                    System.exit(0);
                }
            }
        }else{
            // Only non-back keys reach super; every back event returns true and is consumed.
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }
}
