/*
 * Confirms deletion of the checked songs from the edit page's delete dialog. Up to ten songs are
 * deleted directly, and larger batches run in a DeleteTask behind a progress dialog that can't be
 * cancelled. Both paths then drop the songs from the page's list, refresh its adapter and close
 * the confirmation dialog.
 */
package com.weltetia.app.music.mymusic.browse;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.CheckBox;

import com.weltetia.app.music.lib.util.ui.DialogHelper;

import java.util.Vector;

final class DeleteClickListener implements View.OnClickListener {

  private final int songId;

  private final CheckBox checkBox;

  private final Vector songs;

  private final DialogHelper dialogHolder;

  /**
   * 外部类
   */
  final MusicEditPage page;

  DeleteClickListener(final MusicEditPage page, Vector songs, int songId,
      CheckBox checkBox, DialogHelper dialogHolder) {
    this.page = page;
    this.songs = songs;
    this.songId = songId;
    this.checkBox = checkBox;
    this.dialogHolder = dialogHolder;
  }

  @Override
  public final void onClick(View arg0) {
    // An empty selection skips all work and only closes the dialog.
    if (songs.size() > 0) {
      // Eleven or more songs go to the background task, which closes the confirmation dialog
      // itself, hence the early return.
      if (songs.size() > 10) {
        ProgressDialog pDialog = ProgressDialog.show(page.activity, null, "正在处理");
        pDialog.setCancelable(false);
        new DeleteTask(this, pDialog, songId, songs, checkBox, dialogHolder)
            .execute(new Void[] {
                null
            });
        return;
      }
      MusicEditPage.deleteSongs(page, songId, songs, checkBox.isChecked());
      page.songs.removeAll(songs);
      page.adapter.notifyDataSetChanged();
    }
    dialogHolder.dismiss();
  }

}
