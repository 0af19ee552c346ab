/*
 * Declares no members of its own, so an implementer only supplies the page-change callbacks of
 * ViewPager.OnPageChangeListener.
 */
package com.weltetia.app.music.ui;

public abstract interface PageIndicator extends
		android.support.v4.view.ViewPager.OnPageChangeListener {
}
