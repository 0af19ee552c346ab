/*
 * Holds the six TextViews of one order row, so OrderListAdapter.getView can rebind recycled rows
 * without looking the views up again.
 */
package com.weltetia.app.music.myjd;

import android.widget.TextView;

final class OrderViewHolder
{
	TextView countView;
	TextView actionView;
	TextView priceView;
	TextView statusView;
	TextView titleView;
	TextView sourceView;
	final OrderListAdapter adapter;

	OrderViewHolder(OrderListAdapter adapter)
	{

		this.adapter = adapter;
	}
}
