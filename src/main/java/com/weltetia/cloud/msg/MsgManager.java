package com.weltetia.cloud.msg;

import android.content.Context;
import android.content.Intent;

import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.cloud.msg.d.MsgDbUtil;
import com.weltetia.cloud.msg.d.MsgIdQueue;
import com.weltetia.cloud.msg.d.RequestRegistry;
import com.weltetia.cloud.msg.model.AppInfo;
import com.weltetia.cloud.msg.model.MsgKey;
import com.weltetia.cloud.msg.model.PushMessage;
import com.weltetia.cloud.msg.service.JDPushReceiveMsgService;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

/**
 * 消息收发: the push protocol over PushSocket's connection, one JSON object a line (UTF-8),
 * each with an "op" field.
 * Client to server: register {appkey, packageName, uuid, sdk, rid}, ack {aid, mid}, ping.
 * Server to client: registered {rid, regid}, msg {aid, rid, mid, ct}, error {rid, err}, pong.
 */
final class MsgManager {

    static MsgWorker worker = null;

    static final int OP_REGISTER = 1;
    static final int OP_ACK = 2;
    static final int OP_PING = 3;

    private static int opType(String op) {
        if ("register".equals(op)) return OP_REGISTER;
        if ("ack".equals(op)) return OP_ACK;
        if ("ping".equals(op)) return OP_PING;
        return 0;
    }

    private static void write(Object payload) throws IOException {
        Socket socket = PushSocket.getSocket();
        if (socket == null) {
            throw new IOException("not connected");
        }
        synchronized (MsgManager.class) {
            OutputStream out = socket.getOutputStream();
            out.write((payload.toString() + "\n").getBytes("UTF-8"));
            out.flush();
        }
    }

    /**
     * Sends a request; one that carries a rid stays in RequestRegistry until its reply.
     */
    static void send(Context context, Object payload, String msgId) throws Exception {
        JSONObject json = (JSONObject) payload;
        if (json.has("rid")) {
            RequestRegistry.addRequest(new MsgKey(opType(json.optString("op")), msgId));
        }
        write(json);
    }

    /**
     * Sends the payload again as it is.
     */
    static void sendRetry(Context context, Object payload, String msgId) throws Exception {
        write(payload);
    }

    /**
     * Acknowledges (again) the message msgId of the app appId, through the send queue.
     */
    static void sendRetry(Context context, String msgId, Object appId) throws Exception {
        JSONObject json = new JSONObject();
        json.put("op", "ack");
        json.put("aid", appId);
        json.put("mid", msgId);
        PushEngine.getInstance(context).resend(context, json, msgId);
    }

    /**
     * Reads the server's lines until the connection ends; a connection lost while running is
     * closed and made again.
     */
    static void receive(Context context, PushEngine owner) {
        Socket socket = PushSocket.getSocket();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().length() > 0) {
                    handle(context, owner, line);
                }
            }
        } catch (Exception e) {
            Logger.error(PushEngine.TAG, "receive: " + e);
        }
        if (PushEngine.running && socket == PushSocket.getSocket()) {
            PushSocket.disconnect();
            PushEngine.scheduleRetry(context);
        }
    }

    private static void handle(Context context, PushEngine owner, String line) {
        try {
            JSONObject json = new JSONObject(line);
            String op = json.optString("op");
            Logger.debug(PushEngine.TAG, "received: " + op);
            if ("msg".equals(op)) {
                PushMessage message = new PushMessage(json);
                String mid = message.getMessageId();
                // a message id seen before is only acknowledged again
                if (!MsgIdQueue.contains(mid) && !MsgDbUtil.saveMessage(message)) {
                    MsgIdQueue.offer(mid);
                    AppInfo appInfo = JDPushReceiveMsgService.appInfos.get(message.getAid());
                    if (appInfo != null) {
                        Intent intent = new Intent(appInfo.getAction());
                        intent.setPackage(appInfo.getPackageName());
                        intent.putExtra("com.jd.msg", json.optString("ct"));
                        intent.putExtra("com.jd.msg.id", mid);
                        context.sendBroadcast(intent);
                    }
                }
                sendRetry(context, mid, (Object) message.getAid());
            } else if ("registered".equals(op)) {
                String rid = json.optString("rid");
                RequestRegistry.removeRequest(rid);
                JSONObject reg = new JSONObject();
                reg.put("regid", json.optString("regid"));
                for (AppInfo appInfo : JDPushReceiveMsgService.appInfos.values()) {
                    if (rid.equals(appInfo.getRequestId())) {
                        appInfo.setActive(true);
                        PushEngine.broadcast(context, appInfo, "com.jd.register.action", reg.toString());
                    }
                }
            } else if ("error".equals(op)) {
                RequestRegistry.removeRequest(json.optString("rid"));
                JSONObject err = new JSONObject();
                err.put("err", json.optString("err"));
                PushEngine.sendTagCommand(owner, context, "com.jd.msg.error", err);
            }
        } catch (Exception e) {
            Logger.error(PushEngine.TAG, "bad message: " + line);
        }
    }
}
