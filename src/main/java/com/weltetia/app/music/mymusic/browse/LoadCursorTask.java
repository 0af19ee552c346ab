/*
 * Loads the folder cursor for LocalMusicPage in the background. Unless the page has finished, it
 * then shows either the list or an empty-state view with a guide action, and hands the cursor to
 * the page's adapter.
 */
package com.weltetia.app.music.mymusic.browse;

import android.database.Cursor;
import android.view.View;

import com.weltetia.app.music.lib.util.BackgroundTask;
import com.weltetia.app.music.mymusic.media.MediaEntityTable;
import com.weltetia.app.music.ui.MissionState;

final class LoadCursorTask extends BackgroundTask {

  /**
   * 外部类对象引用
   */
  final LocalMusicPage page;

  LoadCursorTask(final LocalMusicPage page) {
    this.page = page;
  }

  @Override
  protected final Object doInBackground(Object... arg0) {
    return MediaEntityTable.queryFolders(page.context);
  }

  @Override
  protected final void onPostExecute(Object result) {
    Cursor c = (Cursor) result;
    if (!page.isFinished) {
      // A null or zero-row result hides the list and offers the folder guide instead.
      if (c == null || c.getCount() == 0) {
        page.listView.setVisibility(View.GONE);
        page.showErrorRetry(MissionState.NO_DATA, new FolderGuideClickListener(this));
      } else {
        page.hideErrorView();
        page.listView.setVisibility(View.VISIBLE);
      }
      if (c != null) {
        c.getColumnNames();
        // The activity manages the cursor, so its lifecycle follows the activity.
        page.activity.startManagingCursor(c);
      }
      // changeCursor closes the previous cursor, so repeated reloads don't leave old ones open.
      page.adapter.changeCursor(c);
      page.adapter.notifyDataSetChanged();
    }
  }
}
