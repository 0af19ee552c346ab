/*
 * Static entry points that start, stop and register with the push service. Each one puts the app
 * key from manifest metadata into a MessageBundle and delivers it as an Intent. Stop and start
 * write a flag to preferences and broadcast a command on the shared "com.jd.msg.push" action.
 * Registration first caches the device UUID and resets state left by an older SDK version. It then
 * either broadcasts to a push service that is already running or starts JDPushReceiveMsgService
 * directly. State is kept only in preferences through PrefUtil.
 */
package com.weltetia.cloud.msg;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.cloud.msg.d.MessageBundle;
import com.weltetia.cloud.msg.d.PrefUtil;
import com.weltetia.cloud.msg.d.PushUtils;
import com.weltetia.cloud.msg.d.UuidUtil;
import com.weltetia.cloud.msg.service.JDPushReceiveMsgService;

import java.util.Date;

/**
 * @ClassName: PushManager
 * @Description: 启动、注销服务主类
 */
public final class PushManager {

    private static final String TAG = PushManager.class.getSimpleName();

    /**
     * Returns early for a null context; otherwise stores "N" under the stop-push key and
     * broadcasts command_stop_push carrying the app key.
     */
    public static void stopPush(Context context) {
        if (context == null) return;
        PrefUtil.putString(context, "jd_cloud_stop_push", "N");
        MessageBundle messageBundle = new MessageBundle();
        messageBundle.putString("appkey", PushUtils.getMetaData(context, "JD_PUSH_APPID").toString());
        messageBundle.setCommand("command_stop_push");
        Intent intentStop = new Intent("com.jd.msg.push");
        intentStop.putExtras(messageBundle.getBundle());
        context.sendBroadcast(intentStop);
    }

    /**
     * 注册设备
     *
     * @param context 是当前上下文context
     */
    public static void registerDevice(Context context, String action) {
        if (context == null) return;
        String uuid = PushUtils.getUuid(context);

        // An empty UUID ends registration here: only a short toast is shown, and nothing is stored
        // or sent.
        if (TextUtils.isEmpty(uuid)) {
            Toast.makeText(context, "设备号不能为空!", Toast.LENGTH_SHORT).show();
        } else {
            Logger.debug(TAG, "uuid ： " + uuid);
            // Only a changed UUID is rewritten, so repeated registrations keep in
            // jd.cloud.uuid.version the millisecond timestamp from when this UUID was first
            // stored.
            if (!PrefUtil.getString(context, "jd.cloud.uuid", "").equals(uuid)) {
                // 存SharePreferences
                UuidUtil.saveUuid(uuid);
                PrefUtil.putString(context, "jd.cloud.uuid", uuid);
                PrefUtil.putLong(context, "jd.cloud.uuid.version", new Date().getTime());
            }

            float version = PrefUtil.getFloat(context, "sdk_version_key");
            Logger.info(TAG, "check SDK Version =" + version);
            // For a stored version below 1.3, e.g. 1.2, the int kept under the app key is set to 0
            // and the version key is removed.
            if (version < 1.3F) {
                // 更新SDK
                Logger.info(TAG, "check SDK, update new version");
                PrefUtil.putInt(context, PushUtils.getMetaData(context, "JD_PUSH_APPID").toString(), 0);
                // 清除已存的SDK版本
                PrefUtil.removeKey(context, "sdk_version_key");
            }

            MessageBundle messageBundle = new MessageBundle();
            messageBundle.setAction(action);
            messageBundle.putString("appkey", PushUtils.getMetaData(context, "JD_PUSH_APPID").toString());
            messageBundle.putString("packageName", PushUtils.getPackageName(context));
            // A running service gets only a broadcast with the registerDevice command. Otherwise
            // the service is started with the same bundle but no command set, so it receives just
            // the action, app key and package name.
            if (PushUtils.isPushServiceRunning(context)) {
                Logger.info(TAG, "Push service is already running ...");
                messageBundle.setCommand("registerDevice");
                Intent intentStop = new Intent("com.jd.msg.push");
                intentStop.putExtras(messageBundle.getBundle());
                context.sendBroadcast(intentStop);
            } else {
                Logger.debug(TAG, "Push service is not running, starting...");
                Intent intent = new Intent(context, JDPushReceiveMsgService.class);
                intent.putExtras(messageBundle.getBundle());
                context.startService(intent);
            }
        }
    }

    /**
     * Mirrors stopPush: writes "Y" under the same key and broadcasts command_start_push with the
     * app key.
     */
    public static void startPush(Context context) {
        PrefUtil.putString(context, "jd_cloud_stop_push", "Y");
        MessageBundle messageBundle = new MessageBundle();
        messageBundle.putString("appkey", PushUtils.getMetaData(context, "JD_PUSH_APPID").toString());
        messageBundle.setCommand("command_start_push");
        Intent intentStart = new Intent("com.jd.msg.push");
        intentStart.putExtras(messageBundle.getBundle());
        context.sendBroadcast(intentStart);
    }

}
