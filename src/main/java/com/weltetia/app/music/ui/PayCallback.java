package com.weltetia.app.music.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.weltetia.app.music.activity.WebViewActivity;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.HttpTask;
import com.weltetia.app.music.lib.util.ToastUtil;

import org.json.JSONObject;

/**
 * Reply to genOrderPayToken (pay an existing order): code 0 with the payment page's "url", which opens in WebViewActivity (extra
 * "key", as the union sign-in page); otherwise the server's message.
 */
final class PayCallback extends HttpResponseHandler {
	final MyPage page;
	private final String orderId;

	PayCallback(MyPage page, String orderId) {
		this.page = page;
		this.orderId = orderId;
	}

	@Override
	public final void onComplete(HttpTask task) {
		page.hideLoading();
		JSONObject json = task.statusCode == 0 && task.result instanceof JSONObject ? (JSONObject) task.result : null;
		String url = json == null ? "" : json.optString("url");
		if (json != null && json.optInt("code", -1) == 0 && !TextUtils.isEmpty(url)) {
			Intent intent = new Intent(page.activity, WebViewActivity.class);
			intent.putExtra("key", url);
			page.activity.startActivity(intent);
		} else {
			String message = json == null ? "" : json.optString("message");
			ToastUtil.showToast(TextUtils.isEmpty(message) ? "支付失败" : message);
		}
	}
}
