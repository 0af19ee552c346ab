/*
 * Orders File objects by last-modified time, oldest first, so deleteOldestFiles deletes from the
 * front of the sorted list.
 */
package com.weltetia.app.music.lib.util;

import java.io.File;
import java.util.Comparator;

final class LastModifiedComparator implements Comparator {

	@Override
	public final int compare(Object lhs, Object rhs) {
		return ((File) lhs).lastModified() > ((File) rhs).lastModified() ? 1
				: (((File) lhs).lastModified() == ((File) rhs).lastModified() ? 0
						: -1);
	}

}
