/*
 * Receives the position in ms, without LrcView's lyric offset, at which a lyric drag ended.
 */
package com.weltetia.app.music.play.lyricselect;

public interface SeekListener
{
  void onSeek(long timems);
}
