/*
 * Base adapter for paged lists: subclasses implement loadMore, which the load-more click listeners
 * call; the other fields hold paging state and an observer.
 */
package com.weltetia.app.music.lib.util.ui;

import android.widget.BaseAdapter;

public abstract class LoadMoreAdapter extends BaseAdapter {
	public static final String TAG = LoadMoreAdapter.class.getSimpleName();
	AdapterObserver observer;
	public int loadedCount = 0;
	int pageOffset = 0;
	boolean loading = false;
	protected abstract void loadMore();

	public final void setObserver(AdapterObserver observer) {
		this.observer = observer;
	}
	
}
