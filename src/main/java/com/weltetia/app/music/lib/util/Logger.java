/*
 * Each method checks the public static enabled flag at call time, so changing the flag silences or
 * restores all output at once. A null message is logged as the text null.
 */
package com.weltetia.app.music.lib.util;

import android.util.Log;

/** The app's log: writes to android.util.Log while enabled (config key printLog). */
public final class Logger
{
  public static boolean enabled = true;

  public static void log(String tag, String msg)
  {
    if (enabled) Log.d(tag, String.valueOf(msg));
  }

  /**
   * d, c, debug and trace are aliases that all log at debug level through log.
   */
  public static void d(String tag, String msg) { log(tag, msg); }

  public static void c(String tag, String msg) { log(tag, msg); }

  public static void debug(String tag, String msg) { log(tag, msg); }

  public static void trace(String tag, String msg) { log(tag, msg); }

  public static void i(String tag, String msg)
  {
    if (enabled) Log.i(tag, String.valueOf(msg));
  }

  /**
   * info and logInfo both route to i.
   */
  public static void info(String tag, String msg) { i(tag, msg); }

  public static void logInfo(String tag, String msg) { i(tag, msg); }

  public static void warn(String tag, String msg)
  {
    if (enabled) Log.w(tag, String.valueOf(msg));
  }

  public static void e(String tag, String msg)
  {
    if (enabled) Log.e(tag, String.valueOf(msg));
  }

  /**
   * e(Throwable), logError and printException all go through logException. It logs at error level
   * under the tag Exception, with the throwable's toString as the message and its stack trace
   * attached.
   */
  public static void e(Throwable t) { logException(t); }

  public static void error(String tag, String msg) { e(tag, msg); }

  public static void error(String tag, String msg, Throwable t)
  {
    if (enabled) Log.e(tag, String.valueOf(msg), t);
  }

  public static void logException(Throwable t) { error("Exception", String.valueOf(t), t); }

  public static void logError(Throwable t) { logException(t); }

  public static void printException(Throwable t) { logException(t); }
}
