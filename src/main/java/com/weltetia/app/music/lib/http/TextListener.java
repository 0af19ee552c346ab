/*
 * Callback pair that receives a message string on notify and on dismiss.
 */
package com.weltetia.app.music.lib.http;

public interface TextListener {
	void onNotify(String message);
	void onDismiss(String message);
}
