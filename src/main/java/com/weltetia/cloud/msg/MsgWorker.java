/*
 * init schedules a repeating wake-up alarm that broadcasts to PushReceiver. doWork does one round:
 * while connected it queues a ping through PushEngine, and otherwise it starts a connection.
 * doWork needs the context that init stores.
 */
package com.weltetia.cloud.msg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.cloud.msg.d.PushUtils;
import com.weltetia.cloud.msg.d.RequestRegistry;
import com.weltetia.cloud.msg.service.JDPushReceiveMsgService;

import org.json.JSONObject;

/**
 * The push client's keep-alive. Each round pings the server while connected and connects
 * again while not; init has an alarm broadcast to PushReceiver every four minutes.
 */
final class MsgWorker {

    /**
     * 4 * 60 * 1000 = 240000 ms.
     */
    private static final long INTERVAL = 4 * 60 * 1000L;

    private Context context;

    MsgWorker() {
    }

    void init(Context context) {
        this.context = context.getApplicationContext();
        PendingIntent operation = PendingIntent.getBroadcast(this.context, 0,
                new Intent(this.context, PushReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        // Elapsed-realtime time keeps counting through sleep, and the wakeup type wakes the
        // device; the first alarm comes one interval after init.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, operation);
    }

    void doWork() {
        // With no registered app there is nothing to keep alive, so there is neither a ping nor a
        // reconnect.
        if (JDPushReceiveMsgService.appInfos.isEmpty()) {
            return;
        }
        PushEngine manager = PushEngine.getInstance(context);
        if (PushEngine.running) {
            // Expired pending requests are dropped before each new ping.
            RequestRegistry.purgeExpired();
            try {
                JSONObject json = new JSONObject();
                json.put("op", "ping");
                manager.send(context, json, PushUtils.generateUniqueId());
            } catch (Exception e) {
                Logger.error(PushEngine.TAG, e.getMessage());
            }
        } else {
            manager.startPush();
        }
    }
}
