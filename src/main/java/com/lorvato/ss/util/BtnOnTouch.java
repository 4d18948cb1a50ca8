/*
 * Touch listeners give press feedback by swapping a view's background or image on ACTION_DOWN and
 * restoring it on ACTION_UP. Each one returns false, so the touch is not consumed and click
 * handling on the same view still runs. The two static fields are shared instances that hold no
 * per-view state, so one instance can be attached to many views. The two factories capture the
 * normal and pressed image resource ids for the views they are set on.
 */
package com.lorvato.ss.util;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lorvato.ss.view.R;

/**
 * 按钮点击监听效果 封装类
 *
 */
public class BtnOnTouch {

    // 背景图片虚表变色
    public static View.OnTouchListener onTouchBg = new View.OnTouchListener() {

        @SuppressWarnings("deprecation")
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Other actions, such as moves, leave the pressed background in place.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setBackgroundResource(R.anim.btn_bg_click);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Restores the normal background drawable on release.
                v.setBackgroundResource(R.anim.btn_bg);
            }

            return false;
        }
    };

    // LinearLayout背景虚表变色
    public static View.OnTouchListener onTouchLinBg = new View.OnTouchListener() {

        @SuppressWarnings("deprecation")
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The pressed state is a flat light gray color; release sets the linearlayout
                // drawable back.
                v.setBackgroundColor(Color.rgb(242, 242, 242));
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setBackgroundResource(R.anim.linearlayout);
            }

            return false;
        }
    };

    /**
     * ImageButton 按钮监听效果
     *
     * @param id 默认图片
     * @param idClick 点击时的图片
     */
    public static View.OnTouchListener getOntouchByImageBtn(final int id,
                                                       final int idClick) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The cast requires this listener to be set only on an ImageButton.
                ImageButton ib = (ImageButton) v;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // idClick shows while pressed, and id is restored after release.
                    ib.setImageResource(idClick);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ib.setImageResource(id);
                }
                return false;
            }
        };
    }

    public static View.OnTouchListener getOntouchByImageView(final int id,
                                                        final int idClick) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Accepts any ImageView, ImageButton included, since ImageButton extends
                // ImageView.
                ImageView ib = (ImageView) v;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ib.setImageResource(idClick);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ib.setImageResource(id);
                }
                return false;
            }
        };
    }
}
