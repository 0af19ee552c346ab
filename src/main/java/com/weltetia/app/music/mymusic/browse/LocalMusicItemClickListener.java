/*
 * Opens a PlaylistDetailPage for the clicked folder. The folder is described as a playlist with id
 * -1, which MusicEditPage.deleteSongs treats as local music to delete from the database.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

final class LocalMusicItemClickListener implements AdapterView.OnItemClickListener {

  /**
   * 外部类对象
   */
  final LocalMusicPage page;

  LocalMusicItemClickListener(final LocalMusicPage page) {
    this.page = page;
  }

  @Override
  public final void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
    PlaylistDetailPage pi = new PlaylistDetailPage(page.activity, page.getHost());
    Cursor cursor = (Cursor) page.adapter.getItem(position);
    String folder = cursor.getString(1);
    ContentValues values = new ContentValues();
    values.put("id", Integer.valueOf(-1));
    // The name is the text after the last slash: "/a/b/pop" gives "pop", and a path without a
    // slash is used whole because lastIndexOf returns -1 and the start becomes 0.
    values.put("name", folder.subSequence(folder.lastIndexOf("/") + 1, folder.length()).toString());
    values.put("path", folder);
    pi.setPlaylist(values);
    page.getHost().startPage(pi);
  }
}
