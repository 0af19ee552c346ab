/*
 * Forwards every broadcast it receives to the service's handleCommand, so broadcast commands take
 * the same path as the service's start intents; the service registers it in onCreate and
 * unregisters it in onDestroy.
 */
package com.weltetia.cloud.msg.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the com.jd.msg.push commands to the running push service.
 */
final class PushCommandReceiver extends BroadcastReceiver {
    final JDPushReceiveMsgService service;

    PushCommandReceiver(JDPushReceiveMsgService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        service.handleCommand(intent);
    }
}
