/*
 * Base for screens with a title bar: initTitle binds the title text and two image buttons, and the
 * back key closes the screen.
 */
package com.lorvato.ss.view;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvato.ss.util.BtnOnTouch;

public class BaseActivity extends Activity {

	protected Context context;

	protected ImageButton imgTitleBack;
	protected ImageButton imgTitleMenu;
	protected TextView tvTitleBar;

	/**
	 * Call this after setContentView, because it finds the title views by id. Both buttons start
	 * hidden with a pressed-image touch listener, so a subclass must show them and add its own
	 * click handlers.
	 */
	protected void initTitle(Context context, String title) {
		this.context = context;
		this.imgTitleBack = (ImageButton) findViewById(R.id.title_back);
		this.imgTitleMenu = (ImageButton) findViewById(R.id.title_back2);
		this.tvTitleBar = (TextView) findViewById(R.id.title_bar);

		// Joining the title to an empty string shows a null title as the text "null" instead of
		// failing.
		tvTitleBar.setText("" + title);
		imgTitleBack.setVisibility(View.INVISIBLE);
		imgTitleBack.setOnTouchListener(BtnOnTouch.getOntouchByImageBtn(
				R.drawable.arrow, R.drawable.arrow_0));
		imgTitleMenu.setVisibility(View.INVISIBLE);
		imgTitleMenu.setOnTouchListener(BtnOnTouch.getOntouchByImageBtn(
				R.drawable.icon_preserve, R.drawable.icon_preserve_click));
	}

	/**
	 * Closes the owning activity; subclasses attach it to the title back button.
	 */
	protected class OnClickBack implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a held back key closes the screen; repeated events go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
