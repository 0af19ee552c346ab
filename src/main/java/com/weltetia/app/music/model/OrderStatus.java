/*
 * Order record whose getStatusText maps the numeric status to a Chinese label and also sets
 * statusTextRes to the matching string resource.
 */
package com.weltetia.app.music.model;

import com.weltetia.app.music.R;

public final class OrderStatus {
	public String orderId;
	public String orderNo;
	public String payTime;
	public int status;
	public String memo;
	public String address;
	public int statusTextRes;

	/**
	 * Statuses 1, 4 and 8 share the waiting-for-payment label. Any other status returns "" and
	 * leaves statusTextRes unchanged, so read statusTextRes only after this call.
	 */
	public final String getStatusText() {
		String text = "";
		switch (status) {
		case 1:
			text = "等待付款";
			statusTextRes = R.string.i_label_purchase_waitingpay;
			break;
		case 2: // 订单已取消
			text = "已取消";
			statusTextRes = R.string.i_label_purchase_cancel;
			break;
		case 4:
			text = "等待付款";
			statusTextRes = R.string.i_label_purchase_waitingpay;
			break;
		case 8: // 等待付款
			text = "等待付款";
			statusTextRes = R.string.i_label_purchase_waitingpay;
			break;
		case 16: // 订单已完成
			text = "已完成";
			statusTextRes = R.string.i_label_purchase_finish;
			break;
		}
		return text;
	}
}
