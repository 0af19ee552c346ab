/*
 * Confirms the create-playlist dialog: it reads the typed name, and if a playlist row with that
 * name is found it shows a toast and inserts nothing. Otherwise it inserts the playlist and
 * notifies observers of the playlists URI. The dialog closes on an empty name or a successful
 * insert, but stays open after a duplicate name so it can be retyped. On success with
 * openAfterCreate set, it opens AddMusicActivity for the new playlist. The keyboard is hidden in
 * every case.
 */
package com.weltetia.app.music.dialogs;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.mymusic.AddMusicActivity;
import com.weltetia.app.music.mymusic.media.PlaylistEntityTable;
import com.weltetia.app.music.mymusic.media.PlaylistQuery;

import java.util.Vector;

final class CreatePlaylistClickListener implements View.OnClickListener {
	private final EditText text;
	private final MyActivity activity;
	private final DialogHelper dialog;
	private final boolean openAfterCreate;

	CreatePlaylistClickListener(EditText text,
			MyActivity activity, DialogHelper dialog,
			boolean openAfterCreate) {
		this.text = text;
		this.activity = activity;
		this.dialog = dialog;
		this.openAfterCreate = openAfterCreate;
	}

	@Override
	public final void onClick(View paramView) {
		String name = this.text.getText().toString();
		Uri uri;
		if (!TextUtils.isEmpty(name)) {
			PlaylistQuery.getInstance();
			Context context = this.activity;
			Vector cursor = PlaylistEntityTable.queryPlaylistRows(context,
					PlaylistEntityTable.playlistsUri, null, "name=?",
					new String[] { name }, null);
			
			// A non-null result from the name query is taken to mean the name is already used, and
			// uri stays null.
			if (cursor != null) {
				ToastUtil.showToast("该名称已经存在,请重新输入");
				uri = null;
			} else {
				uri = PlaylistEntityTable.insertPlaylist(context, name);
				if (uri != null) {
					context.getContentResolver().notifyChange(
							PlaylistEntityTable.playlistsUri, null);
				}
			}
		} else {
			uri = null;
		}

		// Example: an empty name closes the dialog without inserting; a duplicate name leaves uri
		// null and keeps it open.
		if ((TextUtils.isEmpty(name)) || (uri != null)) {
			this.dialog.dismiss();
		}

		if ((uri != null) && (this.openAfterCreate)) {
			this.dialog.dismiss();
			Intent localIntent = new Intent(this.activity,
					AddMusicActivity.class);
			// The id extra is the last path segment of the inserted row's URI, parsed as a long
			// and narrowed to int.
			localIntent.putExtra(
					"id",
					(int) ContentUris.parseId(uri));
			AddMusicActivity.items = null;
			this.activity
					.startActivityAnimation(localIntent);
		}
		
		this.activity.hiddenKeyboard();
	}
}
