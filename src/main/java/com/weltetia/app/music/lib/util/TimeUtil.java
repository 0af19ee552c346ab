/*
 * Formats milliseconds as mm:ss, so 125000 gives 02:05; minutes are not capped at 59.
 */
package com.weltetia.app.music.lib.util;

public final class TimeUtil
{
  public static String formatDuration(long duration)
  {
    duration /= 1000L;
    int min = (int)(duration / 60L);
    int sec = (int)(duration % 60L);

    return String.format("%02d:%02d", new Object[] { Integer.valueOf(min), Integer.valueOf(sec) });
  }
}
