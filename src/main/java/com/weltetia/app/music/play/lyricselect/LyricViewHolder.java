/*
 * Caches the three TextViews of one lyric row, so the adapter can store them as the row view's
 * tag.
 */
package com.weltetia.app.music.play.lyricselect;

import android.widget.TextView;

final class LyricViewHolder
{
  TextView artistText;
  TextView lyricText;
  TextView timeText;
  
  final LyricListAdapter adapter;
  
  private LyricViewHolder(LyricListAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  /**
   * Delegates to the private constructor; the byte argument is not read.
   */
  LyricViewHolder(LyricListAdapter adapter, byte unused)
  {
    this(adapter);
  }
}
