/*
 * Lists playlists and, when one is tapped, passes its id and the songs given to setData to
 * DialogFactory.deleteTracks, along with a PageCloseRunnable. refresh builds the adapter, starts a
 * PlaylistLoadTask and registers a PlaylistTableObserver on the playlists URI, so later changes
 * reload the list; recycle unregisters that observer. setData must run before a tap, because
 * onItemClick reads songs and the load task reads playlist.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.ContentValues;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.dialogs.DialogFactory;
import com.weltetia.app.music.lib.util.BackgroundTask;
import com.weltetia.app.music.mymusic.media.PlaylistEntityTable;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;

import java.util.Vector;

public final class PlaylistPage extends MyPage implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private Vector songs;
	private DataChangeObserver observer;
	private BackgroundTask loadTask;
	/**
	 * The playlist named in setData; PlaylistLoadTask leaves the row with this name out of the
	 * list.
	 */
	ContentValues playlist;
	PlaylistAdapter adapter;
	private Button returnButton;
	private Button newPlaylistButton;
	private ListView listView;

	public PlaylistPage(MyActivity paramMyActivity, RootPage paramRootPage) {
		super(paramMyActivity, paramRootPage);
		hideTitleBar();
		setContentLayout(R.layout.activity_playlists);
	}

	public final void setData(Vector songs, ContentValues playlist) {
		this.songs = songs;
		this.playlist = playlist;
	}

	@Override
	public final void onPageLoad() {
	}

	@Override
	public final void onPageUnload() {
	}

	@Override
	public final void refresh() {
		this.returnButton = ((Button) findView(R.id.btn_1));
		this.newPlaylistButton = ((Button) findView(R.id.btn_2));
		this.listView = ((ListView) findView(R.id.listView_1));
		this.returnButton.setOnClickListener(this);
		this.newPlaylistButton.setOnClickListener(this);
		this.adapter = new PlaylistAdapter(this.activity);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this);
		reloadData();
		this.activity.getContentResolver().registerContentObserver(
				PlaylistEntityTable.playlistsUri, true,
				this.observer = new PlaylistTableObserver(this));
	}

	@Override
	public final void recycle() {
		if (this.observer != null) {
			this.activity.getContentResolver().unregisterContentObserver(
					this.observer);
		}
		super.recycle();
	}

	@Override
	public final void onEnter() {
	}

	public final void reloadData() {
		if (this.loadTask != null) {
			this.loadTask.cancel();
		}
		this.loadTask = new PlaylistLoadTask(this);
		this.loadTask.execute(new Void[] { null });
	}

	@Override
	public final void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.btn_1:
			host.goBack(false);
			break;
		case R.id.btn_2:
			DialogFactory.showCreatePlaylistDialog(activity, false);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onItemClick(AdapterView parentView, View view,
			int position, long id) {
		// The id comes from the adapter's current items at the tapped position, which already
		// exclude the rows PlaylistLoadTask removed.
		int playlistId = (((ContentValues) adapter.getItems().get(position))
				.getAsInteger("id")).intValue();
		DialogFactory.deleteTracks(activity, playlistId, songs,
				new PageCloseRunnable(this));
	}
}
