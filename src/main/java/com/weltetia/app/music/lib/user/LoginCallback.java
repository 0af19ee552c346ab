package com.weltetia.app.music.lib.user;

import android.content.ContentValues;
import android.content.Intent;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.config.ConfigManager;
import com.weltetia.app.music.lib.http.HttpCallback;
import com.weltetia.app.music.lib.http.HttpTask;
import com.weltetia.app.music.lib.http.RequestManager;
import com.weltetia.app.music.lib.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Handles the login response. Success needs a zero status plus success true and code 1 in the
 * JSON; otherwise msg keeps the default failure text or takes the server's message. On success it
 * stores userPin in preferences, keeps the first Set-Cookie header value as the in-memory pin, and
 * sends a card-binding request whose union id comes from config, defaulting to dm042. It then
 * notifies every login listener with finish true, broadcasts the account-change action only on
 * success, and resets UserHelper.loggingIn last so a later login call sends a new request.
 */
final class LoginCallback implements HttpCallback{
	@Override
	public void onHttpComplete(HttpTask task) {
		Logger.log("Log in", "return back after click login...");
		boolean success = false;
		String msg = "登录失败";
		if (task.statusCode == 0) {
			// 请求成功
			JSONObject data = (JSONObject) task.result;
			Logger.log("UserHelper", "data = " + data); 
			if (data != null) {
				int code = data.optInt("code");
				success = data.optBoolean("success");
				msg = data.optString("message");
				if (success && code == 1) {
					String pin = data.optString("userPin");
					UserHelper.savePin(pin);
					success = true;
					msg = pin + ", 欢迎回来！";
					//设置cookie
					if(task.response != null){
						Logger.log("UserHelper", "data =1 ");
						Header[] cookie = task.response.getHeaders("Set-Cookie");
						if(cookie != null && cookie.length > 0){
							Logger.log("UserHelper", "data =11111 ");
							String cookiePin = cookie[0].getValue();
							Logger.log("UserHelper", "Cookie received");
							UserHelper.setPin(cookiePin);
						}else{
							Logger.log("UserHelper", "data =22222222222 ");
						}
					}
					//绑定卡片
					ContentValues values = new ContentValues();
					BindCardCallback callback = new BindCardCallback();
					values.put("c.usid", ConfigManager.getStringWithDefault("cpaUnionId", "dm042"));
					RequestManager.getInstance().newRequest("card_bindCard.action", values, callback).start();
				} else {
					success = false;
				}
			}
		}
		
		UserHelper.notifyLoginListeners(success, true, msg);
		
		if (success) {
			Intent loginIntent = new Intent("com.weltetia.app.music.ACTION_ACCOUNT_CHANGE");
			MyApplication.getAppContext().sendBroadcast(loginIntent);
		}
		
		UserHelper.loggingIn = false;
	}
}
