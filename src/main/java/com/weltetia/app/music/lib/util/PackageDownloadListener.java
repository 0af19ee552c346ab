/*
 * Logs download progress. Once the HTTP task completes with status code 0, it opens the saved file
 * as an Android package archive with ACTION_VIEW.
 */
package com.weltetia.app.music.lib.util;

import android.content.Intent;
import android.net.Uri;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.download.ProgressListener;
import com.weltetia.app.music.lib.http.HttpTask;

import java.io.File;

final class PackageDownloadListener implements ProgressListener {
    private final String savePath;

    PackageDownloadListener(String savePath) {
        this.savePath = savePath;
    }

    @Override
    public final void onProgress(long downloadedSize, long totalSize, long speed) {
        Logger.i("update", "download " + downloadedSize + "/" + totalSize);
    }

    @Override
    public final void onHttpComplete(HttpTask task) {
        // Any non-zero status code returns here without a message, so a failed download starts no
        // install.
        if (task.statusCode != 0)
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(savePath)), "application/vnd.android.package-archive");
        // NEW_TASK is required because the intent is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getAppContext().startActivity(intent);
    }
}
