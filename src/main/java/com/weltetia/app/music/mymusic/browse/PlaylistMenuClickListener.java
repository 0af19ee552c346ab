/*
 * Runs the chosen entry of the playlist long-press menu and then dismisses the menu's dialog.
 * Entry 0 asks the page for a delete dialog. Entry 1 deletes the playlist's rows from
 * PlaylistMapTable by its id. Entry 2 opens the rename dialog through the parent listener.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.mymusic.media.PlaylistMapTable;

final class PlaylistMenuClickListener implements AdapterView.OnItemClickListener {
	final MyMusicItemLongClickListener parent;
	private final ContentValues playlist;
	private final Context context;
	private final DialogHelper dialog;

	PlaylistMenuClickListener(
			MyMusicItemLongClickListener paramMyMusicItemLongClickListener,
			ContentValues paramContentValues,
			Context paramContext,
			DialogHelper paramDialogHelper) {
		this.parent = paramMyMusicItemLongClickListener;
		this.playlist = paramContentValues;
		this.context = paramContext;
		this.dialog = paramDialogHelper;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int position, long id) {
		switch (position) {
		case 0:
			this.parent.page.showDeleteDialog(this.playlist);
			break;
		case 1:
			PlaylistMapTable.deleteByPlaylist(this.context,
					this.playlist.getAsInteger("id"));
			break;
		case 2:
			this.parent.showRenameDialog(this.playlist);
			break;
		}
		// Dismissal runs for every position, including unhandled ones. For entry 2 it runs after
		// showRenameDialog has already opened its own separate dialog.
		this.dialog.dismiss();
	}
}
