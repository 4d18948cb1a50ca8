package com.lorvato.ss;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the host (robolectric.properties): at SDK 35 ActivityThread.performLaunchActivity
 * asks this hidden class about each activity LocalActivityManager starts, with the null system
 * context of Robolectric's ActivityThread. None of the app's activities is an SDK-sandbox activity.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false, minSdk = 34)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
