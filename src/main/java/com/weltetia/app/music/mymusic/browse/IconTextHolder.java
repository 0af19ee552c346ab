/*
 * Caches the label and icon views of one IconTextAdapter row, so getView skips findViewById on
 * reuse.
 */
package com.weltetia.app.music.mymusic.browse;

import android.widget.ImageView;
import android.widget.TextView;

final class IconTextHolder {

  public TextView label;

  public ImageView icon;

  /**
   * 外部类
   */
  final IconTextAdapter adapter;

  IconTextHolder(final IconTextAdapter iconTextAdapter) {
    adapter = iconTextAdapter;
  }
}
