/*
 * Declares two callbacks for implementers: onActivate and onDeactivate.
 */
package com.weltetia.app.music.ui;

public interface PageLifecycle {

	public abstract void onActivate();

	public abstract void onDeactivate();
}
