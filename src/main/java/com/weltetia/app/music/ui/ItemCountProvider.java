/*
 * Declares one method, getCount, which returns an item count.
 */
package com.weltetia.app.music.ui;

public interface ItemCountProvider {

	public abstract int getCount();
}
