/*
 * Shows toast messages through the current top activity; when MyApplication reports no top
 * activity the message is dropped. The int overload first resolves a string resource.
 */
package com.weltetia.app.music.lib.util;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.activity.MyActivity;

public final class ToastUtil
{
  public static int defaultId = 8633170;

  public static void showToast(int id)
  {
    showToastNow(MyApplication.getAppContext().getResources()
      .getString(id));
  }

  public static void showToast(String msg) {
    MyApplication.getAppContext();

    showToastNow(msg);
  }

  public static void showActivityToast(String msg) {
    MyActivity activity = MyApplication.getTopActivity();
    if (activity != null)
      activity.showToast(msg);
  }

  private static void showToastNow(String msg)
  {
    MyActivity activity = MyApplication.getTopActivity();
    if (activity != null)
      activity.showToast(msg);
  }
}
