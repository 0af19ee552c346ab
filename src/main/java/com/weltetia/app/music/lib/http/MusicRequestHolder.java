/*
 * Keeps one lazily created ModalController per activity and reuses it across request calls. It
 * registers with the activity through addDestroyListener, and onEvent clears the controller so
 * that the next request creates a new one.
 */
package com.weltetia.app.music.lib.http;

import com.weltetia.app.music.activity.ActionCallback;
import com.weltetia.app.music.activity.MyActivity;

public final class MusicRequestHolder implements ActionCallback 
{

	MyActivity activity;
	
	private ModalController task;
	
	public MusicRequestHolder(MyActivity activity) {
		this.activity = activity;
		this.activity.addDestroyListener(this);
	}

	@Override
	public void onEvent() {
		task = null;
	}

	public void request(String list) 
	{ 
		ModalController c = task;
		if (null == c) {task = c = new ModalController(this);}
		c.show(list);
	}
	
	public boolean isRunning() {
		// With no controller yet, nothing counts as running.
		return task != null && task.pending;
	}
	
	public void cancel() {
		ModalController c = task;
		if (c != null && c.pending) {
			c.refresh();
		}
	}
	
}
