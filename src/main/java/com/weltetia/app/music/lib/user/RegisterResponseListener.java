/*
 * Handles the registration reply. On status 0 with a JSON success flag, it logs in with the
 * register form's username and password, leaving the loading view up for that login; otherwise it
 * hides loading and toasts the server message or a fixed failure text.
 */
package com.weltetia.app.music.lib.user;

import com.weltetia.app.music.lib.http.ApiResponse;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.HttpTask;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.ToastUtil;

import org.json.JSONObject;

final class RegisterResponseListener extends HttpResponseHandler {
	final LoginRegPage page;
	
	RegisterResponseListener(final LoginRegPage page){
		this.page = page;
	}

	@Override
	public final void onComplete(final HttpTask task) {
		Logger.debug("LoginRegPage", "end to register.........");
		if (task.statusCode == 0) {
			JSONObject json = (JSONObject) task.result;
			ApiResponse response = new ApiResponse(json);
			// A null result counts as failure.
			if (json != null ? json.optBoolean("success") : false) {
				Logger.info("LoginRegPage", "注册成功");
				page.login(page.registerUsername.getText().toString().trim(),
						page.registerPassword.getText().toString().trim());
			} else {
				page.hideLoading();
				ToastUtil.showToast(response.message);
			}
		} else {
			page.hideLoading();
			ToastUtil.showToast("注册失败");
		}
	}

}
