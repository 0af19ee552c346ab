/*
 * Handles the alarm broadcast by cancelling the alarm through a new AlarmScheduler for this
 * context and then exiting the whole app.
 */
package com.weltetia.app.music.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.settings.common.AlarmScheduler;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
	new AlarmScheduler(context).cancel();
	MyApplication.exitApp();
    }
}
