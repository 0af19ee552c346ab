package com.analytics.agent;

import android.content.Context;

/**
 * Stand-in for the helper class of the outside analytics SDK (see StatisticsAgent): an action is
 * an event.
 */
public final class AgentUtils {
	public static void action(Context context, String eventId) {
		StatisticsAgent.onEvent(context, eventId);
	}
}
