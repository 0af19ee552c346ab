/*
 * Converts dip to pixels by the display density, rounding half up: 10 dip at density 1.5 gives 15.
 */
package com.weltetia.app.music.lib.util;

import com.weltetia.app.music.MyApplication;

public final class DensityUtil
{
  public static int dipToPx(float dip)
  {
    float scale = MyApplication.getAppContext().getResources().getDisplayMetrics().density;
    return (int)(dip * scale + 0.5F);
  }
}
