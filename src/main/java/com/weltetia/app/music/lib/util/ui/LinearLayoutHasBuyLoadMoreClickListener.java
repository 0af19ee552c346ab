/*
 * Click handler for a load-more footer: it sets the footer state to 1, then calls loadMore only
 * when the owner's adapter is a LoadMoreAdapter; for any other adapter, or null, only the state
 * changes.
 */
package com.weltetia.app.music.lib.util.ui;

import android.view.View;

import com.weltetia.app.music.ui.MoreView;

final class LinearLayoutHasBuyLoadMoreClickListener implements View.OnClickListener
{
	final LinearLayoutForListViewHasBuy owner;
	private final MoreView moreView;
	
	LinearLayoutHasBuyLoadMoreClickListener(LinearLayoutForListViewHasBuy owner,MoreView moreView)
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
