package com.weltetia.app.music.data.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.download.Keyed;
import com.weltetia.app.music.lib.util.FileConstants;
import com.weltetia.app.music.lib.util.FileUtils;
import com.weltetia.app.music.lib.util.StorageLocation;

import java.io.File;

/**
 * 下载目标
 */

@SuppressWarnings("unused")
public class DownloadTarget implements Keyed {

    /** 文件ID */
    public String id;

    /** 名称 */
    public String name;

    /** 文件名称 */
    public String fileName;

    /** 标签 */
    public String tag;

    /** 保存路径 */
    public String savePath;

    /** 后缀名 */
    public String extension;

    /** 下载地址 */
    public String url;

    /** 下载中的临时文件路径 */
    public String cacheSavePath;

    /**
     * The extension falls back to "mp3" unless resolveExtension finds one in fileName.
     */
    public DownloadTarget() {
        id = "";
        name = "";
        fileName = "";
        tag = "";
        savePath = "";
        extension = "mp3";
        url = "";
        cacheSavePath = "";
    }

    /**
     * The file the download is written to (the temp file). The path is worked out once and stored
     * in cacheSavePath. Later calls return it unchanged, even if the settings change; savePath
     * stays for the finished file.
     */
    @Override
    public final String getKey() {
        // 未生成保存路径时，按自定义下载目录或默认缓存目录生成不重名的文件路径
        if (TextUtils.isEmpty(cacheSavePath)) {
            cacheSavePath = resolveCachePath();
        }

        return cacheSavePath;
    }

    public final String getTempPath() {
        return cacheSavePath;
    }

    public final String getFilePath() {
        return cacheSavePath;
    }

    /**
     * A new unique temp-file path: in the custom download directory, else in the SD card's cache
     * directory.
     */
    public final String resolveCachePath() {
        {
            SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences("jd_setting", 0);

            // A custom directory stored in "jd_setting" takes priority over the SD card cache
            // directory.
            String path = settings.getString("custom_download_path", "");

            if (TextUtils.isEmpty(path)) {
                path = FileUtils.getStorageDir(MyApplication.getAppContext(), StorageLocation.SDCARD);
                // The cache subfolder is only appended when a storage directory was found.
                if (!TextUtils.isEmpty(path)) {
                    path = path + FileConstants.APP_DIR + "/music/cache";
                }
            }

            FileUtils.ensureDirectory(path);

            // With the "_" separator, name "song" and extension "mp3" give "song_mp3".
            return String.valueOf(path) + File.separator + buildFileName(path, true);
        }
    }

    /**
     * Adds "(1)", "(2)" and so on after the name until no file with that name exists under base.
     * With flag false, a taken "song.mp3" becomes "song(1).mp3".
     */
    public final String buildFileName(String base, boolean flag) {

        int i = 0;
        // Called first so that extension is updated from fileName.
        resolveExtension();
        String separator = (flag) ? "_" : ".";

        String uniqueFileName = String.valueOf(name) + separator + resolveExtension();
        while (FileUtils.fileExists(String.valueOf(base) + File.separator + uniqueFileName)) {
            i++;
            uniqueFileName = String.valueOf(name) + "(" + i + ")" + separator + resolveExtension();
        }

        return uniqueFileName;
    }

    /**
     * Returns the text after the last dot, so "a.b.flac" gives "flac". A name with no dot yields
     * the whole name, and an empty fileName keeps the current extension.
     */
    private String resolveExtension() {
        if (!TextUtils.isEmpty(fileName)) {
            String splitStr[] = fileName.split("\\.");
            if (splitStr != null && splitStr.length > 0) {
                extension = splitStr[splitStr.length - 1];
            }
        }

        return extension;
    }
}
