package com.weltetia.cloud.msg.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.weltetia.cloud.msg.PushEngine;
import com.weltetia.cloud.msg.PushReceiver;
import com.weltetia.cloud.msg.d.MsgDbUtil;
import com.weltetia.cloud.msg.d.MsgIdQueue;
import com.weltetia.cloud.msg.model.AppInfo;
import com.weltetia.cloud.msg.model.Config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 推送服务: holds the registered apps (by app key) and runs the push engine. PushManager starts
 * it with the extras action, appkey and packageName; later commands (registerDevice,
 * command_start_push, command_stop_push) come by the broadcast com.jd.msg.push, which only this
 * app's PushManager sends, so the receiver is not exported.
 */
public class JDPushReceiveMsgService extends Service {

    public static boolean networkAvailable = false;
    public static Map<String, AppInfo> appInfos = new ConcurrentHashMap<String, AppInfo>();

    private PushCommandReceiver commandReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new MsgDbUtil(this);
        Config.setEnabled(true);
        commandReceiver = new PushCommandReceiver(this);
        registerReceiver(commandReceiver, new IntentFilter("com.jd.msg.push"), Context.RECEIVER_NOT_EXPORTED);
        // the first keep-alive round; it sets the alarm for the next ones
        sendBroadcast(new Intent(this, PushReceiver.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handleCommand(intent);
        }
        return START_STICKY;
    }

    void handleCommand(Intent intent) {
        String command = intent.getStringExtra("command");
        if ("command_stop_push".equals(command)) {
            PushEngine.getInstance(this).stopPush();
        } else if ("command_start_push".equals(command)) {
            PushEngine.getInstance(this).startPush();
        } else {
            // registerDevice, or the start of the service
            String appkey = intent.getStringExtra("appkey");
            if (appkey == null) {
                return;
            }
            AppInfo appInfo = new AppInfo(appkey, intent.getStringExtra("packageName"), intent.getStringExtra("action"));
            appInfos.put(appkey, appInfo);
            PushEngine.getInstance(this).registerApp(appInfo);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(commandReceiver);
        Config.setEnabled(false);
        PushEngine.getInstance(this).stopPush();
        MsgIdQueue.persistQueue();
        super.onDestroy();
    }
}
