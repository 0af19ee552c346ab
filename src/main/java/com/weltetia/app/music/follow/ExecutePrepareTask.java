/*
 * Runnable that PrepareRunTask builds and passes to FollowHelper.runWhenReady. When run, it calls
 * FollowHelper.executeAfterPrepare with the page, album summary, activity and listener it was
 * given. It makes the same call as ExecuteAfterPrepareTask; only the creator stored in owner
 * differs.
 */
package com.weltetia.app.music.follow;

import android.app.Activity;

import com.weltetia.app.music.lib.http.TextListener;
import com.weltetia.app.music.model.ProductSummary;
import com.weltetia.app.music.ui.MyPage;

final class ExecutePrepareTask implements Runnable {
    private final MyPage panel;
    private final TextListener loader;
    private final Activity activity;
    final PrepareRunTask owner;
    private final ProductSummary item;

    ExecutePrepareTask(PrepareRunTask creatorTask, MyPage page, ProductSummary albumDetail, Activity activity, TextListener TextListener) {
        this.owner = creatorTask;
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
