/*
 * Logs its own analytics event on click, then opens a new MyJDPage on the header holder's page,
 * built from that page's activity and host, with null as the second argument.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.View;

import com.analytics.agent.StatisticsAgent;
import com.weltetia.app.music.myjd.MyJDPage;

final class MyJdClickListener implements View.OnClickListener {
	final MyMusicHeaderHolder holder;

	MyJdClickListener(MyMusicHeaderHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		StatisticsAgent.onEvent(holder.page.activity, "wdjd_sy_pv");
		this.holder.page.openPage(new MyJDPage(this.holder.page.activity,
				this.holder.page.host), null);
	}
}
