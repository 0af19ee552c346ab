/*
 * Handles the confirm button of the single-track delete dialog opened from MusicListAdapter. On a
 * play page the track is always removed from the play list, and it is deleted from the database
 * only when the dialog's checkbox is ticked. On other pages it is always deleted from the
 * database, with the checkbox state passed as the last argument.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.View;
import android.widget.CheckBox;

import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.mymusic.media.MusicDatabase;
import com.weltetia.app.music.play.MyPlayPage;

final class FavoriteClickListener implements View.OnClickListener {

  private final CheckBox checkBox;

  private final MusicTrack track;

  private final DialogHelper dialogHolder;

  /**
   * 外部类对象引用
   */
  final MusicListAdapter adapter;

  FavoriteClickListener(final MusicListAdapter adapter, CheckBox checkBox, MusicTrack track,
      DialogHelper dialogHolder) {
    this.adapter = adapter;
    this.checkBox = checkBox;
    this.track = track;
    this.dialogHolder = dialogHolder;
  }

  @Override
  public final void onClick(View arg0) {
    if (adapter.parentPage instanceof MyPlayPage) {
      // 在播放列表删除
      if (checkBox.isChecked()) {
        // The where clause selects one row by id, e.g. "_id=42" for track 42.
        MusicDatabase.getInstance().delete(adapter.context, "_id=" + track.id, null,
            checkBox.isChecked());
      }
      ((MyPlayPage) adapter.parentPage).removeFromPlayList(track);
    } else {
      MusicDatabase.getInstance().delete(adapter.context, "_id=" + track.id, null,
          checkBox.isChecked());
    }
    dialogHolder.dismiss();
  }
}
