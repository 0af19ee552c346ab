/*
 * Serves as the retry action on LocalMusicPage's empty-folder view. A click opens
 * GuideMusicActivity from the page's activity, which it reaches through the LoadCursorTask that
 * created this listener.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.Intent;
import android.view.View;

import com.weltetia.app.music.mymusic.GuideMusicActivity;

final class FolderGuideClickListener implements View.OnClickListener {

  /**
   * 外部类
   */
  final LoadCursorTask task;

  FolderGuideClickListener(final LoadCursorTask loadCursorTask) {
    task = loadCursorTask;
  }

  @Override
  public final void onClick(View arg0) {
    task.page.activity.startActivityAnimation(new Intent(task.page.activity,
        GuideMusicActivity.class));
  }
}
