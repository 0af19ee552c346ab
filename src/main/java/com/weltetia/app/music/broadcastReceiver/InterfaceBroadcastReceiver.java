/*
 * Routes each broadcast to a screen or action by the "type" value that BroadcastParams derives
 * from the intent. Types 21 and 26 open the activity with the whole bundle, and 22 sends a fixed
 * broadcast action. Type 30 opens the main activity in its default state, and 31 or 32 open it
 * with the bundle. Any other type, including 0 when no type was found, does nothing.
 */
package com.weltetia.app.music.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.activity.JDActivity;
import com.weltetia.app.music.lib.util.Logger;

/**
 * 根据 type 来判断 启动哪个界面
 */
public class InterfaceBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("InterfaceBroadcastReceiver", "InterfaceBroadcastReceiver onReceive");
        BroadcastParams params = BroadcastParams.from(intent);
        if (params == null) {
            return;
        }
        Bundle bundle = params.getBundle();
        if (bundle == null) {
            return;
        }
        int tokenType = bundle.getInt("type");
        Logger.log("InterfaceBroadcastReceiver", "onReceive tokenType = " + tokenType);
        switch (tokenType) {
            case 21:
            case 26:
                Intent intent1 = new Intent(context, JDActivity.class);
                intent1.putExtras(bundle);
                // A receiver's context is not an activity, so starting an activity from it needs
                // the new-task flag.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
                break;


            case 22:
                Intent cartIntent = new Intent("com.weltetia.app.music.ACTION_CLEAR_SHOP_CAR");
                context.sendBroadcast(cartIntent);
                break;


            case 30:
                MyApplication.startMainActivityDefault();
                break;
            case 31:
            case 32:
                MyApplication.startMainActivity(bundle);
                break;

            default:
                break;
        }
    }
}
