package com.weltetia.app.music.myjd;

import android.widget.TextView;

/**
 * Holds the four text views of one order detail row.
 */
final class OrderItemHolder2 {
	final OrderDetailAdapter adapter;

	private OrderItemHolder2(OrderDetailAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The byte argument only selects this constructor; its value is ignored.
	 */
	OrderItemHolder2(OrderDetailAdapter adapter, byte unused) {
		this(adapter);
	}

	public TextView stateView;
	public TextView nameView;
	public TextView priceView;
	public TextView singerView;
}
