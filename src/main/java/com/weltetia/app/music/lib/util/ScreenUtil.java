/*
 * Reads the system Resources' display metrics, so no activity context is needed. dpToPx rounds by
 * adding 0.5, so 10 dp at density 1.5 gives 15.
 */
package com.weltetia.app.music.lib.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ScreenUtil {
    public static int[] getScreenSize() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return new int[] { dm.widthPixels, dm.heightPixels };
    }

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }
}
