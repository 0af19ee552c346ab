/*
 * Closes the play page menu when a touch starts while the menu is open.
 */
package com.weltetia.app.music.play;

import android.view.MotionEvent;
import android.view.View;

import com.weltetia.app.music.lib.util.Logger;

/**
 * 播放屏幕的触摸监听器，菜单打开时按下屏幕会关闭菜单
 * 
 * 
 */
final class PlayPageTouchListener implements View.OnTouchListener {

	final MyPlayPage page;

	PlayPageTouchListener(MyPlayPage paramMyPlayPage) {
		this.page = paramMyPlayPage;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		boolean bAction = false;
		Logger.debug("MyPlayPage", "setOnTouchListener");
		// Only ACTION_DOWN (0) with the menu open consumes the event by returning true. Every
		// other touch returns false, so the view handles it normally.
		if (event.getAction() == 0) {
			if (this.page.menuOpen) {
				bAction = true;
				this.page.toggleMenu();
			}
		}
		
		return bAction;
	}
}
