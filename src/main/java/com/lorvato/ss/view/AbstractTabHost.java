/*
 * Hosts child activities inside one activity group and shows one of them at a time in a container
 * that the subclass supplies. onCreate asks the subclass to wire its buttons, with this class as
 * their click listener. setContainerView starts a child under a name when needed and puts that
 * child's window view into the container.
 */
package com.lorvato.ss.view;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class AbstractTabHost extends ActivityGroup implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initRadioBtn looks views up by id, so a subclass must set its layout before calling
		// super.onCreate, or the lookup returns null.
		initRadioBtns();
	}

	protected abstract void initRadioBtns();

	/**
	 * A missing id gives a null view, and the listener call then throws a NullPointerException.
	 */
	protected void initRadioBtn(int id) {
		View btn = findViewById(id);
		btn.setOnClickListener(this);
	}

	/**
	 * Each child start in setContainerView uses this intent, with FLAG_ACTIVITY_CLEAR_TOP added to
	 * it.
	 */
	protected Intent initIntent(Class<?> cls) {
		return new Intent(this, cls)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
	
	private LocalActivityManager localActivityManager;
	private ViewGroup container;

	/**
	 * The manager and the container are fetched on the first call and reused after that, so
	 * getContainer must return the same group every time.
	 */
	protected void setContainerView(String activityName, Class<?> activityClassTye) {
		
		if (localActivityManager == null) {
			localActivityManager = getLocalActivityManager();
		}
		
		if (container == null) {
			container = getContainer();
		}
		
		// Removing the previous child's view first leaves exactly one child visible.
		container.removeAllViews();
		
		Activity contentActivity = localActivityManager.getActivity(activityName);
		// Other children are started only when nothing is registered under their name yet, so they
		// keep their state when the user switches between them.
		if (contentActivity == null) {
			localActivityManager.startActivity(activityName,
					initIntent(activityClassTye));
		}
		// The child named "HomeActivity" is started again on every call, even right after the
		// start above.
		if ("HomeActivity".equals(activityName)) {
			localActivityManager.startActivity(activityName,
					initIntent(activityClassTye));
		}
		// Fills the container with the child's decor view, using MATCH_PARENT for both width and
		// height.
		container.addView(localActivityManager.getActivity(activityName)
				.getWindow().getDecorView(), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	protected abstract ViewGroup getContainer();
}
