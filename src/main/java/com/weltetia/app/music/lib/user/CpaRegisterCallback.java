/*
 * Receives the outcome of the CPA registration request started by CpaRegisterThread and reports it
 * to the UI callback, always with finish set to true. Only a zero status together with an
 * ApiResponse code of 1 counts as success. On success it also writes is_cpa to preferences, and
 * UserHelper.registerCpa reads that flag to skip later registrations.
 */
package com.weltetia.app.music.lib.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.lib.http.ApiResponse;
import com.weltetia.app.music.lib.http.HttpCallback;
import com.weltetia.app.music.lib.http.HttpTask;

import org.json.JSONObject;

/**
 * Cpa注册回调，成功后保存已注册标识
 */
final class CpaRegisterCallback implements HttpCallback{
	/**
	 * cpa注册线程
	 */
	final CpaRegisterThread cpaThread;
	/**
	 *  ui界面接受的回调接口
	 */
	private final LoginResultCallback callback;
	
	CpaRegisterCallback(CpaRegisterThread cpaThread, LoginResultCallback callback){
		this.cpaThread = cpaThread;
		this.callback = callback;
	}
	
	@Override
	public void onHttpComplete(HttpTask task) {
		if(task != null && task.statusCode == 0){
			JSONObject data = (JSONObject)task.result;
			ApiResponse resp = new ApiResponse(data);
			if (resp.code == 1) {
				// 注册成功，更改指定pref用以标志已经注册
				callback.onLoginResult(true, true, "cpa注册成功");
				// Same preferences file that UserHelper.getPrefBoolean reads, so the flag written
				// here is what stops registerCpa from starting another registration.
				SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences("jdAndroidClient", Context.MODE_PRIVATE);
				SharedPreferences.Editor conf = sp.edit();
				conf.putBoolean("is_cpa", true);
				conf.commit();
			} else {
				// 注册不成功...
				callback.onLoginResult(false, true, "cpa注册失败");
			}
		} else {
			// 状态码错误...
			callback.onLoginResult(false, true, "cpa注册失败");
		}
	}
}
