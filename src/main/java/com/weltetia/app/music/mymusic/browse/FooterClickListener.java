/*
 * Handles taps on the footer row of MyMusicPage's list by logging the tap, recording a statistics
 * event and opening the create-playlist dialog through DialogFactory.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.View;

import com.analytics.agent.StatisticsAgent;
import com.weltetia.app.music.dialogs.DialogFactory;
import com.weltetia.app.music.lib.util.Logger;

final class FooterClickListener implements android.view.View.OnClickListener {

	final MyMusicPage page;

	FooterClickListener(MyMusicPage mymusicpage) {
		super();
		page = mymusicpage;
	}

	@Override
	public final void onClick(View view) {
		Logger.info("MyMusicPage", "ONClick footView");
		StatisticsAgent.onEvent(page.context, "wdyy_xjgd_pv");
		DialogFactory.showCreatePlaylistDialog(page.activity, true);
	}
}
