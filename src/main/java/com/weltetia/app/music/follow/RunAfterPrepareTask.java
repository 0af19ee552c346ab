/*
 * Created by an AddAlbumFollowCallback, which it keeps in owner. When run, it hands
 * FollowHelper.runWhenReady an ExecuteAfterPrepareTask carrying the same page, activity, album
 * summary and listener. That second task calls FollowHelper.executeAfterPrepare only if and when
 * runWhenReady executes it.
 */
package com.weltetia.app.music.follow;

import android.app.Activity;

import com.weltetia.app.music.lib.http.TextListener;
import com.weltetia.app.music.model.ProductSummary;
import com.weltetia.app.music.ui.MyPage;

final class RunAfterPrepareTask implements Runnable {
    private final Activity activity;
    private final TextListener loader;
    private final MyPage panel;
    final AddAlbumFollowCallback owner;
    private final ProductSummary item;

    RunAfterPrepareTask(AddAlbumFollowCallback addAlbumFollowCallback, MyPage page, Activity activity, ProductSummary albumDetail, TextListener TextListener) {
        this.owner = addAlbumFollowCallback;
        this.panel = page;
        this.activity = activity;
        this.item = albumDetail;
        this.loader = TextListener;
    }

    @Override
    public final void run() {
        FollowHelper.runWhenReady(this.panel, this.activity, new ExecuteAfterPrepareTask(this, this.panel, this.item, this.activity, this.loader));
    }
}
