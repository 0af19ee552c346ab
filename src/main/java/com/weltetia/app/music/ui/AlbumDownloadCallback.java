/*
 * Handles the server reply for an album's track list and queues each returned track for download,
 * reporting progress through the owning MyPage. onHttpComplete does this only while the page is
 * not finished. It parses the JSON result into an ItemList, then for each track calls
 * DownloadHelper.removeByMusicId before DownloadHelper.enqueueDownload, tagging every entry with
 * the album id, category and source given at construction. onComplete hides the page's loading
 * indicator.
 */
package com.weltetia.app.music.ui;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.download.DownloadHelper;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.HttpTask;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.parse.ItemList;

final class AlbumDownloadCallback extends HttpResponseHandler {
    private final int albumId;
    private final String category;
    private ArrayList songs;
    private final String source;
    final MyPage owner;
    
    AlbumDownloadCallback(MyPage owner, int albumId2, String category2, String source2) {
        this.owner = owner;
        this.albumId = albumId2;
        this.category = category2;
        this.source = source2;
    }

    @Override
    public final void onComplete(HttpTask httpTask) {
        this.owner.hideLoading();
    }

    @Override
    public final void onHttpComplete(HttpTask httpTask) {
        // Once the page is finished nothing runs here, not even the superclass callback.
        if (!this.owner.isFinished) {
            // A non-zero status skips parsing and any toast, but still reaches
            // super.onHttpComplete.
            if (httpTask.statusCode == 0) {
                ItemList itemList = new ItemList((JSONObject) httpTask.result, "data");
                // A code other than 1 is reported to the user with the list's own message.
                if (itemList.code == 1) {
                    int i = 0;
                    int failCount = 0;
                    long lastTimestamp = System.currentTimeMillis();
                    this.owner.showLoading("正在添加歌曲到下载列表...");
                    this.songs = itemList.items;
                    if ((this.songs != null) && (!this.songs.isEmpty())) {
                        int total = this.songs.size();
                        Iterator it = this.songs.iterator();
                        while (it.hasNext()) {
                            MusicTrack musicTrack = (MusicTrack) it.next();
                            DownloadHelper.removeByMusicId(musicTrack.musicId);
                            if (DownloadHelper.enqueueDownload(musicTrack.musicId, musicTrack.title, musicTrack.artist, musicTrack.lyricUrl, this.albumId, this.category, this.source)) {
                                i++;
                            } else {
                                failCount++;
                            }
                            long currentTimestamp = System.currentTimeMillis();
                            // Progress text is refreshed only after more than 500 ms have passed
                            // since the last refresh. For example, 200 tracks queued in 1.2 s
                            // update the text at most twice.
                            if (currentTimestamp - lastTimestamp > 500) {
                                this.owner.showLoading("添加歌曲到下载列表 " + (i + failCount) + "/" + total);
                                lastTimestamp = currentTimestamp;
                            }
                        }
                        // The count covers only tracks whose enqueue returned true; failures are
                        // counted for the progress text but not reported here.
                        ToastUtil.showToast(String.valueOf(i) + "首歌已被加入下载列表");
                    } else {
                        ToastUtil.showToast("该专辑没有歌曲");
                    }
                } else {
                    ToastUtil.showToast(itemList.message);
                }
            }
            super.onHttpComplete(httpTask);
        }
    }
}
