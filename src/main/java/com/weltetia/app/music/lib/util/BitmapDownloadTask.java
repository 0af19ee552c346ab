/*
 * Downloads one bitmap for an ImageView on a background thread, using
 * ImageDownloader.downloadBitmap, and stores a non-null result in the owner's memory cache. Back
 * on completion, it shows the bitmap only if the view's current DownloadingDrawable still points
 * to this task, so a recycled view never shows a stale image.
 */
package com.weltetia.app.music.lib.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.weltetia.app.music.R;

import java.lang.ref.WeakReference;

final class BitmapDownloadTask extends BackgroundTask {
    /**
     * Held weakly so that a pending download does not keep a discarded view alive.
     */
    private final WeakReference imageViewRef;
    /**
     * Null until doInBackground runs; ImageDownloader.display compares it with a new url to decide
     * whether to cancel this task.
     */
    String url;
    final ImageDownloader owner;

    public BitmapDownloadTask(ImageDownloader owner, ImageView imageView) {
        this.owner = owner;
        imageViewRef = new WeakReference(imageView);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        url = ((String[]) params)[0];
        Logger.i("ImageDownloader","url = " + url);
        Bitmap b = owner.downloadBitmap(url);
        if (b != null) {
            owner.putMemoryCache(url, b);
        }
        return b;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        Logger.i("ImageDownloader","onPostExecute = bitmap " + (bitmap == null));
        // A cancelled result is not shown, though it has already been put into the memory cache.
        if (isCancelled()) {
            bitmap = null;
        }
        if (bitmap != null) {
            if (imageViewRef != null) {
                ImageView imageView = (ImageView) imageViewRef.get();
                if(imageView != null){
                    BitmapDownloadTask bitmapDownloadTask = ImageDownloader.getBitmapDownloadTask(imageView);
                    // Identity check: if the view has since been given a new task for another url,
                    // this result is dropped.
                    if (bitmapDownloadTask != null && this == bitmapDownloadTask) {
                        if (bitmap != null) {
                            owner.showBitmap(imageView, bitmap);
                            imageView.setTag(R.id.download_tag,null);
                        }
                    }
                }
            }
        }
    }

}
