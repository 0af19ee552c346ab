/*
 * Stores and reads image files in a fixed directory on external storage, named by a hash of the
 * url. Streams are saved through StreamUtil, and decodeFile reads files as RGB_565 with
 * subsampling based on file size. A file that fails to decode is deleted, so the next request
 * fetches it again. saveBitmap instead writes a byte array to a caller-chosen directory,
 * re-encoded as JPEG.
 */
package com.weltetia.app.music.lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.weltetia.app.music.follow.CoverBitmaps;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class ImageFileCache {
    /**
     * Computed once when the class loads.
     */
    public static final String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jdMusic/icon";


    public static Bitmap decodeCachedBitmap(String filename) {
        return decodeFile(cacheDir + File.separator + filename);
    }

    /**
     * Errors are logged rather than thrown; callers then find either no file or one that fails to
     * decode.
     */
    public static void saveStreamToCache(String filename, InputStream input) {
        try {
            StreamUtil.writeToFile(input, cacheDir + File.separator + filename);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Null or empty data is ignored, and an existing file is never replaced.
     */
    public static void saveBitmap(byte[] data, String path, String filename) {
        if (data == null || data.length == 0) {
            return;
        }

        File file1 = new File(path);
        if (!file1.exists()) {
            file1.mkdirs();
        }

        File file2 = new File(path, filename);
        if (!file2.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            long len = data.length;
            // Sizes above 100 KB are subsampled by round(KB / 100); for example, 350 KB gives
            // inSampleSize 4 and 120 KB gives 1.
            double size = len * 1.0 / 1024;
            long result;
            if ((result = Math.round(size)) > 100) {
                result = Math.round(size / 100.0);
                if (result == 0) {
                    options.inSampleSize = 1;
                } else {
                    options.inSampleSize = (int) result;
                }
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap != null) {
                try {
                    FileOutputStream out = new FileOutputStream(file2);
                    try {
                        // Written as JPEG at quality 100 whatever the source format was.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } finally {
                        out.close();
                    }
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
        }
    }

    /**
     * Decoding of the same cache file is delegated to CoverBitmaps.loadRoundedBitmap.
     */
    public static Bitmap loadCachedBitmap(String path) {
        return CoverBitmaps.loadRoundedBitmap(cacheDir + File.separator + path);
    }

    /**
     * Only a regular file counts; a directory with the same name does not.
     */
    public static boolean isCached(String name) {
        boolean cached = false;
        String path = cacheDir + File.separator + name;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                cached = true;
            }
        }
        return cached;
    }

    public static String hashFileName(String url) {
        return UrlHashUtils.hash(url);
    }

    /**
     * Uses the same size rule as saveBitmap, based on the file length; for example, a 2048-byte
     * file is 2 KB and is decoded at full size. Catching Error also covers OutOfMemoryError. A
     * null result deletes the file.
     */
    private static Bitmap decodeFile(String path) {
        Bitmap bitmap = null;
        File file = new File(path);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            long len = file.length();
            double size = len * 1.0 / 1024;
            long result;
            if ((result = Math.round(size)) > 100) {
                result = Math.round(size / 100.0);
                if (result == 0) {
                    options.inSampleSize = 1;
                } else {
                    options.inSampleSize = (int) result;
                }
            }
            FileInputStream in = new FileInputStream(path);
            try {
                bitmap = BitmapFactory.decodeStream(in,
                        null, options);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.e(e);
        } catch (Error e){
            Logger.e(e);
        }
        if(bitmap == null){
            file.delete();
        }
        return bitmap;
    }

}
