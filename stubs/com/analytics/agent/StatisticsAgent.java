package com.analytics.agent;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the outside analytics SDK (usage statistics agent) that the app calls under
 * com.analytics.agent.StatisticsAgent (also imported as com.stats.agent / com.statistics.agent).
 * The SDK can't be had; this records nothing remotely: it only writes each call to the log.
 */
public final class StatisticsAgent {
	private static final String TAG = "StatisticsAgent";

	public static void init() {
		Log.d(TAG, "init");
	}

	public static void init(Context context) {
		Log.d(TAG, "init " + context);
	}

	public static void reportStartup(Context context) {
		Log.d(TAG, "startup");
	}

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context);
	}

	public static void onPause() {
		Log.d(TAG, "pause");
	}

	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, "event " + eventId);
	}

	public static void trackEvent(Context context, String eventId) {
		onEvent(context, eventId);
	}

	public static void recordEvent(Context context, String eventId) {
		onEvent(context, eventId);
	}
}
