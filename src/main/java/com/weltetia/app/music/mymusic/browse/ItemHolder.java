/*
 * Caches the views of one MusicListAdapter row. checkBox is looked up only when the adapter shows
 * check boxes at inflation time, and stays null otherwise.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemHolder {

  public TextView title;

  public TextView subtitle;

  public View expandArea;

  public ImageView cover;

  public OptionsHolder options;

  public CheckBox checkBox;

  /**
   * 外部类对象引用
   */
  final MusicListAdapter adapter;

  ItemHolder(final MusicListAdapter musicListAdapter) {
    adapter = musicListAdapter;
  }

}
