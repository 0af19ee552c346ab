/*
 * One-shot thread that delivers a single progress report to the listener's DownloadThread.
 * DownloadCompleteListener starts a new one for each report, so reports run on separate threads
 * and may arrive out of order.
 */
package com.weltetia.app.music.download;

final class ProgressThread extends Thread {
    private final long downloadedSize;
    private final long totalSize;
    private final long speed;
    final DownloadCompleteListener listener;

    ProgressThread(final DownloadCompleteListener listener, final long downloadedSize, final long totalSize, final long speed) {
        super();
        this.listener = listener;
        this.downloadedSize = downloadedSize;
        this.totalSize = totalSize;
        this.speed = speed;
    }

    @Override
    public final void run() {
        listener.download.onProgress(this.downloadedSize, this.totalSize, this.speed);
    }
}
