/*
 * Callback for the log request sent after a type 202 download finishes; it only logs that the
 * response arrived and ignores the task's status and result.
 */
package com.weltetia.app.music.download;

import com.weltetia.app.music.lib.http.HttpCallback;
import com.weltetia.app.music.lib.http.HttpTask;
import com.weltetia.app.music.lib.util.Logger;

final class LogWriteListener implements HttpCallback {
    final DownloadCompleteListener listener;

    LogWriteListener(DownloadCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onHttpComplete(HttpTask task) {
        Logger.i("DownloadService", "writeLogAtDownEnd ");
    }
}
