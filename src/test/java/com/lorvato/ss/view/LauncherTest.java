/*
 * Confirms that the app's launcher entry opens LoginActivity. The started screen must show the
 * name, password and city fields and the login button.
 */
package com.lorvato.ss.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorvato.ss.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherOpensTheLoginScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launch Intent is resolved from the package manifest, so this follows the declared
		// launcher activity rather than a class named in the test.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		// Starting from that same Intent mirrors a tap on the app icon.
		Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		assertTrue(login.findViewById(R.id.login_name).isShown());
		assertTrue(login.findViewById(R.id.login_pwd).isShown());
		assertTrue(login.findViewById(R.id.login_city).isShown());
		assertEquals("登录", TestSupport.text(login, R.id.loginBtn));
	}
}
