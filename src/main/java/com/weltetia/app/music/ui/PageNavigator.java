/*
 * Declares switching to a position, checking whether going back is possible, and resetting.
 */
package com.weltetia.app.music.ui;

public interface PageNavigator {

	public abstract void switchTo(int position);

	public abstract boolean canGoBack();

	public abstract void reset();
}
