/*
 * Handles the avatar upload response. The host page reloads only when the status is 0, the JSON
 * code is "success" and data.smallImgUrl is non-empty.
 */
package com.weltetia.app.music.myjd;

import android.text.TextUtils;

import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.HttpTask;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class AvatarUploadCallback extends HttpResponseHandler {
	final AvatarEditor owner;

	AvatarUploadCallback(AvatarEditor avatarEditor) {
		owner = avatarEditor;
	}

	/**
	 * A non-zero status shows the failure toast. A status of 0 with a null result, a missing data
	 * object or any other code ends silently, after logging.
	 */
	@Override
	public final void onComplete(HttpTask task) {
		if (task.statusCode == 0) {
			JSONObject json = (JSONObject) task.result;
			if (json != null) {
				Logger.info("UserPhotoUpload", "uploadBitmap:json="
						+ json.toString());
				String code = json.optString("code");
				JSONObject jsonData = null;
				try {
					jsonData = json.getJSONObject("data");
				} catch (JSONException e) {
					e.printStackTrace();
					Logger.info("UserPhotoUpload", "json data is error");
				}
				String imageUrl = jsonData != null ? jsonData.optString("smallImgUrl") : null;
				Logger.info("UserPhotoUpload", "imageUrl=" + imageUrl);
				if (code.equals("success") && !TextUtils.isEmpty(imageUrl)) {
					this.owner.host.reload();
				}
			}
		} else {
			ToastUtil.showToast("上传头像失败");
		}
	}
}
