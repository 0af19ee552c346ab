/*
 * Contract for showing a message text in a host dialog with an action for confirmation; AppPrefs
 * registers an implementation through CloudMsgConfig.setHandler.
 */
package com.jd.app.lib.cloudmsg.receiver;

import android.app.Activity;

public abstract interface DialogCallback {

	public abstract void showDialog(Activity activity, String msgText, Runnable okAction);
}
