/*
 * Task that resends a payload by message id through MsgManager.sendRetry. On any exception it has
 * PushEngine handle the failure and schedule another retry with the same context.
 */
package com.weltetia.cloud.msg;

import android.content.Context;

final class RetrySendTask implements Task {
    final PushEngine owner;
    private final Context context;
    private final Object payload;
    private final String msgId;

    RetrySendTask(PushEngine owner, Context context, Object payload, String msgId) {
        this.owner = owner;
        this.context = context;
        this.payload = payload;
        this.msgId = msgId;
    }

    @Override
    public final void execute() {
        try {
            MsgManager.sendRetry(context, payload, msgId);
        } catch (Exception e) {
            PushEngine.handleRetryFailure();
            PushEngine.scheduleRetry(context);
        }
    }
}
