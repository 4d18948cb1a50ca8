/*
 * Shows short toasts built from the custom_tost_view layout, with the message placed in its
 * tvTitleToast text view; showToast takes text and showToasts a string resource id.
 */
package com.lorvato.ss.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvato.ss.view.R;

public class CustomToast {

	Context context;

	public CustomToast(Context context) {
		this.context = context;
	}

	public static void showToast(Context context, String context_string) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout2 = inflater
				.inflate(R.layout.custom_tost_view, null);
		TextView tvTitle = (TextView) layout2.findViewById(R.id.tvTitleToast);
		tvTitle.setText(context_string);

		Toast t = new Toast(context);
		t.setDuration(Toast.LENGTH_SHORT);
		t.setView(layout2);
		t.show();
	}
	
	public static void showToasts(Context context, Integer context_id) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout2 = inflater
				.inflate(R.layout.custom_tost_view, null);
		TextView tvTitle = (TextView) layout2.findViewById(R.id.tvTitleToast);
		// The Integer unboxes to setText(int), so it is looked up as a string resource instead of
		// being shown as a number; a null id fails at unboxing.
		tvTitle.setText(context_id);

		Toast t = new Toast(context);
		t.setDuration(Toast.LENGTH_SHORT);
		t.setView(layout2);
		t.show();
	}
}
