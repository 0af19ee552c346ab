/*
 * Callback interface that hands a single String result to its implementer.
 */
package com.weltetia.app.music.lib.util.ui;

public interface StringCallback
{
	void onResult(String result);
}
