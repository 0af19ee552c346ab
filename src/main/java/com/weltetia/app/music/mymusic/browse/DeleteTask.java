/*
 * Runs MusicEditPage.deleteSongs for a large selection outside the click handler. In onPostExecute
 * it removes the deleted songs from the edit page's list, refreshes the adapter and closes the
 * confirmation dialog. The page is reached through the DeleteClickListener that created the task.
 */
package com.weltetia.app.music.mymusic.browse;

import android.app.ProgressDialog;
import android.widget.CheckBox;

import com.weltetia.app.music.lib.util.BackgroundTask;
import com.weltetia.app.music.lib.util.ui.DialogHelper;

import java.util.Vector;

final class DeleteTask extends BackgroundTask {

  private final CheckBox checkBox;

  /**
   * id < 0 表示从本地音乐过来的，要删除数据库，否则就是歌单
   */
  private final int songId;

  private final ProgressDialog progressDialog;

  private final Vector songs;

  private final DialogHelper dialogHolder;

  /**
   * 外部类
   */
  final DeleteClickListener listener;

  DeleteTask(final DeleteClickListener clickListener, ProgressDialog pDialog,
      int playlistId, Vector songs, CheckBox checkBox, DialogHelper dialogHolder) {
    this.listener = clickListener;
    this.progressDialog = pDialog;
    this.songId = playlistId;
    this.songs = songs;
    this.checkBox = checkBox;
    this.dialogHolder = dialogHolder;
  }

  private Void deleteInBackground() {
    try {
      // The checkbox state is read when the task runs, not when it was created.
      MusicEditPage.deleteSongs(listener.page, songId, songs, checkBox.isChecked());
    } finally {
      progressDialog.dismiss();
    }
    return null;
  }

  @Override
  protected final Object doInBackground(Object... arg0) {
    return deleteInBackground();
  }

  @Override
  protected final void onPostExecute(Object arg0) {
    // removeAll drops every occurrence of each deleted track from the page list, even when a track
    // appears more than once.
    listener.page.songs.removeAll(songs);
    listener.page.adapter.notifyDataSetChanged();
    dialogHolder.dismiss();
  }
}
