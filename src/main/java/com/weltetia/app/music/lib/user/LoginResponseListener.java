package com.weltetia.app.music.lib.user;

import org.json.JSONObject;

import com.weltetia.app.music.data.model.CardInfo;
import com.weltetia.app.music.lib.http.HttpCallback;
import com.weltetia.app.music.lib.http.HttpTask;

final class LoginResponseListener implements HttpCallback {
	@Override
	public final void onHttpComplete(final HttpTask task) {
		boolean success = false;
		// Status 0 means success. resetMyjdInfoLoading and notifyMyjdInfoListeners run for both outcomes, always
		// with an empty message.
		if (task.statusCode == 0) {
			CardInfo response = new CardInfo((JSONObject) task.result);
			success = true;
			UserHelper.currentUser = response;
			UserHelper.infoUpdateCount = UserHelper.currentUser.aboutCount;
		}
		UserHelper.resetMyjdInfoLoading();
		UserHelper.notifyMyjdInfoListeners(success, "");
	}
}
