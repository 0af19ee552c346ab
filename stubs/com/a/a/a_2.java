package com.a.a;

import android.content.Context;

import com.analytics.agent.StatisticsAgent;

/**
 * Stand-in for an obfuscated class of the outside analytics SDK: a(context, eventId) records an
 * event, handed on to the analytics stand-in.
 */
public final class a_2 {
	public static void a(Context context, String eventId) {
		StatisticsAgent.onEvent(context, eventId);
	}
}
