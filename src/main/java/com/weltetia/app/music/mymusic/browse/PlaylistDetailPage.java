/*
 * Shows the songs of one source, which is a playlist ContentValues, a MusicKey or a NameEntry, and
 * lets the user play them, edit them or add songs. setPlaylist or setSource choose the source
 * before onEnter reads it to set the title. refresh wires the list and buttons and registers two
 * content observers that each call reloadData, and recycle unregisters them. The songs themselves
 * are loaded by a SongLoadTask, started when the enter animation completes and again on every
 * observer notification.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.activity.MyPlayActivity;
import com.weltetia.app.music.dialogs.DialogFactory;
import com.weltetia.app.music.lib.util.BackgroundTask;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.mymusic.AddMusicActivity;
import com.weltetia.app.music.mymusic.EditMusicActivity;
import com.weltetia.app.music.mymusic.bean.MusicKey;
import com.weltetia.app.music.mymusic.bean.NameEntry;
import com.weltetia.app.music.mymusic.media.MediaEntityTable;
import com.weltetia.app.music.mymusic.media.PlaylistEntityTable;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;

public final class PlaylistDetailPage extends MyPage implements
		View.OnClickListener {

	MusicListAdapter adapter;
	private DataChangeObserver songObserver;
	private DataChangeObserver membershipObserver;
	/**
	 * The playlist row used when sourceType is 0; the edit button replaces it with a placeholder
	 * for other sources.
	 */
	ContentValues playlist;
	private BackgroundTask loadTask;
	Object source;
	View coverView;
	View headerView;
	/**
	 * 0 for a playlist set by setPlaylist, 1 for a MusicKey and 2 for a NameEntry.
	 */
	int sourceType = 0;
	/**
	 * Set in onEnter and reused as the placeholder playlist's name when a non-playlist source is
	 * edited.
	 */
	private String title = "";

	public PlaylistDetailPage(MyActivity paramMyActivity,
			RootPage paramRootPage) {
		super(paramMyActivity, paramRootPage);
		setContentLayout(R.layout.activity_editplaylist);
	}

	public final void setPlaylist(ContentValues paramContentValues) {
		playlist = paramContentValues;
		// Resetting the type makes the playlist, not an earlier setSource call, decide the title.
		sourceType = 0;
	}

	@Override
	public final void onPageLoad() {
	}

	public final void setSource(Object source) {
		// A null source, or one of another type, leaves the previous source and type unchanged.
		if (source != null) {
			this.source = source;
			if (source instanceof MusicKey) {
				sourceType = 1;
			} else if (source instanceof NameEntry) {
				sourceType = 2;
			}
		}
	}

	@Override
	public final void onPlayChange(boolean paramBoolean) {
		// Redraws the rows on a play change before the base handling runs.
		adapter.notifyDataSetChanged();
		super.onPlayChange(paramBoolean);
	}

	@Override
	public final void onPageUnload() {
	}

	@Override
	public final void refresh() {
		headerView = findView(R.id.contentLayout);
		coverView = findView(R.id.img_1);
		ListView listView = ((ListView) contentView
				.findViewById(R.id.listView_1));
		findView(R.id.btn_2).setOnClickListener(this);
		findView(R.id.btn_1).setVisibility(View.VISIBLE);
		findView(R.id.btn_1).setOnClickListener(this);
		listView.setHeaderDividersEnabled(false);
		adapter = new MusicListAdapter(this, listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListItemClickListener(this));
		listView
				.setOnItemLongClickListener(new ListItemLongClickListener(this));
		// Both observers are registered with notifyForDescendants set to true, so changes under
		// sub-URIs of each table also trigger a reload.
		this.activity.getContentResolver().registerContentObserver(
				PlaylistEntityTable.playlistsUri, true,
				this.songObserver = new SongTableObserver(this));
		this.activity.getContentResolver().registerContentObserver(
				MediaEntityTable.mediaUri, true,
				this.membershipObserver = new PlaylistMembershipObserver(
						this));
	}

	@Override
	public final void recycle() {
		// Each observer exists only if refresh ran, so each is unregistered only when set.
		if (this.songObserver != null) {
			this.activity.getContentResolver().unregisterContentObserver(
					this.songObserver);
		}
		if (this.membershipObserver != null) {
			this.activity.getContentResolver().unregisterContentObserver(
					this.membershipObserver);
		}
		super.recycle();
	}

	@Override
	public final void onEnter() {
		super.onEnter();
		// An unknown type keeps the previous title.
		switch (sourceType) {
		case 0:
			title = playlist.getAsString("name");
			break;
		case 1:
			title = ((MusicKey) source).title;
			break;
		case 2:
			title = ((NameEntry) source).title;
			break;
		}
		setTitleBar(title, 8);
		if (sourceType == 0) {
			int localInteger = this.playlist.getAsInteger("id").intValue();
			// Example: ids 1 and 3 show the add button; ids 0 and 2 and negative ids leave it as
			// it was.
			if ((localInteger > 0) && (localInteger != 2)) {
				closeButton.setVisibility(View.VISIBLE);
				closeButton.setImageResource(R.drawable.play_list_add);
				closeButton.setOnClickListener(this);
			}
		}
	}

	@Override
	public final void onInAnimationCompleted() {
		super.onInAnimationCompleted();
		// The end of the enter animation also starts a new load, because reloadData always queues a fresh
		// SongLoadTask.
		reloadData();
	}

	public final void reloadData() {
		// Any earlier task is cancelled before a new one starts, so only the latest load is
		// tracked in loadTask.
		if (this.loadTask != null) {
			this.loadTask.cancel();
		}
		this.loadTask = new SongLoadTask(this);
		this.loadTask.execute(new Void[] { null });
	}

	@Override
	public final void onClick(View view) {

		switch (view.getId()) {
		case R.id.imgBtn_1:
			// The target playlist id travels as an Intent extra, and AddMusicActivity's static
			// items list is cleared before the activity starts.
			Intent intent = new Intent(context, AddMusicActivity.class);
			intent.putExtra("id", playlist.getAsInteger("id"));
			AddMusicActivity.items = null;
			activity.startActivityAnimation(intent);
			break;
		case R.id.btn_1:
			if (adapter.getItems() != null && !adapter.getItems().isEmpty()) {
				// EditMusicActivity receives the songs through a static field, not through the
				// Intent.
				EditMusicActivity.items = adapter.getItems();
				// non-playlist sources are edited under a placeholder playlist entry
				if (sourceType != 0) {
					playlist = new ContentValues();
					// The placeholder id is stored as the String "-1", not as an Integer.
					playlist.put("id", "-1");
					playlist.put("name", title);
				}
				activity.startActivityAnimation(new Intent(activity,
						EditMusicActivity.class).putExtra("item", playlist));
				break;
			}
			Context ctx = context;
			// Reached only when there are no songs to edit.
			ToastUtil.showActivityToast("暂无歌曲可以编辑");
			break;
		case R.id.btn_2:
			DialogFactory.playTrack((MyPlayActivity) this.activity, adapter.getItems(), -1,
					view, this, false);
			break;
		default:
			break;
		}
	}
}
