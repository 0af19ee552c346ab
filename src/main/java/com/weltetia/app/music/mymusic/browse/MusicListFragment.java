/*
 * Album list page. refresh wires the ListView to an AlbumListAdapter, starts AlbumLoadTask through
 * reloadAlbums and registers a MediaChangeObserver on the media URI, so later media changes reload
 * the list. Tapping an album opens a PlaylistDetailPage for that MusicKey, and a long press shows
 * a three-item menu handled by MenuItemClickListener. recycle unregisters the observer.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.lib.util.BackgroundTask;
import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.mymusic.media.MediaEntityTable;
import com.weltetia.app.music.mymusic.bean.MusicKey;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;

public final class MusicListFragment extends MyPage implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private DataChangeObserver observer;
	ListView listView;
	AlbumListAdapter albumAdapter;
	private BackgroundTask loadTask;

	public MusicListFragment(MyActivity paramMyActivity,
			RootPage paramRootPage) {
		super(paramMyActivity, paramRootPage);
		hideTitleBar();
		hideImage();
		setContentLayout(R.layout.disc_page);
	}

	final void reloadAlbums() {
		// Any earlier load is cancelled first, so loadTask always refers to the newest task
		// started here.
		if (this.loadTask != null)
			this.loadTask.cancel();
		this.loadTask = new AlbumLoadTask(this);
		this.loadTask.execute(new Void[] { null });
	}

	@Override
	public final void onPageLoad() {
	}

	@Override
	public final void onPageUnload() {
	}

	@Override
	public final void onEnter() {
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// The position is used directly as the adapter index; refresh adds no header view to this
		// list.
		MusicKey musicKey = (MusicKey) albumAdapter.getItem(paramInt);
		PlaylistDetailPage detailPage = new PlaylistDetailPage(
				this.activity, this.host);
		detailPage.setSource(musicKey);
		startPage(detailPage);
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		MusicKey musicKey = (MusicKey) albumAdapter.getItem(paramInt);
		DialogHelper dialogHelper = new DialogHelper();
		ListView dialogListView = (ListView) LayoutInflater
				.from(this.activity).inflate(R.layout.menu_list,
						null);
		// Three identical blank_key icons pair with the strings of local_menu_items, one per menu
		// row.
		dialogListView.setAdapter(new IconTextAdapter(this.activity,
			new int[] { R.drawable.blank_key, R.drawable.blank_key,
			R.drawable.blank_key }, this.context
			.getResources().getStringArray(
					R.array.local_menu_items)));
		dialogListView
			.setOnItemClickListener(new MenuItemClickListener(this,
				musicKey, dialogHelper));
		dialogHelper.showDialog(this.activity, "选择", dialogListView);
		// Returning true consumes the long press so the list does not also treat it as a click.
		return true;
	}

	@Override
	public final void recycle() {
		super.recycle();
		// The observer is created only in refresh, so it is null if refresh never ran.
		if (this.observer != null)
			this.activity.getContentResolver().unregisterContentObserver(
					this.observer);
	}

	@Override
	public final void refresh() {
		this.listView = ((ListView) this.contentView
				.findViewById(R.id.listView));
		this.listView.setOnItemClickListener(this);
		this.listView.setOnItemLongClickListener(this);
		this.albumAdapter = new AlbumListAdapter(this.activity, getHost());
		this.listView.setAdapter(this.albumAdapter);
		reloadAlbums();
		// notifyForDescendants is true, so changes under any child URI of mediaUri also trigger a
		// reload.
		this.activity.getContentResolver().registerContentObserver(
				MediaEntityTable.mediaUri, true,
				this.observer = new MediaChangeObserver(this));
	}
}
