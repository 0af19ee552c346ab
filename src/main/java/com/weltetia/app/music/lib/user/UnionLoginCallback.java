/*
 * Handles the token-key request started by UserHelper.requestUnionLogin. When the status is zero
 * and the JSON has code 0 with non-empty url and tokenKey, it opens WebViewActivity with the
 * joined address. Every other outcome shows the same failure toast.
 */
package com.weltetia.app.music.lib.user;

import android.content.Intent;
import android.text.TextUtils;

import com.weltetia.app.music.activity.WebViewActivity;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.HttpTask;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.ui.MyPage;

import org.json.JSONObject;

/**
 *  联合登陆回调
 */
final class UnionLoginCallback extends HttpResponseHandler {
	private final MyPage page;
	
	UnionLoginCallback(MyPage page){
		this.page = page;
	}
	
	@Override
	public void onComplete(HttpTask task) {
		if (task.statusCode == 0) {
			JSONObject data = (JSONObject) task.result;
			if (data != null) {
				Logger.log("UserHelper", "json = " + data.toString());
				int code = data.optInt("code");
				if (code == 0) {
					
					String url = data.optString("url");
					String tokenKey = data.optString("tokenKey");
					
					if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(tokenKey)) {
						// For example, url u and tokenKey k become u?tokenKey=k, which is passed
						// to the activity under the extra named key.
						String nextUrl = url + "?tokenKey=" + tokenKey;
						Intent intent = new Intent(page.activity, WebViewActivity.class);
						intent.putExtra("key", nextUrl);
						page.activity.startActivity(intent);
					} else {
						//登陆失败
						ToastUtil.showToast("联合登陆失败");
					}
				} else {
					//登陆失败
					ToastUtil.showToast("联合登陆失败");
				}
			} else {
				//登陆失败
				ToastUtil.showToast("联合登陆失败");
			}
		}else {
			//登陆失败
			ToastUtil.showToast("联合登陆失败");
		}
		
		// Runs on every branch and closes the loading indicator that requestUnionLogin showed.
		page.hideLoading();
	}

}
