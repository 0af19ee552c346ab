/*
 * Handles the session key reply: with status 0, JSON code 1 and a non-empty message, the message
 * is stored as sessionKey and success is set. The first Set-Cookie header of the response, if any,
 * is saved through UserHelper. The outcome then goes back to RsaKeyManager, which decrypts the key
 * or reports the failure.
 */
package com.weltetia.app.music.lib.http;

import android.text.TextUtils;

import org.apache.http.Header;
import org.json.JSONObject;

import com.weltetia.app.music.data.model.SecureSessionInfo;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.user.UserHelper;

final class SessionKeyCallback implements HttpCallback {
	final RsaKeyManager owner;
	private final SecureSessionInfo keyInfo;

	SessionKeyCallback(final RsaKeyManager owner, final SecureSessionInfo keyInfo) {
		this.owner = owner;
		this.keyInfo = keyInfo;
	}

	/**
	 * 通过密钥的发送，获取服务器加密后的密钥
	 */
	 @Override
	 public final void onHttpComplete(final HttpTask task) {
	  boolean success = false;
	  // A non-zero status skips parsing, so success stays false.
	  if (task.statusCode == 0) {
	   try {
			    JSONObject data = (JSONObject) task.result;
			    Logger.info("RsaEncodeHandle", "session key reply code = " + data.optInt("code"));
	    final int code = data.optInt("code");
	    if (code == 1) {
	     final String result = data.optString("message");
	     keyInfo.sessionKey = result;
					if(!TextUtils.isEmpty(result)){
						success = true;
						// A missing response still counts as success, since the key itself was
						// received; only the cookie is skipped.
						if(task.response != null){
							Logger.info("RsaEncodeHandle", "data =1 ");
							final Header[] mheaders = task.response.getHeaders("Set-Cookie");
							if (mheaders != null && mheaders.length > 0) {
								Logger.info("RsaEncodeHandle", "data =1 " + mheaders.length);
								final String tset = mheaders[0].getValue();
								Logger.info("RsaEncodeHandle", "Cookie received");
								
								// 保存Cookie
								UserHelper.setPin(tset);
							}else{
								Logger.info("RsaEncodeHandle", "Cookie = " + " null");
							}
						}
					}						
	    }	   	
				} catch (final Exception e) {
					// An exception keeps whatever success value was set before it was thrown.
					e.printStackTrace();
				}
			}
			keyInfo.success = success;
			// 将服务器返回的数据交回handleRsaKey，后续操作由其继续处理
			RsaKeyManager.handleRsaKeyFromCallback(owner, keyInfo);
		}
}
