/*
 * Handles the public key reply: status 0, JSON code 1 and a non-empty message count as success,
 * and the message is stored as sourcePublicKey. The outcome then goes back to RsaKeyManager.
 */
package com.weltetia.app.music.lib.http;

import android.text.TextUtils;

import org.json.JSONObject;

import com.weltetia.app.music.data.model.SecureSessionInfo;

/**
 * 公钥回调实体
 * 
 */
final class RsaKeyCallback implements HttpCallback {
	final RsaKeyManager owner;
	private final SecureSessionInfo keyInfo;

	RsaKeyCallback(final RsaKeyManager owner, final SecureSessionInfo keyInfo) {
		this.owner = owner;
		this.keyInfo = keyInfo;
	}

	@Override
	public final void onHttpComplete(final HttpTask task) {
		boolean success = false;
		if (task.statusCode == 0) {
			try {
				final JSONObject data = (JSONObject) task.result;
				final int code = data.optInt("code");
				if (code == 1) {
					final String result = data.optString("message");
					keyInfo.sourcePublicKey = result;
					if (!TextUtils.isEmpty(result)) {
						success = true;
					}
				}
			} catch (final Exception e) {
				// Any exception, e.g. from a null result or one that is not a JSONObject, leaves
				// success false.
				e.printStackTrace();
			}
		}

		// Must be set before handing back, because handleRsaKey reports failure whenever success
		// is false.
		keyInfo.success = success;

		// 将服务器返回的数据交回handleRsaKey，后续操作由其继续处理
		RsaKeyManager.handleRsaKeyFromCallback(owner, keyInfo);
	}
}
