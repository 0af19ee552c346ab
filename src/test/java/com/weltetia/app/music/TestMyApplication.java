package com.weltetia.app.music;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The app's application under test (robolectric.properties names it). After each test it waits
 * until the app's requests and background tasks have ended: their pool outlives the test, and a
 * task that reaches the app's content provider between two tests binds it to the finished test's
 * application, so that the next test reads and writes that test's database.
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {
	@Override
	public void beforeTest(Method method) {
	}

	@Override
	public void prepareTest(Object test) {
	}

	@Override
	public void afterTest(Method method) {
		AppBoot.waitFor("the test's requests and background tasks to end", 0, () -> !AppBoot.working());
	}
}
