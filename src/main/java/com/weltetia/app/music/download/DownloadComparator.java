/*
 * Orders download tasks for DownloadPage.sortTasks by state alone: state 1 rows go to the top,
 * state 4 rows go to the bottom, and every other pair compares equal.
 */
package com.weltetia.app.music.download;

import java.util.Comparator;

final class DownloadComparator implements Comparator {
	final DownloadPage owner;

	DownloadComparator(DownloadPage DownloadPage) {
		this.owner = DownloadPage;
	}

	// tasks in state 1 come first, completed tasks (state 4) last
	@Override
	public final int compare(Object object, Object object1) {
		int result = 0;
		DownloadEntity entity1 = (DownloadEntity) object;
		DownloadEntity entity2 = (DownloadEntity) object1;

		// State 1 is checked before state 4, so a state 1 row beats any other. For example, states
		// [4, 2, 1] sort to [1, 2, 4], and because Collections.sort is stable, equal rows keep
		// their load order.
		if (entity1.state == 1 && (entity2.state != 1)) {
			result = -1;
		} else if (entity1.state != 1 && (entity2.state == 1)) {
			result = 1;
		} else if (entity1.state == 4 && (entity2.state != 4)) {
			result = 1;
		} else if (entity1.state != 4 && (entity2.state == 4)) {
			result = -1;
		} else {
			result = 0;
		}
		return result;
	}
}
