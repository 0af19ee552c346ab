/*
 * A Runnable whose run does nothing; exitApp posts it to a new Handler.
 */
package com.weltetia.app.music;

final class EmptyRunnable implements Runnable {
	@Override
	public final void run() {
	}
}
