/*
 * Callback contract with one no-argument hook, onEvent, that implementers run when notified.
 */
package com.weltetia.app.music.activity;

public abstract interface ActionCallback {
	public abstract void onEvent();
}
