/*
 * Handler bound to the looper it is given. It reacts to retry and tag-failure events posted as
 * Messages whose obj is a Context. Code 1 starts a RetryRunnable on a new thread, so retryPush
 * runs off the looper. Codes 0 and 3 report a failed tag add or remove: each builds a small JSON
 * report and passes it to PushEngine.sendTagCommand on the com.jd.msg.tag action. Other codes are
 * ignored.
 */
package com.weltetia.cloud.msg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weltetia.app.music.lib.util.Logger;

import org.json.JSONObject;

final class TagHandler extends Handler {
    final PushEngine owner;

    TagHandler(PushEngine owner, Looper mainLooper) {
        super(mainLooper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The cast runs before the switch for every message, so an obj that is not a Context
        // throws ClassCastException even for ignored codes.
        Context context = (Context) msg.obj;
        switch (msg.what) {
            case 1:
                Logger.info(PushEngine.TAG, "====handleMessage====");
                new Thread(new RetryRunnable(owner, context)).start();
                return;
            case 0:
                Logger.info(PushEngine.TAG, "add tag error!! have a try!");
                try {
                    JSONObject json = new JSONObject();
                    json.put("type", "4");
                    // arg1 becomes aid; e.g. arg1 = 7 gives fields type "4", aid 7 and o "Error".
                    json.put("aid", msg.arg1);
                    json.put("o", "Error");
                    Logger.info(PushEngine.TAG, "jsonObject = " + json.toString());
                    PushEngine.sendTagCommand(owner, context, "com.jd.msg.tag", json);
                    return;
                } catch (Exception e) {
                    Logger.error(PushEngine.TAG, e.getMessage());
                    return;
                }
            case 3:
                Logger.info(PushEngine.TAG, "remove tag error!!");
                try {
                    JSONObject json = new JSONObject();
                    // Type "5" marks a failed remove, versus "4" for a failed add; unlike case 0,
                    // an exception here is dropped without logging.
                    json.put("type", "5");
                    json.put("aid", msg.arg1);
                    json.put("o", "Error");
                    Logger.info(PushEngine.TAG, "jsonObject = " + json.toString());
                    PushEngine.sendTagCommand(owner, context, "com.jd.msg.tag", json);
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
        }
    }
}
