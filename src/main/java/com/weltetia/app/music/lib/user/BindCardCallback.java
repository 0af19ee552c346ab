/*
 * Handles the result of the card-binding request sent after a successful login, and logs the JSON
 * body only when the task finished with status code 0.
 */
package com.weltetia.app.music.lib.user;

import com.weltetia.app.music.lib.http.HttpCallback;
import com.weltetia.app.music.lib.http.HttpTask;
import com.weltetia.app.music.lib.util.Logger;

import org.json.JSONObject;

/**
 * 绑定卡片请求回调
 */
final class BindCardCallback implements HttpCallback{

	@Override
	public void onHttpComplete(HttpTask task) {
		if (task != null && task.statusCode == 0) {
			JSONObject data = (JSONObject) task.result;
			Logger.log("UserHelper", "data = " + data); 
			if (data != null) {
				data.optInt("code");
			}
		}
	}

}
