/*
 * Click handler for a load-more footer: it sets the footer view's state to 1, then asks the owning
 * list's adapter to load more, so that adapter must be set before a click.
 */
package com.weltetia.app.music.lib.util.ui;

import android.view.View;

import com.weltetia.app.music.ui.MoreView;

final class AmazingLoadMoreClickListener implements View.OnClickListener
{
	final AmazingListView owner;
	private final MoreView moreView;
	
	AmazingLoadMoreClickListener(AmazingListView owner,MoreView moreView)
	{
		this.owner = owner;
		this.moreView = moreView;
	}

	@Override
	public final void onClick(View v) 
	{
		moreView.setState(1);
		owner.adapter.loadMore();
	}
	
}
