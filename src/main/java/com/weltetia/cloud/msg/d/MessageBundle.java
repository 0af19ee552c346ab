/*
 * Wraps an Android Bundle that callers fill with string entries, keeping the action and command
 * under the fixed keys "action" and "command", and hands it over through getBundle.
 */
package com.weltetia.cloud.msg.d;

import android.os.Bundle;

public final class MessageBundle {

	private Bundle bundle;

	public MessageBundle() {
		bundle = new Bundle();
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setAction(String action) {
		bundle.putString("action", action);
	}

	public void putString(String key, String value) {
		bundle.putString(key, value);
	}

	public String getAction() {
		return bundle.getString("action");
	}

	public void setCommand(String command) {
		bundle.putString("command", command);
	}
}
