/*
 * Handles the rename dialog's confirm button. An unchanged name just closes the dialog, and an
 * empty name shows a toast and keeps the dialog open. Any other name is applied unless a playlist
 * with that name already exists. After an update that changes rows, the playlists URI is notified
 * so that registered observers reload.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.mymusic.media.PlaylistEntityTable;
import com.weltetia.app.music.mymusic.media.PlaylistQuery;

final class RenameClickListener implements View.OnClickListener
{
	final MyMusicItemLongClickListener parent;
	private final EditText input;
	private final String originalName;
	private final DialogHelper dialog;
	private final ContentValues playlist;

	RenameClickListener(MyMusicItemLongClickListener parent, EditText input, String originalName, DialogHelper dialog, ContentValues playlist)
	{
		this.parent = parent;
		this.input = input;
		this.originalName = originalName;
		this.dialog = dialog;
		this.playlist = playlist;
	}

	@Override
	public final void onClick(View paramView)
	{
		String newName = this.input.getText().toString();
		if (this.originalName.equals(newName)) {
			this.dialog.dismiss();
		} else if (!TextUtils.isEmpty(newName)) {
		    PlaylistQuery.getInstance();
			Context ctx = parent.page.context;
			int id = playlist.getAsInteger("id");
			// -1 means the name is taken; otherwise it is the row count that renamePlaylist
			// reports.
			int num;
			// a playlist with the new name already exists
			if (PlaylistEntityTable.queryPlaylistRows(ctx, PlaylistEntityTable.playlistsUri, null, "name=?",
					new String[] { newName }, null) != null) {
				num = -1;
			} else {
				num = PlaylistEntityTable.renamePlaylist(ctx, id, newName);
				// This notification reaches observers registered on the playlists URI, such as
				// PlaylistTableObserver and SongTableObserver.
				if(num != 0) ctx.getContentResolver().notifyChange(PlaylistEntityTable.playlistsUri, null);
			}
			// Example: -1 keeps the dialog open for another try, 1 dismisses it after a success
			// toast, and 0 dismisses it after a failure toast.
			if (num == -1) {
				ToastUtil.showToast("该名字已经存在,请重新输入");
			} else if (num > 0) {
				ToastUtil.showToast("更新成功");
				this.dialog.dismiss();
			} else {
				ToastUtil.showToast("更新失败");
				this.dialog.dismiss();
			}

		} else {
			// The dialog stays open so the user can enter a name.
			ToastUtil.showToast("歌单名不能为空");
		}
	}
}
