/*
 * Supplies cover bitmaps. It pads a drawable to a 60dp default artist image and caches resource
 * bitmaps through SoftReferences, keyed by resource id and size, so memory pressure can clear
 * entries. It decodes image files into rounded 72x73 thumbnails, and showCover hands a track's
 * cover id to a shared ImageDownloader. coverHolder is created on the first showCover call and
 * reused afterwards. Each call resets its loading bitmap to play_default and registers a
 * CoverUrlProvider for the id.
 */
package com.weltetia.app.music.follow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.R;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.util.ImageDownloader;
import com.weltetia.app.music.lib.util.ImageFileCache;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public final class CoverBitmaps {
    static ImageDownloader coverHolder;
    private static final ConcurrentHashMap bitmapCache = new ConcurrentHashMap(5);

    public static Bitmap createDefaultCover() {
        DisplayMetrics metrics = MyApplication.getAppContext().getResources().getDisplayMetrics();
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 60dp becomes 90 px at density 1.5 and 120 px
        // at 2.0.
        int col = (int) TypedValue.applyDimension(1, 60, metrics);
        int row = (int) TypedValue.applyDimension(1, 60, metrics);
        return loadResourceBitmap(R.drawable.artist_default, col, row);
    }

    public static Bitmap loadResourceBitmap(int resId, int col, int row) {
        Bitmap bitmap;
        // Keys look like "resId_90*90", so the same drawable requested at different sizes gets
        // separate entries.
        String key = new StringBuilder(String.valueOf(resId)).append("_").append(col).append("*").append(row).toString();
        SoftReference bitmapRef = (SoftReference) bitmapCache.get(key);
        // A reference that has been cleared falls through to decoding the resource again.
        if (bitmapRef != null) {
            bitmap = (Bitmap) bitmapRef.get();
            if (bitmap != null) {
                return bitmap;
            }
        }
        bitmap = BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(), resId);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A canvas is built only when the target is larger in some dimension. Otherwise the
        // decoded bitmap is returned as is and not cached, so it is decoded again on every call.
        if (col > width || row > height) {
            Bitmap cache = Bitmap.createBitmap(col, row, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // Centres the drawable, e.g. a 60x60 image in a 90x90 canvas is drawn at (15,15). If
            // one side of the drawable is larger than the target, that offset is negative and the
            // edges are clipped.
            new Canvas(cache).drawBitmap(bitmap, (col - width) / 2, (row - height) / 2, paint);
            if (cache != null) {
                bitmapCache.put(key, new SoftReference(cache));
            }
            bitmap = cache;
        }
        return bitmap;
    }

    public static Bitmap loadRoundedBitmap(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inDither = false;
            // This first pass fills only outWidth and outHeight, without allocating pixels, so the
            // sample size can be chosen before the real decode.
            opts.inJustDecodeBounds = true;
            if (TextUtils.isEmpty(str)) {
                BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(), -1, opts);
            } else {
                BitmapFactory.decodeFile(str, opts);
            }
            int outWidth = opts.outWidth;
            int halfHeight = opts.outHeight >> 1;
            int sampleSize = 1;
            // double the sample size while the halved image is still larger than 72x73
            for (int halfWidth = outWidth >> 1; halfWidth > 72 && halfHeight > 73; halfHeight >>= 1) {
                sampleSize <<= 1;
                halfWidth >>= 1;
            }
            // For a 400x300 file the halves go 200x150 (size 2), then 100x75 (size 4), then 50x37
            // stops the loop. Size 4 decodes to about 100x75.
            opts.inSampleSize = sampleSize;
            opts.inJustDecodeBounds = false;
            if (TextUtils.isEmpty(str)) {
                bitmap = BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(), -1, opts);
            } else {
                bitmap = BitmapFactory.decodeFile(str, opts);
            }
            // The decoded image is scaled to exactly 72x73 unless it already has that size, and
            // the old bitmap is recycled only when a new one was returned.
            if (!(bitmap == null || (opts.outWidth == 72 && opts.outHeight == 73))) {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 72, 73, true);
                if (scaledBitmap != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaledBitmap;
            }
            // Draws an opaque white rounded rectangle with radius width/8 (9 px for 72). SRC_IN
            // then keeps the bitmap's pixels only inside that shape, leaving the corners
            // transparent.
            if (bitmap != null && !bitmap.isRecycled()) {
                Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);
                Paint paint = new Paint();
                Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                RectF rectF = new RectF(rect);
                int roundPx = bitmap.getWidth() / 8;
                paint.setAntiAlias(true);
                canvas.drawARGB(0, 0, 0, 0);
                paint.setColor(-1);
                canvas.drawRoundRect(rectF, (float) roundPx, (float) roundPx, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, rect, rect, paint);
                bitmap.recycle();
                return output;
            }
        } catch (Exception e) {
        }
        // Reached for a failed decode and for any exception during decoding or drawing, so callers
        // see only null.
        return null;
    }

    public static void showCover(ImageView iconView, MusicTrack newstMusicInfo) {
        Bitmap defaultCover = BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(), R.drawable.play_default);
        if (coverHolder == null) {
            coverHolder = new ImageDownloader(MyApplication.getAppContext(), defaultCover, (byte) 0);
        } else if (coverHolder.getLoadingBitmap() != defaultCover) {
            coverHolder.setLoadingBitmap(defaultCover);
        }
        if (newstMusicInfo != null) {
            // Cover id order is extraInfo, then localUrl, then cacheDir/1_album, the unhashed form
            // of the path LocalTrackReader uses when caching album covers.
            String covId = newstMusicInfo.extraInfo;
            if (TextUtils.isEmpty(covId)) {
                covId = newstMusicInfo.localUrl;
                if (TextUtils.isEmpty(covId)) {
                    covId = new StringBuilder(String.valueOf(ImageFileCache.cacheDir)).append("/1_").append(newstMusicInfo.album).toString();
                }
            }
            // For a local (non-http) id with no album name, the default cover is set immediately,
            // before the downloader runs.
            if (!(covId == null || covId.startsWith("http"))) {
                if (TextUtils.isEmpty(newstMusicInfo.album)) {
                    iconView.setImageBitmap(defaultCover);
                }
            }
            coverHolder.display(covId, iconView);
            // The resolver is registered after display is requested, and it is keyed by the same
            // cover id.
            ImageDownloader.registerUrlResolver(covId, new CoverUrlProvider(newstMusicInfo));
        }
    }
}
