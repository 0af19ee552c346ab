package com.weltetia.cloud.msg;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.cloud.msg.d.PrefUtil;
import com.weltetia.cloud.msg.d.PushUtils;
import com.weltetia.cloud.msg.model.AppInfo;
import com.weltetia.cloud.msg.model.Config;
import com.weltetia.cloud.msg.service.JDPushReceiveMsgService;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 推送引擎: keeps the connection to the push server, registers the apps on it and writes the
 * queued requests one by one on its own thread. A lost connection is made again.
 */
public final class PushEngine implements ConnectListener, Runnable {

    static final String TAG = PushEngine.class.getSimpleName();

    static boolean connecting = false;
    static boolean running = false;

    private static PushEngine instance = null;

    private final Context context;
    private final TagHandler handler;
    private final LinkedBlockingQueue<Task> tasks = new LinkedBlockingQueue<Task>();

    private PushEngine(Context context) {
        this.context = context.getApplicationContext();
        this.handler = new TagHandler(this, Looper.getMainLooper());
        this.context.registerReceiver(new SmsSendReceiver(this), new IntentFilter("com.jd.push.sendsmsg"), Context.RECEIVER_EXPORTED);
        new Thread(this, TAG).start();
    }

    public static synchronized PushEngine getInstance(Context context) {
        if (instance == null) {
            instance = new PushEngine(context);
        }
        return instance;
    }

    /**
     * Connects in the background unless connected or connecting already.
     */
    public void startPush() {
        if (!connecting && !running) {
            new Thread(new RetryRunnable(this, context)).start();
        }
    }

    public void stopPush() {
        PushSocket.disconnect();
    }

    /**
     * Registers the app on the server, or connects first (registering every app) when there is
     * no connection yet.
     */
    public void registerApp(AppInfo appInfo) {
        if (running) {
            sendRegister(appInfo);
        } else {
            startPush();
        }
    }

    /**
     * Connects (blocking, with PushSocket's backoff), then reads the server's messages on this
     * thread until the connection ends. Nothing happens while push is stopped or the service is
     * not up.
     */
    void retryPush(Context context) {
        synchronized (PushEngine.class) {
            if (connecting || running || !Config.isEnabled()
                    || "N".equals(PrefUtil.getString(context, "jd_cloud_stop_push", "Y"))) {
                return;
            }
            connecting = true;
        }
        PushSocket.connect(context, this);
        if (running) {
            MsgManager.receive(context, this);
        }
    }

    @Override
    public void onConnected() {
        connecting = false;
        running = true;
        Iterator<AppInfo> iterator = JDPushReceiveMsgService.appInfos.values().iterator();
        while (iterator.hasNext()) {
            sendRegister(iterator.next());
        }
    }

    private void sendRegister(AppInfo appInfo) {
        try {
            String rid = PushUtils.generateUniqueId();
            JSONObject json = new JSONObject();
            json.put("op", "register");
            json.put("appkey", appInfo.getAppKey());
            json.put("packageName", appInfo.getPackageName());
            json.put("uuid", PrefUtil.getString(context, "jd.cloud.uuid", ""));
            json.put("sdk", "1.3");
            json.put("rid", rid);
            appInfo.setRequestId(rid);
            send(context, json, rid);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * Queues a request for the send thread.
     */
    void send(Context context, Object payload, String msgId) {
        tasks.offer(new SendTask(this, context, payload, msgId));
    }

    /**
     * Queues a payload that goes out again (acknowledgements).
     */
    void resend(Context context, Object payload, String msgId) {
        tasks.offer(new RetrySendTask(this, context, payload, msgId));
    }

    /**
     * The send thread.
     */
    @Override
    public void run() {
        while (true) {
            try {
                tasks.take().execute();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * A write failed: the connection is broken, so it is closed.
     */
    static void handleRetryFailure() {
        Logger.info(TAG, "send failed, closing the connection");
        if (running) {
            PushSocket.disconnect();
        }
    }

    /**
     * Connects again in a moment (TagHandler message 1).
     */
    static void scheduleRetry(Context context) {
        if (instance != null) {
            instance.handler.sendMessageDelayed(instance.handler.obtainMessage(1, context), 3000);
        }
    }

    /**
     * Broadcasts json to every registered app under "<package>." + action, in extra com.jd.msg.
     */
    static void sendTagCommand(PushEngine owner, Context context, String action, JSONObject json) {
        Iterator<AppInfo> iterator = JDPushReceiveMsgService.appInfos.values().iterator();
        while (iterator.hasNext()) {
            broadcast(context, iterator.next(), action, json.toString());
        }
    }

    static void broadcast(Context context, AppInfo appInfo, String action, String msg) {
        Intent intent = new Intent(appInfo.getPackageName() + "." + action);
        intent.setPackage(appInfo.getPackageName());
        intent.putExtra("com.jd.msg", msg);
        context.sendBroadcast(intent);
    }
}
