/*
 * Runnable that TagHandler starts on a new thread; it calls PushEngine.retryPush with the stored
 * context and skips that call when the context is null.
 */
package com.weltetia.cloud.msg;

import android.content.Context;

import com.weltetia.app.music.lib.util.Logger;

final class RetryRunnable implements Runnable {
    final PushEngine owner;
    Context context;

    public RetryRunnable(PushEngine owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        Logger.info(PushEngine.TAG, "RetryRunble!!");
        if (this.context != null) {
            owner.retryPush(this.context);
        }
        Logger.info(PushEngine.TAG, "RetryRunble end!!");
    }
}
