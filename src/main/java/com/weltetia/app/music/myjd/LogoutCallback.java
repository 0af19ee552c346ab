/*
 * Handles the reply to the logout request: hides the loading indicator and, when the reply code is
 * zero, clears credentials, logs out, pops the page and broadcasts an account change.
 */
package com.weltetia.app.music.myjd;

import android.content.Intent;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.lib.http.ApiResponse;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.HttpTask;
import com.weltetia.app.music.lib.user.UserHelper;
import com.weltetia.app.music.lib.util.ToastUtil;

import org.json.JSONObject;

final class LogoutCallback extends HttpResponseHandler {
	final MyJDPage owner;
	
	LogoutCallback(MyJDPage owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onComplete(HttpTask task) {
		owner.hideLoading();
		
		boolean logout = false;
		
		// A nonzero status skips parsing entirely, so no toast is shown and the user stays logged
		// in.
		if (task.statusCode == 0) {
			ApiResponse result = new ApiResponse((JSONObject)task.result);
			
			if (result.code == 0) {
				logout = true;
				
				UserHelper.clearCredentials();
				UserHelper.logout();
				owner.getHost().popWithAnimation(true, true);
			}
			
			ToastUtil.showToast(result.message);
		}
		
		if(logout)
			MyApplication.getAppContext().sendBroadcast(new Intent("com.weltetia.app.music.ACTION_ACCOUNT_CHANGE"));
	}
}
