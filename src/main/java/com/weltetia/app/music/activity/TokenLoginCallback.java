/*
 * Handles the response to the token exchange request that WebViewActivityClient starts. Success
 * needs status 0, JSON code 0, a non-empty pin inside tokenValue and at least one Set-Cookie
 * header. In that case the pin and the cookie value are stored, an account-change broadcast is
 * sent and a success toast shown. After every outcome the web view activity is finished.
 */
package com.weltetia.app.music.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.lib.http.HttpCallback;
import com.weltetia.app.music.lib.http.HttpTask;
import com.weltetia.app.music.lib.user.UserHelper;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

final class TokenLoginCallback implements HttpCallback {
	final WebViewActivityClient client;

	TokenLoginCallback(WebViewActivityClient webViewActivityClient) {
		client = webViewActivityClient;
	}

	@Override
	public final void onHttpComplete(HttpTask task) {
		if (task.statusCode == 0) {
			try {
				JSONObject data = (JSONObject) task.result;
				Logger.debug("WebViewActivity", "data = " + data.toString());
				int code = data.optInt("code");
				if (code == 0) {
					// optJSONObject yields null when tokenValue is missing; the resulting
					// exception is caught below and reported with the failure toast.
					String pin = data.optJSONObject("tokenValue").optString("pin");
					if (!TextUtils.isEmpty(pin)) {
						// The pin is saved before the response headers are checked, so it remains
						// stored even if the cookie step then fails.
						UserHelper.savePin(pin);
						// With no response object, neither the broadcast nor any toast is shown,
						// but the activity still finishes.
						if (task.response != null) {
							Logger.debug("WebViewActivity", "data =1 ");
							Header[] cookies = task.response
									.getHeaders("Set-Cookie");
							if (cookies != null && cookies.length > 0) {
								Logger.debug("WebViewActivity", "data =11111 ");
								// Only the first Set-Cookie header's value is passed to setPin;
								// any later headers are not read.
								String pinValue = cookies[0].getValue();
								UserHelper.setPin(pinValue);
								MyApplication.getAppContext().sendBroadcast(
										new Intent(
												"com.weltetia.app.music.ACTION_ACCOUNT_CHANGE"));
								ToastUtil.showToast("登录成功");
							} else {
								Logger.debug("WebViewActivity", "data =22222222222 ");
								ToastUtil.showToast("联合登录失败");
							}
						}
					} else {
						ToastUtil.showToast("联合登录失败");
					}
				} else {
					ToastUtil.showToast("联合登录失败");
				}
			} catch (Exception e) {
				ToastUtil.showToast("联合登录失败");
			}
		} else {
			ToastUtil.showToast("联合登录失败");
		}
		// The activity finishes whatever the outcome, including a caught exception.
		this.client.activity.finish();
	}

}
