/*
 * Runs a doctor home page with a four-tab bottom bar, where each tab is a RelativeLayout holding
 * an icon and a label. A tap on a tab swaps the content area by calling setContainerView with that
 * tab's name and activity class. initView looks up the twelve tab views, loads the first tab and
 * routes clicks to onClick. onClick repaints every tab as unselected through initViewState, then
 * highlights only the tapped one. Back presses use a two-press exit: the first press sets isQuit
 * and a Timer task clears it after two seconds, and a second press inside that window ends the
 * process.
 */
package com.lorvato.ss.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DoctorHomePageActivity extends AbstractTabHost {

    /**
     * Each name is passed to setContainerView together with its content class; tabs 1 to 4 use
     * names 0 to 3 in that order.
     */
    protected static final String CONTENT_ACTIVITY_NAME_0 = "HomeActivity";

    protected static final String CONTENT_ACTIVITY_NAME_1 = "DynamicActivity";

    protected static final String CONTENT_ACTIVITY_NAME_2 = "MyMessageActivity";

    protected static final String CONTENT_ACTIVITY_NAME_3 = "IndividualActivity";

    protected int displayWidth;
    protected int displayHeight;

    protected ArrayList<String> data = null;
    /**
     * Read only in dispatchKeyEvent: while it is null, back key events take the two-press exit
     * path instead of the default handling.
     */
    protected RelativeLayout homepage = null;

    protected RelativeLayout home_page_1;
    protected ImageView imageView1;
    protected TextView textView1;
    protected RelativeLayout home_page_2;
    protected ImageView imageView2;
    protected TextView textView2;
    protected RelativeLayout home_page_3;
    protected ImageView imageView3;
    protected TextView textView3;
    protected RelativeLayout home_page_4;
    protected ImageView imageView4;
    protected TextView textView4;

    /**
     * Written by the Timer thread and read on the UI thread, so volatile makes the two-second
     * reset visible to the next back press.
     */
    volatile boolean isQuit = false;

    /**
     * One Timer thread serves this activity; onDestroy cancels it, which also drops any reset task
     * still pending.
     */
    Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so its views already exist while the base
        // class's onCreate runs.
        setContentView(R.layout.activity_homepage);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    /**
     * 初始化定义界面元素
     */
    protected void initView() {

        home_page_1 = (RelativeLayout) findViewById(R.id.home_page_1);
        home_page_2 = (RelativeLayout) findViewById(R.id.home_page_2);
        home_page_3 = (RelativeLayout) findViewById(R.id.home_page_3);
        home_page_4 = (RelativeLayout) findViewById(R.id.home_page_4);

        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        imageView4 = (ImageView) findViewById(R.id.imageView4);

        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
        textView4 = (TextView) findViewById(R.id.textView4);
        // 进行页面的初始化
        setContainerView(CONTENT_ACTIVITY_NAME_0, HomeActivity.class);
        // All four tabs are painted unselected first, and then tab 1 is painted selected to match
        // the HomeActivity content just loaded.
        initViewState();
        home_page_1.setBackgroundResource(R.anim.home1);
        imageView1.setImageResource(R.drawable.tab_home_selected);
        textView1.setTextColor(Color.WHITE);
        // 设置按钮:
        home_page_1.setOnClickListener(this);
        home_page_2.setOnClickListener(this);
        home_page_3.setOnClickListener(this);
        home_page_4.setOnClickListener(this);
        // 底导航文本:
        textView1.setText("首页");
        textView2.setText("我的动态");
        textView3.setText("我的消息");
        textView4.setText("个人中心");
    }

    /**
     * Gives all four tabs the unselected look: the line_01 background, the plain icon and gray
     * text rgb(201, 201, 201). Callers then restyle the single selected tab with white text.
     */
    protected void initViewState() {
        // 设置底部图标背景:
        home_page_1.setBackgroundResource(R.drawable.line_01);
        home_page_2.setBackgroundResource(R.drawable.line_01);
        home_page_3.setBackgroundResource(R.drawable.line_01);
        home_page_4.setBackgroundResource(R.drawable.line_01);
        // 设置底导航图标:
        imageView1.setImageResource(R.drawable.tab_home);
        imageView2.setImageResource(R.drawable.tab_adverse_reactions);
        imageView3.setImageResource(R.drawable.tab_news);
        imageView4.setImageResource(R.drawable.tab_personal);

        // 设置底导航文本颜色
        textView1.setTextColor(Color.rgb(201, 201, 201));
        textView2.setTextColor(Color.rgb(201, 201, 201));
        textView3.setTextColor(Color.rgb(201, 201, 201));
        textView4.setTextColor(Color.rgb(201, 201, 201));
    }

    @Override
    public void onClick(View v) {
        initViewState();
        // The highlight background goes on the clicked view itself, before the id is checked.
        v.setBackgroundResource(R.anim.home1);
        // Example: tapping home_page_3 leaves tabs 1, 2 and 4 gray, shows tab_news_selected with
        // white text and loads MyMessageActivity under CONTENT_ACTIVITY_NAME_2.
        switch (v.getId()) {
        case R.id.home_page_1:
            imageView1.setImageResource(R.drawable.tab_home_selected);
            textView1.setTextColor(Color.WHITE);
            setContainerView(CONTENT_ACTIVITY_NAME_0, HomeActivity.class);
            break;
        case R.id.home_page_2:
            imageView2.setImageResource(R.drawable.tab_adverse_reactions_selected);
            textView2.setTextColor(Color.WHITE);
            setContainerView(CONTENT_ACTIVITY_NAME_1, DynamicActivity.class);
            break;
        case R.id.home_page_3:
            imageView3.setImageResource(R.drawable.tab_news_selected);
            textView3.setTextColor(Color.WHITE);
            setContainerView(CONTENT_ACTIVITY_NAME_2, MyMessageActivity.class);
            break;
        case R.id.home_page_4:
            imageView4.setImageResource(R.drawable.tab_personal_selected);
            textView4.setTextColor(Color.WHITE);
            setContainerView(CONTENT_ACTIVITY_NAME_3, IndividualActivity.class);
            break;
        }
    }

    @Override
    protected ViewGroup getContainer() {
        // Returns the layout that holds the tab content, looking it up again on each call.
        return (ViewGroup) findViewById(R.id.home_container_layout);
    }

    @Override
    protected void initRadioBtns() {
        initRadioBtn(R.id.home_page_1);
        initRadioBtn(R.id.home_page_2);
        initRadioBtn(R.id.home_page_3);
        initRadioBtn(R.id.home_page_4);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Stays true for every back key event while homepage is null, including ACTION_UP and
        // repeats, so all of them are consumed; only other events reach super.
        boolean result = true;
        // 如果点击了返回键并且当前的homepage对象为空:
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (homepage == null)) {
            // 2秒内再次按下返回键则退出程序
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                // Example: a press at 0 s sets isQuit and schedules a reset at 2 s. A press at 1.5
                // s finds it true and exits; a press at 3 s finds it false and starts over.
                if (!isQuit) {
                    isQuit = true;
                    Toast.makeText(getBaseContext(), "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            isQuit = false;
                        }
                    };
                    timer.schedule(task, 2000);
                } else {
                    // finish closes this screen, and System.exit then stops the whole process.
                    finish();
                    System.exit(0);
                }
            }
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    /**
     * Launches this screen from the given activity with an explicit intent that carries no extras.
     */
    public static void invoke(Activity act) {
        Intent intent = new Intent(act, DoctorHomePageActivity.class);
        act.startActivity(intent);
    }
}
