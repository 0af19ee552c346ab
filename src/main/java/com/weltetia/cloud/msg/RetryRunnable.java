package com.weltetia.cloud.msg;

import android.content.Context;

import com.weltetia.app.music.lib.util.Logger;

final class RetryRunnable implements Runnable {
    final PushManager2 owner;
    Context context;

    public RetryRunnable(PushManager2 owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        Logger.info(PushManager2.TAG, "RetryRunble!!");
        if (this.context != null) {
            owner.retryPush(this.context);
        }
        Logger.info(PushManager2.TAG, "RetryRunble end!!");
    }
}
