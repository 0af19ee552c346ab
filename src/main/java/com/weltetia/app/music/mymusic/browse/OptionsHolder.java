/*
 * Holds the expandable options container of one MusicListAdapter row and its clickable option
 * labels.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.View;
import android.widget.TextView;

final class OptionsHolder {

  public View container;

  public TextView[] labels;

  /**
   * 对外部对象的引用
   */
  final MusicListAdapter adapter;

  OptionsHolder(final MusicListAdapter adapter) {
    this.adapter = adapter;
  }

}
