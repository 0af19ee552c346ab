/*
 * Adds progress reports, with sizes and speed, to the HTTP completion callback.
 */
package com.weltetia.app.music.download;

import com.weltetia.app.music.lib.http.HttpCallback;

public interface ProgressListener extends HttpCallback {
    void onProgress(long downloadedSize, long totalSize, long speed);
}
