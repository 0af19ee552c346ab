/*
 * Second step that RunAfterPrepareTask builds and hands to FollowHelper.runWhenReady. When it
 * runs, it passes its page, album summary, activity and listener to
 * FollowHelper.executeAfterPrepare, and owner keeps the creating task.
 */
package com.weltetia.app.music.follow;

import android.app.Activity;

import com.weltetia.app.music.lib.http.TextListener;
import com.weltetia.app.music.model.ProductSummary;
import com.weltetia.app.music.ui.MyPage;

final class ExecuteAfterPrepareTask implements Runnable {
    private final MyPage panel;
    private final TextListener loader;
    private final Activity activity;
    private final ProductSummary item;
    final RunAfterPrepareTask owner;

    ExecuteAfterPrepareTask(RunAfterPrepareTask runAfterPrepareTask, MyPage page, ProductSummary albumDetail, Activity activity, TextListener TextListener) {
        this.owner = runAfterPrepareTask;
        this.panel = page;
        this.item = albumDetail;
        this.activity = activity;
        this.loader = TextListener;
    }

    @Override
    public final void run() {
        FollowHelper.executeAfterPrepare(this.panel, this.item, this.activity, this.loader);
    }
}
