/*
 * Listens for download progress broadcasts, takes the DownloadInfo carried under the "key" extra,
 * and logs it. It then hands the info to DownloadPage.handleProgress on a new thread, so onReceive
 * returns without doing that work itself.
 */
package com.weltetia.app.music.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weltetia.app.music.lib.util.Logger;

final class ProgressReceiver extends BroadcastReceiver {
    final DownloadPage downloadPage;

    private ProgressReceiver(DownloadPage downloadPage) {
        this.downloadPage = downloadPage;
    }

    // Package-visible entry point; the extra argument is not used.
    ProgressReceiver(DownloadPage downloadPage, byte ignored) {
        this(downloadPage);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Intents with any other action delivered to this receiver are ignored.
        if (intent.getAction().equals("com.weltetia.app.music.ACTION_DOWNLOAD_PROGRESS")) {
            DownloadInfo downloadInfo = (DownloadInfo) intent.getExtras().getSerializable("key");
            Logger.log("DownloadPage", "db = " + downloadInfo.toString());
            new ProgressUpdateThread(this, downloadInfo).start();
        }
    }
}
