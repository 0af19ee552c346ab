/*
 * Orders File objects by length, largest first, so a sort puts the biggest files at the front of
 * the list.
 */
package com.weltetia.app.music.lib.util;

import java.io.File;
import java.util.Comparator;

final class FileSizeComparator implements Comparator {

	@Override
	public final int compare(Object lhs, Object rhs) {
		return ((File) lhs).length() > ((File) rhs).length() ? -1
				: (((File) lhs).length() == ((File) rhs).length() ? 0 : 1);
	}

}
