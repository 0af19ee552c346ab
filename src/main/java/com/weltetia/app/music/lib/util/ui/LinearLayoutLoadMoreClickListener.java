/*
 * Click handler for a load-more footer: it sets the footer state to 1, then calls loadMore only
 * when the owner's adapter is a LoadMoreAdapter; any other adapter, or null, gets only the state
 * change.
 */
package com.weltetia.app.music.lib.util.ui;

import android.view.View;

import com.weltetia.app.music.ui.MoreView;

final class LinearLayoutLoadMoreClickListener implements View.OnClickListener
{
	final LinearLayoutForListView owner;
	private final MoreView moreView;
	
	LinearLayoutLoadMoreClickListener(LinearLayoutForListView owner,MoreView moreView)
	{
		this.owner = owner;
		this.moreView = moreView;
	}

	@Override
	public final void onClick(View v) 
	{
		moreView.setState(1);
		if(owner.adapter instanceof LoadMoreAdapter)
		{
			LoadMoreAdapter adap = (LoadMoreAdapter) owner.adapter;
			adap.loadMore();
		}
	}
	
}
