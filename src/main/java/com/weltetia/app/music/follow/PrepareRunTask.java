/*
 * First step of a two-step chain. When run, it wraps its page, activity, album summary and
 * listener in an ExecutePrepareTask and gives it to FollowHelper.runWhenReady, so
 * executeAfterPrepare happens only when runWhenReady runs that task.
 */
package com.weltetia.app.music.follow;

import android.app.Activity;

import com.weltetia.app.music.lib.http.TextListener;
import com.weltetia.app.music.model.ProductSummary;
import com.weltetia.app.music.ui.MyPage;

final class PrepareRunTask implements Runnable {
    private final MyPage panel;
    private final TextListener loader;
    private final Activity activity;
    private final ProductSummary item;

    PrepareRunTask(MyPage page, Activity activity, ProductSummary albumDetail, TextListener TextListener) {
        this.panel = page;
        this.activity = activity;
        this.item = albumDetail;
        this.loader = TextListener;
    }

    @Override
    public final void run() {
        FollowHelper.runWhenReady(this.panel, this.activity, new ExecutePrepareTask(this, this.panel, this.item, this.activity, this.loader));
    }
}
