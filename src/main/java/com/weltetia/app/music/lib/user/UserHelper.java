/*
 * Keeps session state in static fields and in the jdAndroidClient preferences file, and drives
 * login, CPA registration and profile loading. The login path runs in order: login queues the
 * caller's listener, builds an encrypted request, and waits for the RSA key through
 * LoginBodyCallback, which starts the request; LoginCallback then handles the reply. Every step
 * reports through notifyLoginListeners. A finished successful login calls fetchMyjdInfo, and
 * notifyMyjdInfoListeners later drains the listeners that call queued. The flags loggingIn and
 * myjdInfoLoading make repeated calls join the pending request instead of sending another.
 */
package com.weltetia.app.music.lib.user;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.data.model.CardInfo;
import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.RequestManager;
import com.weltetia.app.music.lib.http.RsaKeyManager;
import com.weltetia.app.music.lib.util.CryptoUtil;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.RsaHelper;
import com.weltetia.app.music.ui.MyPage;

import java.util.Vector;

/**
 * 用户登陆的Helper类
 * 关于登陆后的返回结果：
 * 当用户登陆之后，会给其分配一个userPin, 和一个cookie
 * userPin --> 具体某一个用户的唯一标识
 * 
 * 客户端需要保存一下两个参数
 * <li>userPin</li>
 * <li>cookie</li>
 * 
 */

public final class UserHelper {
	
	/** 当前登录用户 */
	static CardInfo currentUser;
	
	/** 存储登录返回的cookie **/
	private static String pin = "";
	/**
	 * 拉取个人信息的listener集合
	 */
	static Vector cpaListeners;
	/**
	 * 登陆结果Listener集合
	 */
	private static Vector loginListeners;
	/** 用于通知关于页面更新的计数 */
	static int infoUpdateCount = 0;
	/**
	 * 标志位，是否正在登陆...
	 */
	public static boolean loggingIn = false;
	/**
	 * 标志位，是否正在加載個人信息
	 */
	static boolean myjdInfoLoading = false;
	
