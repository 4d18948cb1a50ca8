package com.lorvato.ss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Starts the app under Robolectric, its host here: the stand-in server first, then the launcher
 * activity (or the one named by -Dactivity=class), and prints the texts the screen shows.
 * Not a test: run it by name, as the README says. The app declares no Application class of its
 * own, so it runs with the plain one, not the tests'.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer.ensureStarted();
		Context context = RuntimeEnvironment.getApplication();
		String name = System.getProperty("activity", "");
		if (name.isEmpty()) {
			name = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
					.getComponent().getClassName();
		}
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class))
				.setup().get();
		// Lets the replies the screen asked for at start arrive.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		System.out.println("== " + name + " (server " + System.getProperty("ss.server.host") + ")");
		print(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView());
		}
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && (((TextView) view).length() > 0 || ((TextView) view).getHint() != null)) {
			TextView text = (TextView) view;
			String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
			String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
			System.out.println(view.getClass().getSimpleName() + " " + id + ": " + shown);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
