/*
 * Reads the page's order at click time and passes its orderId to the page's payOrder.
 */
package com.weltetia.app.music.myjd;

import android.view.View;

final class OrderRefundListener implements View.OnClickListener {
	final OrderDetailPage page;

	OrderRefundListener(final OrderDetailPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View view) {
		this.page.payOrder(this.page.order.orderId);
	}
}
