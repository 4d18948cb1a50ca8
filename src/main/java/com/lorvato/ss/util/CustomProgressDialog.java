/*
 * Loading dialog built with its own style and layout. createDialog sets the content view, which
 * setMessage needs in order to find the message view.
 */
package com.lorvato.ss.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.lorvato.ss.view.R;

/**
 * 加载中对话框：布局 custom_progressdialog_view，消息写在 id_tv_loadingmsg 里
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context,
                R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.custom_progressdialog_view);
        return dialog;
    }

    public CustomProgressDialog setMessage(String strMessage) {
        // On a dialog with no content view set, findViewById returns null and setText would fail.
        TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
        tvMsg.setText(strMessage);
        return this;
    }
}
