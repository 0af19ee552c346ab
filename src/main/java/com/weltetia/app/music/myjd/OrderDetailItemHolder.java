/*
 * Caches the four text views of one order detail row, so that OrderDetailAdapter looks them up
 * once per inflated view.
 */
package com.weltetia.app.music.myjd;

import android.widget.TextView;

final class OrderDetailItemHolder {
	final OrderDetailAdapter adapter;

	private OrderDetailItemHolder(OrderDetailAdapter adapter) {
		this.adapter = adapter;
	}

	OrderDetailItemHolder(OrderDetailAdapter adapter, byte unused) {
		this(adapter);
	}

	public TextView stateView;
	public TextView nameView;
	public TextView priceView;
	public TextView singerView;
}
