/*
 * Closes the activity of the AddSongView it was built with, when run.
 */
package com.weltetia.app.music.mymusic.browse;

final class FinishRunnable implements Runnable {

  /**
   * 外部类
   */
  final AddSongView page;

  FinishRunnable(final AddSongView page2) {
    page = page2;
  }

  @Override
  public final void run() {
    page.activity.finish();
  }

}
