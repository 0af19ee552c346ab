/*
 * Calls DownloadPage.handleProgress for one DownloadInfo on its own thread, reaching the page
 * through the receiver that started it.
 */
package com.weltetia.app.music.download;

final class ProgressUpdateThread extends Thread {
    final ProgressReceiver receiver;
    private final DownloadInfo info;

    ProgressUpdateThread(ProgressReceiver progressReceiver, DownloadInfo downloadInfo) {
        this.receiver = progressReceiver;
        this.info = downloadInfo;
    }

    @Override
    public final void run() {
        this.receiver.downloadPage.handleProgress(this.info);
    }
}
