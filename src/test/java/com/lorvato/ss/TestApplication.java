package com.lorvato.ss;

import android.app.Application;

import stubserver.StubServer;

/**
 * The tests' application (robolectric.properties): starts the stand-in server before any test
 * loads AsyncHttp, whose SERVER_HOST is read once from the setting the server sets.
 */
public class TestApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		StubServer.ensureStarted();
	}
}
