/*
 * Logs an analytics event on click, then starts a new ListenCardFragment built from the header
 * holder page's activity and host.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.View;

import com.analytics.agent.StatisticsAgent;

final class SubscriptionClickListener implements View.OnClickListener {
	final MyMusicHeaderHolder holder;
	
	SubscriptionClickListener(MyMusicHeaderHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public final void onClick(View view) {
		StatisticsAgent.onEvent(holder.page.activity, "wdyy_ktby_pv");
		final ListenCardFragment fragment = new ListenCardFragment(holder.page.activity, holder.page.host);
		this.holder.page.startPage(fragment);
	}
}
