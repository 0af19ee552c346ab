/*
 * Chooses how ImageDownloader.display loads a bitmap that is not in memory.
 */
package com.weltetia.app.music.lib.util;

public enum DownloadMode {
    NO_ASYNC_TASK,
    NO_DOWNLOADED_DRAWABLE,
    CORRECT
}
