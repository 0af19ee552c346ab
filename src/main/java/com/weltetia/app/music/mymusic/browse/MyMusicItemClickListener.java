/*
 * Handles taps on My Music list rows in two passes over the same position. The first switch logs
 * an analytics event for positions 1 to 5, and the second navigates. Position 1 replaces the
 * current page with a LocalMusicTabPage, 2 starts a DownloadPage, and 5 opens a MyFavoritesPage
 * that is also passed as the second argument. Positions 3 and 4 log an event and then fall to the
 * default branch like any playlist row.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.ContentValues;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.analytics.agent.StatisticsAgent;
import com.weltetia.app.music.download.DownloadPage;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.myjd.MyFavoritesPage;

final class MyMusicItemClickListener implements AdapterView.OnItemClickListener {
	final MyMusicPage page;

	MyMusicItemClickListener(MyMusicPage musicPage) {
		this.page = musicPage;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		Logger.log("MyMusicPage", "position = " + position);
		switch (position) {
		case 1:
			StatisticsAgent.onEvent(page.context, "wdyy_qbgq_pv");
			break;
		case 2:
			// This case passes page.activity to the analytics call, while the other cases pass
			// page.context.
			StatisticsAgent.onEvent(page.activity, "wdyy_xzgq_pv");
			break;
		case 3:
			StatisticsAgent.onEvent(page.context, "wdyy_wdza_pv");
			break;
		case 4:
			StatisticsAgent.onEvent(page.context, "wdyy_zjbf_pv");
			break;
		case 5:
			StatisticsAgent.onEvent(page.context, "wdyy_ygyy_pv");
			break;
		}
		switch (position) {
		case 1:
			page.replacePage(new LocalMusicTabPage(page.activity, page.host));
			break;
		case 2:
			final DownloadPage downloadPage = new DownloadPage(
					page.activity, page.host);
			page.startPage(downloadPage);
			break;
		case 5:
			final MyFavoritesPage favoritesPage = new MyFavoritesPage(
					page.activity, page.host);
			page.openPage(favoritesPage, favoritesPage);
			break;
		// Position 6 is a no-op. Any other unlisted position, such as 0, 3, 4, or 7 and up, opens
		// that row's ContentValues, if it has any, as a playlist.
		case 6:
			break;
		default:
			final PlaylistDetailPage playlistpage = new PlaylistDetailPage(
					page.activity, page.host);
			// The row is read from the AdapterView's own adapter at the unadjusted position, not
			// from page.adapter.
			ContentValues item = ((ContentValues) ((Adapter) adapterView
					.getAdapter()).getItem(position));
			// With a null row the new page is created but never started.
			if (item == null) {
				break;
			}
			playlistpage.setPlaylist(item);
			page.startPage(playlistpage);
			break;
		}
	}
}
