/*
 * Loads bitmaps into ImageViews through three tiers. The first is a per-instance strong LRU of ten
 * bitmaps; the second is a static soft-reference cache; the third is image files via
 * ImageFileCache, with the network as the fallback. display checks both memory tiers on the
 * calling thread; on a miss it downloads according to loadMode, normally through a
 * BitmapDownloadTask that calls downloadBitmap and putMemoryCache. Each display call with a
 * non-empty url reschedules clearCacheRunnable, so all caches are emptied 60 seconds after the
 * last such call. urlResolvers map non-http keys to real urls at download time.
 */
package com.weltetia.app.music.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.weltetia.app.music.lib.http.ServiceClient;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class ImageDownloader {
    /**
     * Shared by all instances and filled by BitmapLruCache evictions; SoftReference values let the
     * garbage collector reclaim bitmaps under memory pressure.
     */
    static final ConcurrentHashMap sBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(10);
    /**
     * Keyed by the exact string passed to display; consulted only for keys that do not start with
     * "http".
     */
    private static final ConcurrentHashMap urlResolvers = new ConcurrentHashMap<String, UrlResolver>();
    private Bitmap loadingBitmap;
    private Context context;
    private DownloadMode loadMode = DownloadMode.CORRECT;
    /**
     * When false, downloadBitmap ignores existing files, but downloaded images are still written
     * to the file cache.
     */
    public boolean useLocalCache = true;
    /**
     * Chooses ImageFileCache.loadCachedBitmap instead of decodeCachedBitmap for both cached and
     * freshly downloaded files.
     */
    boolean useCustomDecoder = false;
    /**
     * Writes go through putMemoryCache under a lock because tasks insert from worker threads;
     * display reads it without that lock.
     */
    private final HashMap memoryCache
            = new BitmapLruCache(this);

    /**
     * new Handler() binds to the looper of the constructing thread, so instances must be created
     * on a thread that has one, typically the UI thread.
     */
    private final Handler handler = new Handler();
    private final Runnable clearCacheRunnable = new CacheClearTask(this);

    public ImageDownloader(Context context, Bitmap loadingBitmap) {
        this.context = context;
        this.loadingBitmap = loadingBitmap;
    }

    /**
     * The flag's value is ignored; choosing this overload is what turns on the custom decoder.
     */
    public ImageDownloader(Context context, Bitmap loadingBitmap, byte flag) {
        this(context, loadingBitmap);
        useCustomDecoder = true;
    }

    /**
     * Null results are skipped, so a failed download leaves no entry behind.
     */
    void putMemoryCache(String url, Bitmap bitmap) {
        if (bitmap != null) {
            synchronized (memoryCache) {
                memoryCache.put(url, bitmap);
            }
        }
    }

    /**
     * Registering the same key again replaces the earlier resolver for every instance.
     */
    public static void registerUrlResolver(String url, UrlResolver resolver) {
        synchronized (urlResolvers) {
            urlResolvers.put(url, resolver);
        }
    }

    /**
     * Runs on the task's worker thread in CORRECT mode and on the caller's thread in NO_ASYNC_TASK
     * mode. It returns null for an empty url, a missing network, an unresolved key or any failure.
     */
    public final Bitmap downloadBitmap(String url) {
        Bitmap tmp;
        InputStream in = null;
        tmp = null;
        Logger.i("ImageDownloader", "downloadBitmap = bitmap == null");
        if(!TextUtils.isEmpty(url)){
            // The file name is hashed from the key before resolution, so a resolved image is
            // cached under its key rather than its final url.
            String filename = ImageFileCache.hashFileName(url);
            try {
                if (useLocalCache && ImageFileCache.isCached(filename)) {
                    if (useCustomDecoder) {
                        tmp = ImageFileCache.loadCachedBitmap(filename);
                    } else {
                        tmp = ImageFileCache.decodeCachedBitmap(filename);
                    }

                    // A failed decode falls through to the network; decodeFile has already deleted
                    // the unreadable file.
                    if (tmp != null) {
                        Logger.i("ImageDownloader","return local bitmap");
                        return tmp;
                    }
                }


                // An unregistered non-http key stays unchanged, fails the next check and yields
                // null.
                if(!url.startsWith("http")){
                    UrlResolver resolver = (UrlResolver) urlResolvers.get(url);
                    if(resolver != null){
                        url = resolver.getUrl();
                    }
                }
                if(!TextUtils.isEmpty(url) && url.startsWith("http")){
                    if(NetworkUtils.isNetworkAvailable(context)) {
                        in = ServiceClient.getInstance().fetchImageStream(url);

                        if (in != null) {
                            // The stream is saved first and then decoded from the file, so fresh
                            // downloads go through the same decoding path as cache hits.
                            ImageFileCache.saveStreamToCache(filename, in);
                            if (useCustomDecoder) {
                                tmp = ImageFileCache.loadCachedBitmap(filename);
                            } else {
                                tmp = ImageFileCache.decodeCachedBitmap(filename);
                            }
                        }
                    }
                }

                return tmp;
            } catch (Throwable e) {
                if (e instanceof OutOfMemoryError) {
                    System.gc();
                }
                Logger.e(e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return tmp;
    }

    /**
     * A memory hit is shown synchronously; otherwise the load follows loadMode. It returns this so
     * calls can be chained.
     */
    public final ImageDownloader display(String url, ImageView imageView) {
        // An empty url shows the loading bitmap and leaves the clear timer untouched.
        if(TextUtils.isEmpty(url)){
            showBitmap(imageView, loadingBitmap);
            return this;
        }

        // Removing before posting keeps a single pending clear; calls at 0 s and 30 s clear the
        // caches at 90 s.
        handler.removeCallbacks(clearCacheRunnable);
        handler.postDelayed(clearCacheRunnable, 60000L);
        Bitmap bitmap;
        bitmap = (Bitmap) memoryCache.get(url);
        if (bitmap == null) {
            // Soft tier: a reference whose bitmap has been collected is removed so the lookup
            // falls through to a download.
            SoftReference reference = (SoftReference) sBitmapCache.get(url);
            if (reference != null) {
                bitmap = (Bitmap) reference.get();
                if (bitmap == null) {
                    sBitmapCache.remove(url);
                    bitmap = null;
                }
            }
        }
        if (bitmap != null) {
            showBitmap(imageView, bitmap);
        } else {
            Logger.i("ImageDownloader", "download image from network url = " + url);
            if(TextUtils.isEmpty(url)){
                showBitmap(imageView, loadingBitmap);
            }else{
                boolean needDownload = true;
                // A view already loading the same url keeps its task and starts nothing; a
                // different url cancels the old task and starts a new one.
                BitmapDownloadTask bitmapDownloadTask = getBitmapDownloadTask(imageView);
                if (bitmapDownloadTask != null) {
                    String bitmapUrl = bitmapDownloadTask.url;
                    Logger.i("ImageDownloader","************url = " + url);
                    Logger.i("ImageDownloader","************bitmapUrl = " + bitmapUrl);
                    if (bitmapUrl == null || !bitmapUrl.equals(url)){
                        needDownload = true;
                        bitmapDownloadTask.cancel();
                    }else{
                        needDownload = false;
                    }
                }
                if(needDownload){
                    switch (loadMode){
                        // The placeholder drawable ties the new task to the view, which lets later
                        // display calls and the task's onPostExecute recognise it.
                        case CORRECT :
                            BitmapDownloadTask bitmapDownloadTaskNew = new BitmapDownloadTask(this, imageView);
                            DownloadingDrawable drawable = new DownloadingDrawable(loadingBitmap,bitmapDownloadTaskNew);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setImageDrawable(drawable);
                            try{
                                // A failure to start is only logged; the view keeps showing the
                                // placeholder.
                                bitmapDownloadTaskNew.execute(new String[]{url});
                            }catch (Exception e){
                                Logger.e(e);
                            }
                            break;
                        // Blocking load on the calling thread; a null result is passed to
                        // showBitmap, which clears the image.
                        case NO_ASYNC_TASK :
                            bitmap = downloadBitmap(url);
                            putMemoryCache(url, bitmap);
                            showBitmap(imageView, bitmap);
                            break;
                        // No placeholder drawable is set here; the view only gets a minimum height
                        // of 156 pixels.
                        case NO_DOWNLOADED_DRAWABLE:
                            imageView.setMinimumHeight(156);
                            BitmapDownloadTask bitmapDownloadTaskNew1 = new BitmapDownloadTask(this,imageView);
                            bitmapDownloadTaskNew1.execute(new String[]{url});
                            break;
                    }
                }

            }
        }

        return this;
    }

    /**
     * Besides this instance's LRU, it empties the static soft cache and the resolver map for every
     * instance, so resolvers must be registered again afterwards.
     */
    public final void clearCache() {
        try{
            if(memoryCache != null){
                memoryCache.clear();
            }
            if(sBitmapCache != null){
                sBitmapCache.clear();
            }
            if(urlResolvers != null){
                urlResolvers.clear();
            }
        } catch(Exception e){
        }
    }

    public final void setLoadingBitmap(Bitmap bitmap){
        this.loadingBitmap = bitmap;
    }

    /**
     * The check compares references. The loading bitmap keeps the view's current scale type,
     * CENTER_CROP in CORRECT mode, while any other bitmap is stretched with FIT_XY.
     */
    public final void showBitmap(ImageView imageView, Bitmap bitmap){
        if(bitmap != loadingBitmap){
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        imageView.setImageBitmap(bitmap);

    }

    public final Bitmap getLoadingBitmap(){
        return loadingBitmap;
    }

    /**
     * Returns the task only when the view's drawable is a DownloadingDrawable whose task is still
     * reachable.
     */
    static BitmapDownloadTask getBitmapDownloadTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof DownloadingDrawable) {
                DownloadingDrawable downloadingDrawable = (DownloadingDrawable) drawable;
                return downloadingDrawable.getTask();
            }
        }
        return null;
    }

}
