package com.lorvato.ss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Starts the app under Robolectric, its host here: the stand-in server first, then the launcher
 * activity (or the one named by -Dactivity=class), and prints the texts the screen shows.
 * Not a test: run it by name, as the README says. The app declares no Application class of its
 * own, so it runs with the plain one, not the tests'.
 */
@RunWith(StartApp.Host.class)
@Config(application = Application.class, sdk = {33, 35})
public class StartApp {

	/**
	 * Opens the screen at SDK 35, or at 33 for a tab host: ActivityGroup's LocalActivityManager
	 * fails under Robolectric at 35 and works at 33.
	 */
	public static class Host extends RobolectricTestRunner {

		public Host(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected List<FrameworkMethod> getChildren() {
			String name = System.getProperty("activity", "");
			int sdk = 35;
			try {
				if (!name.isEmpty() && ActivityGroup.class.isAssignableFrom(
						Class.forName(name, false, StartApp.class.getClassLoader()))) {
					sdk = 33;
				}
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException("no activity " + name, e);
			}
			List<FrameworkMethod> methods = new ArrayList<FrameworkMethod>();
			for (FrameworkMethod method : super.getChildren()) {
				if (((RobolectricFrameworkMethod) method).getSdk().getApiLevel() == sdk) {
					methods.add(method);
				}
			}
			return methods;
		}
	}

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
