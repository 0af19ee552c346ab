package com.weltetia.app.music.ui;

import android.text.TextUtils;

import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.HttpTask;
import com.weltetia.app.music.lib.util.ToastUtil;

import org.json.JSONObject;

/**
 * Reply to genMusicToken (order for the given skus): code 0 with the new "orderId", which then
 * goes to payment (MyPage.payOrder); otherwise the server's message.
 */
final class OrderCallback extends HttpResponseHandler {
	final MyPage page;
	private final String[] skus;

	OrderCallback(MyPage page, String[] skus) {
		this.page = page;
		this.skus = skus;
	}

	@Override
	public final void onComplete(HttpTask task) {
		page.hideLoading();
		JSONObject json = task.statusCode == 0 && task.result instanceof JSONObject ? (JSONObject) task.result : null;
		String orderId = json == null ? "" : json.optString("orderId");
		if (json != null && json.optInt("code", -1) == 0 && !TextUtils.isEmpty(orderId)) {
			page.payOrder(orderId);
		} else {
			String message = json == null ? "" : json.optString("message");
			ToastUtil.showToast(TextUtils.isEmpty(message) ? "下单失败" : message);
		}
	}
}
