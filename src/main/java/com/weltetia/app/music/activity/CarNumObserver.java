/*
 * Content observer that reacts to every change notification by logging it and asking its
 * MyFirstPage to recount and redraw the cart badge. Callbacks are delivered through the Handler
 * given to the constructor.
 */
package com.weltetia.app.music.activity;

import android.database.ContentObserver;
import android.os.Handler;

import com.weltetia.app.music.lib.util.Logger;

final class CarNumObserver extends ContentObserver {
	final MyFirstPage page;

	CarNumObserver(MyFirstPage myFirstpage, Handler handler) {
		super(handler);
		this.page = myFirstpage;
	}

	@Override
	public final void onChange(boolean selfChange) {
		Logger.debug("MyFirstPage", "ContentObserver onChange");
		this.page.updateCartBadge();
	}
}
