/*
 * Runs the panel's menu entries by position: 0 resumes all, 1 pauses all, 2 clears unfinished
 * tasks and 3 clears completed ones. Every click then toggles the panel, which hides it.
 */
package com.weltetia.app.music.download;

import android.view.View;
import android.widget.AdapterView;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final DownloadPage owner;

	MenuItemClickListener(DownloadPage owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		switch (position) {
		case 0:
			DownloadHelper.resumeAll();
			break;
		case 1:
			owner.pauseAllTasks();
			break;
		case 2: {

			owner.clearTasks(false);
			break;
		}
		case 3: {

			owner.clearTasks(true);
			break;
		}
		default:
			break;
		}

		owner.toggleFilterPanel();
	}
}
