/*
 * Receives a parsed DownloadUrlResult, or null when the request failed.
 */
package com.weltetia.app.music.download;

import com.weltetia.app.music.data.model.DownloadUrlResult;

public interface JsonCallback {
    void onResult(DownloadUrlResult result);
}
