/*
 * Stores response text as files named by cache key in an app folder on external storage. readCache
 * and writeCache share a directory path that is built lazily. readCache treats old files as
 * missing only while the network is up, so offline callers get entries of any age.
 */
package com.weltetia.app.music.lib.http;

import android.text.TextUtils;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.lib.util.FileConstants;
import com.weltetia.app.music.lib.util.FileUtils;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.NetworkUtils;
import com.weltetia.app.music.lib.util.StorageLocation;
import com.weltetia.app.music.lib.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class NetworkCache {
    /**
     * Directory path ending in "cache/"; it stays empty, and is rebuilt on the next call, while no
     * storage directory is found.
     */
    private static String cacheDir = "";

    private static String ensureCacheDir() {
        if (TextUtils.isEmpty(cacheDir)) {
            //放文件的根目录
            String dir = FileUtils.getStorageDir(MyApplication.getAppContext(), StorageLocation.SDCARD);
            if (!TextUtils.isEmpty(dir)) {
                // The result is root + APP_DIR + separator + "cache/", and file names are appended
                // to it directly.
                dir = (new StringBuilder(String.valueOf(dir))).append(FileConstants.APP_DIR).append(File.separator).append("cache/").toString();
            }
            FileUtils.ensureDirectory(dir);
            cacheDir = dir;
        }
        return cacheDir;
    }

    public static String readCache(String fileName) {
        // Returns an empty string when storage is not ready, the file is absent, the entry is
        // stale while online, or reading fails; callers treat empty as a miss.
        String result = "";
        //判断扩展存储是否可用
        if (FileUtils.isExternalStorageReady()) {
            //file为对应的缓存路径
            File file = new File((new StringBuilder(String.valueOf(ensureCacheDir()))).append(fileName).toString());
            //缓存不存在
            if (!file.exists()) {
                result = "";
            } else {
                // Age is measured from the file's last-modified time, so rewriting the file resets
                // it.
                long modTime = System.currentTimeMillis() - file.lastModified();
                // 有网络时缓存超过30分钟即失效
                boolean cacheTimeOut = modTime > 1800000L;
                if (NetworkUtils.isNetworkAvailable(MyApplication.getAppContext()) && cacheTimeOut) {
                    result = "";
                } else {
                    FileInputStream fileinputstream = null;
                    try {
                        //字节输入流
                        fileinputstream = new FileInputStream(file);
                        //内存输出流
                        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream(16384);
                        // The whole file is buffered in memory and decoded as UTF-8.
                        StreamUtil.copy(fileinputstream, bytearrayoutputstream);
                        bytearrayoutputstream.close();
                        result = bytearrayoutputstream.toString("UTF-8");
                    } catch (FileNotFoundException filenotfoundexception) {
                        Logger.warn("HttpNetWorkCache", filenotfoundexception.getMessage());
                    } catch (IOException ioexception) {
                        Logger.warn("HttpNetWorkCache", ioexception.getMessage());
                    } finally {
                        if (fileinputstream != null) {
                            try {
                                fileinputstream.close();
                            } catch (IOException ioexception) {
                                Logger.warn("HttpNetWorkCache", ioexception.getMessage());
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Creates or overwrites the file for fileName; does nothing when external storage is not
     * ready, and I/O failures are only logged.
     */
    public static void writeCache(String fileName, String content) {
        //判断扩展存储是否可用
        boolean storageReady = FileUtils.isExternalStorageReady();
        if (!storageReady) {
            return;
        }
        String filePath = (new StringBuilder(String.valueOf(ensureCacheDir()))).append(fileName).toString();
        try {
            StreamUtil.writeStringToFile(content, filePath);
        } catch (IOException ioexception) {
            Logger.warn("HttpNetWorkCache", ioexception.getMessage());
        }
    }
}
