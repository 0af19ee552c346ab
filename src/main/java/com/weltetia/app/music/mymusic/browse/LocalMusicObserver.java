/*
 * Reloads LocalMusicPage's folder list whenever the observed media content reports a change.
 */
package com.weltetia.app.music.mymusic.browse;

final class LocalMusicObserver extends DataChangeObserver {

  /**
   * 外部类引用
   */
  final LocalMusicPage page;

  LocalMusicObserver(final LocalMusicPage page) {
    this.page = page;
  }

  @Override
  public final void onDataChanged() {
    page.reloadData();
  }
}
