/*
 * Finishes one download and relays its progress. Each progress report goes to the owning
 * DownloadThread on a new ProgressThread. When the HTTP task completes with status 0, the temp
 * file is moved to a save path and registered as media. The entity is then written back to the
 * download database and announced by toast and a media-scanner broadcast, and type 202 with an
 * alternate URL also sends a log request. Otherwise the task is marked failed. Either way a
 * DownloadInfo is broadcast, progress is stored, and the thread's slot in the worker thread is
 * released so another queued request can start.
 */
package com.weltetia.app.music.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.data.model.DownloadTarget;
import com.weltetia.app.music.download.db.DownloadDbManager;
import com.weltetia.app.music.download.db.DownloadTable;
import com.weltetia.app.music.lib.http.HttpTask;
import com.weltetia.app.music.lib.http.MusicRequests;
import com.weltetia.app.music.lib.util.FileConstants;
import com.weltetia.app.music.lib.util.FileUtils;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.StorageLocation;
import com.weltetia.app.music.lib.util.ToastUtil;

import java.io.File;

final class DownloadCompleteListener implements ProgressListener {
    final DownloadThread download;

    DownloadCompleteListener(DownloadThread download) {
        this.download = download;
    }

    @Override
    public final void onProgress(long downloadedSize, long totalSize,
            long speed) {
        // A new thread per report lets this callback return without waiting on
        // DownloadThread.onProgress.
        new ProgressThread(this, downloadedSize, totalSize, speed).start();
    }

    @Override
    public final void onHttpComplete(HttpTask requestEntry) {
        // A result that arrives after the service or this download has stopped is dropped, so no
        // state write, broadcast or completed() call happens for it.
        if (!this.download.service.running || this.download.stopped) {
            return;
        }
        Logger.i("DownloadService", "onHttpComplete ~ requestEntry.statusCode = "+requestEntry.statusCode);
        DownloadInfo info;
        // Status code 0 counts as success; any other code takes the failure branch with state 3.
        if (requestEntry.statusCode == 0) {

            // State 4 is the finished state that DownloadInfo.getStatusText shows as complete.
            DownloadDbManager.getInstance().updateStateByUri(
                    this.download.service.appContext, this.download.task.uri,
                    4);
            info = new DownloadInfo(this.download.task,
                    4);

            File file = new File(this.download.task.getTempPath());
            // pick the target path if none was set yet
            DownloadTarget target = this.download.task;
            // A savePath already set is kept. Otherwise the custom_download_path preference is
            // used first, then the SD-card storage dir plus the app's music subfolder. If both are
            // empty, dir stays empty and the path becomes the separator followed by the built file
            // name.
            if (TextUtils.isEmpty(target.savePath)) {
                String dir = MyApplication.getAppContext()
                        .getSharedPreferences("jd_setting", 0)
                        .getString("custom_download_path", "");
                if (TextUtils.isEmpty(dir)) {
                    dir = FileUtils.getStorageDir(MyApplication.getAppContext(),
                            StorageLocation.SDCARD);
                    if (!TextUtils.isEmpty(dir)) {
                        dir = dir + FileConstants.APP_DIR + "/music";
                    }
                }
                FileUtils.ensureDirectory(dir);
                target.savePath = dir + File.separator + target.buildFileName(dir, false);
            }
            File savedFile = new File(target.savePath);
            if (!file.renameTo(savedFile)) {
                // On another volume the file is copied; then the temp file, or a broken copy, is
                // deleted.
                (FileUtils.copyFile(file, savedFile) ? file : savedFile).delete();
            }

            // saveMediaInfo reads the file at savePath, so it must run after the move. Its id is
            // stored both in the broadcast info and on the entity.
            String mediaId = info.mediaId = DownloadHelper
                    .saveMediaInfo(this.download.task);
            this.download.task.mediaId = mediaId;
            this.download.task.lastUpdate = System.currentTimeMillis();
            DownloadDbManager.getInstance();
            Context context = this.download.service.appContext;
            DownloadEntity task = this.download.task;
            // Rows with a content URI are updated through the resolver; tasks without one are
            // updated by id instead.
            if (task.uri != null) {
                context.getContentResolver().update(task.uri,
                        DownloadTable.toSavePathValues(task.savePath, task.mediaId), null, null);
            } else {
                DownloadDbManager.updateSavePath(context, task.id, task.savePath, task.mediaId);
            }
            String text = this.download.task.name + "下载完成";
            ToastUtil.showToast(text);
            this.download.service.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(savedFile)));

            // Type 202 is the code that resolveExtension maps to TYPE_BY_DOWN.
            if(this.download.task.type == 202 && this.download.alternateUrl != null ){
                MusicRequests.writeLog(this.download.alternateUrl, new LogWriteListener(this));
            }

        } else {
            DownloadDbManager.getInstance().updateStateByUri(
                    this.download.service.appContext, this.download.task.uri,
                    3);
            info = new DownloadInfo(this.download.task,
                    3);
            String text = this.download.task.name + "下载失败";
            ToastUtil.showToast(text);
        }

        // Sent for both outcomes; the info carries state 4 or 3 so receivers can tell them apart.
        Intent progress = new Intent("com.weltetia.app.music.ACTION_DOWNLOAD_PROGRESS");
        progress.putExtra("key", info);
        this.download.service.sendBroadcast(progress);

        DownloadDbManager.getInstance().updateProgress(
                this.download.service.appContext, this.download.task);

        DownloadThread.onThreadFinished(download);
        // Passing false means completed() only removes the finished thread from the map and frees
        // its slot, without telling it to stop; the notify inside lets NetworkThread start the
        // next request.
        this.download.service.workerThread.completed(this.download.task, false);
    }
}
