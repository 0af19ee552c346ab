/*
 * Broadcast receiver that acts only on the com.jd.push.sendsmsg action. It reads the msgId and
 * appID extras and passes them to MsgManager.sendRetry; a failure goes to PushEngine's retry
 * handling, as in the send tasks.
 */
package com.weltetia.cloud.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SmsSendReceiver extends BroadcastReceiver {
    String sendSmsAction = "com.jd.push.sendsmsg";
    final PushEngine owner;


    SmsSendReceiver(PushEngine owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(this.sendSmsAction)) {
            // A missing extra arrives as null and is passed on unchanged.
            String msgId = intent.getStringExtra("msgId");
            String appID = intent.getStringExtra("appID");

            try {
                MsgManager.sendRetry(context, msgId, (Object) appID);
            } catch (Exception e) {
                PushEngine.handleRetryFailure();
                PushEngine.scheduleRetry(context);
            }
        }
    }
}
