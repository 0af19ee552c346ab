/*
 * Placeholder drawable that shows the loading bitmap and weakly references the task filling the
 * view, so ImageDownloader can find a view's pending task through its drawable.
 */
package com.weltetia.app.music.lib.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.weltetia.app.music.MyApplication;

import java.lang.ref.WeakReference;

final class DownloadingDrawable extends BitmapDrawable {

    private final WeakReference taskRef;
    public DownloadingDrawable(Bitmap bitmap, BitmapDownloadTask task) {
        super(MyApplication.getAppContext().getResources(), bitmap);
        taskRef = new WeakReference(task);
    }

    /**
     * Returns null once the task has been garbage-collected.
     */
    public final BitmapDownloadTask getTask() {
        return (BitmapDownloadTask)taskRef.get();
    }
}