	/**
	 * 保存密码
	 * @param name 账号
	 * @param password 密码
	 */
	public static void saveCredentials(String name, String password) {
		// Null inputs become empty strings first, so CryptoUtil.encrypt always receives a string;
		// both values are stored encrypted.
		SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences("jdAndroidClient", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (name == null) {
			name = "";
		}
		if (password == null) {
			password = "";
		}
		password = CryptoUtil.encrypt(password, "<ENCRYPTION_KEY>");
		editor.putString("userName", CryptoUtil.encrypt(name, "<ENCRYPTION_KEY>"));
		editor.putString("password", password);
		editor.commit();
	}
	
	/**
	 * 保存pin
	 * @param pin
	 */
	public static void savePin(String pin){
		SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences("jdAndroidClient", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("pin", pin);
		editor.commit();
	}
	
	/**
	 * 获取保存的PIN
	 * @return
	 */
	public static String getSavedPin() {
		String pin = getPrefString("pin", "");
		return pin;
	}
	
	/** 获取保存的用户名 */
	public static String getSavedUserName() {
		String name = getPrefString("userName", "");
		// An empty or missing value is returned as is, because there is nothing to decrypt;
		// getSavedPassword follows the same rule.
		if (!TextUtils.isEmpty(name)) {
			name = CryptoUtil.decrypt(name, "<ENCRYPTION_KEY>");
		}
		return name;
	}
	
	/** 获取保存的用户密码 */
	public static String getSavedPassword() {
		String password = getPrefString("password", "");
		if (!TextUtils.isEmpty(password)) {
			password = CryptoUtil.decrypt(password, "<ENCRYPTION_KEY>");
		}
		return password;
	}
	
	/**
	 * 清空保存的pin
	 */
	public static void clearPin(){
		SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences("jdAndroidClient", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove("pin");
		editor.commit();
	}
	
	/**
	 * 清空保存的pin和密码
	 */
	public static void clearCredentials() {
		// Leaves userName stored, so only the pin and password are cleared.
		SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences("jdAndroidClient", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove("pin");
		editor.remove("password");
		editor.commit();
	}
	
	
	/**
	 * 是否存在已经保存的Pin
	 * @return
	 */
	public static boolean hasPin() {
		// Checks the persisted pin written by savePin, not the in-memory cookie value held in the
		// pin field.
		String pin = getPrefString("pin", "");
		return !TextUtils.isEmpty(pin);
	}
		
	/**
	 * Cpa注册，应用层使用该方法进行调用
	 * @param callback
	 */
	public static void registerCpa(LoginResultCallback callback){
		// is_cpa is set only by CpaRegisterCallback on success; once it is set, the callback is
		// never invoked at all.
		boolean iscp = getPrefBoolean("is_cpa");
		if(!iscp){
			Logger.log("UserHelper", "开始cpa注册~");
			// This progress notice has finish false; the final notice with finish true comes from
			// CpaRegisterCallback.
			callback.onLoginResult(false, false, "正在进行cpa注册...");
			CpaRegisterThread crt = new CpaRegisterThread(callback);
			crt.start();
		}else{
			Logger.log("UserHelper", "cpa 已注册~");
		}
	}

	/**
	 * 登陆
	 * 
	 * @param name
	 * @param password
	 * @param callback
	 */
	public static void login(String name, String password, LoginResultCallback callback) {
			
		if(loginListeners == null){
			loginListeners = new Vector(2);
		}
		// Every caller is queued, even during a running login, so it receives the result of that
		// pending attempt.
		loginListeners.add(callback);
			
		// While loggingIn is set, the name and password of later calls are ignored; LoginCallback
		// or LoginBodyCallback clears it.
		if (!loggingIn) {
			loggingIn = true;
			// 登陆
			LoginCallback loginCallback = new LoginCallback();
			HttpRequest req = RequestManager.login(name, password, loginCallback);
			// 登录请求的body需要加密
			req.encryptBody = true;
			// 由于加密需要先获取加密Key
			LoginBodyCallback bodyEncodeEntity = new LoginBodyCallback(req);
			// The request is not started here; LoginBodyCallback starts it once a usable key is
			// reported.
			RsaKeyManager.checkSessionKey(bodyEncodeEntity);
			notifyLoginListeners(false, false, "正在进行安全验证...");
		}
	}

	/**
	 * 清空内存与保存的pin，不清空密码保存
	 */
	public static void logout() {
		// Saved name and password stay, so loginWithSaved still works after logout.
		loggingIn = false;
		pin = "";
		currentUser = null;
		clearPin();
		RsaHelper.setConfig(null);
	}
	
	/**
	 * 累加或者累减用户信息
	 * 
	 * @param increase 是否是累加
	 */
	public static void updateInfoCount(boolean increase) {
		if (increase) {
			infoUpdateCount++;
		} else {
			infoUpdateCount--;
		}
		// getCurrentUser copies the counter into aboutCount; each change is broadcast as
		// ACTION_BY_INFO_UPDATE.
		Intent i = new Intent("com.weltetia.app.music.ACTION_BY_INFO_UPDATE");
		MyApplication.getAppContext().sendBroadcast(i);
	}
	
	/**
	 * 通知拉取个人信息的listener，并清空集合
	 * @param success
	 * @param msg
	 */
	static void notifyMyjdInfoListeners(boolean success, String msg) {
		// Every queued listener gets finish true, and the list is then cleared; with no listeners,
		// nothing is broadcast and myjdInfoLoading is left as it is.
		if (cpaListeners != null && !cpaListeners.isEmpty()) {
			for (LoginResultCallback l : (Vector<LoginResultCallback>) cpaListeners) {
				l.onLoginResult(success, true, msg);
			}
			cpaListeners.clear();
			if (success) {
				MyApplication.getAppContext().sendBroadcast(new Intent("com.weltetia.app.music.ACTION_BY_INFO_UPDATE"));
			}
			return;
		}
	}
	
	/**
	 * 设置pin
	 * @param pin
	 */
	public static void setPin(String pin) {
		// Holds only the cookie value in memory; unlike savePin it is not persisted, and logout
		// empties it.
		UserHelper.pin = pin;
	}
	
	/**
	 * 获取Pin
	 * @return
	 */
	public static String getPin() {
		return pin;
	}
	
	/**
	 * 使用保存的密码登陆
	 */
	public static void loginWithSaved(LoginResultCallback callback) {
		String userName = getSavedUserName();
		String password = getSavedPassword();
		// If either saved value is empty, for example after clearCredentials, the method returns
		// without calling the callback.
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
			login(userName, password, callback);
		}
	}
	
	/**
	 * 统一登陆接口
	 */
	public static void requestUnionLogin(MyPage page) {
		// 请求新的tokenKey
		page.showLoading("正在获取登录地址...");
		UnionLoginCallback callback = new UnionLoginCallback(page);
		// Null ContentValues sends the request without parameters.
		RequestManager.getInstance().newRequest("getTokenKey.action", (ContentValues) null, callback).start();
	}
	
	/**
	 * 发送消息，loginStatus表示是否成功
	 * @param loginStatus
	 */
	static void notifyLoginListeners(boolean loginStatus, boolean finish, String msg){
		if(loginListeners != null && !loginListeners.isEmpty()){
			for(LoginResultCallback l : (Vector<LoginResultCallback>) loginListeners){
				l.onLoginResult(loginStatus, finish, msg);
			}
			
			// Progress notices keep listeners registered, while a final notice delivers once and
			// clears the list.
			if(finish){
				loginListeners.clear();
			}
		}
		
		//登录成功则拉取个人信息
		if(loginStatus && finish){
			// Only a finished success fetches profile info, using a no-op listener because login
			// callers already have their result.
			fetchMyjdInfo(new EmptyResultListener());
		}
	}

	/**
	 * 标志已接受登录协议
	 */
	public static void setProtocolAccepted() {
		SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences("jdAndroidClient", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The key is spelled hasProtocal and isProtocolAccepted reads the same spelling, so both
		// must change together.
		editor.putBoolean("hasProtocal",  true);
		editor.commit();
	}
	
	/**
	 * 标志新功能提醒
	 */
	public static void setNewFunctionShown() {
		SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences("jdAndroidClient", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("hasNewFunction",  true);
		editor.commit();
	}
	
	/**
	 * 是否已提醒过新功能
	 */
	public static boolean isNewFunctionShown() {
		return getPrefBoolean("hasNewFunction");
	}
	
	/**
	 * 是否已接受登陆协议
	 */
	public static boolean isProtocolAccepted() {
		return getPrefBoolean("hasProtocal");
	}
	
	public static void clearCurrentUser() {
		currentUser = null;
	}
	
	/**
	 * 获 取已保持的卡片信息
	 * @return
	 */
	public static CardInfo getCurrentUser() {
		// Refreshes aboutCount on every read; the result is null before a user is loaded and after
		// logout.
		if (currentUser != null) {
			currentUser.aboutCount = infoUpdateCount;
		}
		return currentUser;
	}
	
	/**
	 * 获取保持在Sp里面的Boolean对象
	 * @param key
	 * @return
	 */
	private static boolean getPrefBoolean(String key){
		SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences("jdAndroidClient", Context.MODE_PRIVATE);
		// Missing keys read as false, so on a fresh install is_cpa, hasProtocal and hasNewFunction
		// are all unset.
		boolean pin = sp.getBoolean(key, false);
		return pin;
	}
	
	/**
	 * 初始化并且拉取用户具体信息
	 */
	public static void fetchMyjdInfo(LoginResultCallback callback){
		if(cpaListeners == null){
			cpaListeners = new Vector(2);
		}
		cpaListeners.add(callback);
		
		// Only the first call while the flag is false sends the request; later callers just wait
		// for notifyMyjdInfoListeners.
		if(!myjdInfoLoading){
			myjdInfoLoading = true;
			LoginResponseListener myl = new LoginResponseListener();
			RequestManager.getInstance().newRequest("api/myjd_getMyjdInfo.action", (ContentValues) null, myl).start();
		}
	}
	
	/**
	 * 重置正在加载个人信息的标志位
	 */
	static void resetMyjdInfoLoading() {
		// Until this runs, later fetchMyjdInfo calls only queue listeners and send no request.
		myjdInfoLoading = false;
	}
	
	/**
	 * 已注册从Sp中取出String对象
	 * @param key
	 * @return
	 */
	private static String getPrefString(String key, String defaultVal){
		SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences("jdAndroidClient", Context.MODE_PRIVATE);
		String pin = sp.getString(key, defaultVal);
		return pin;
	}
}
