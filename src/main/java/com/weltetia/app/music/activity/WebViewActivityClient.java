/*
 * WebViewClient for WebViewActivity that drives its loading indicator and intercepts app links.
 * Page starts and link overrides call showMission, while page finishes, errors and most link
 * branches call dismissMission. App links carry a JSON params query value: type 1 starts a token
 * exchange, and any other type is rebroadcast as a VIEW intent to InterfaceBroadcastReceiver.
 * Certificate errors cancel the load, and form resubmission closes the activity.
 */
package com.weltetia.app.music.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weltetia.app.music.broadcastReceiver.InterfaceBroadcastReceiver;
import com.weltetia.app.music.lib.http.RequestManager;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.ToastUtil;

import org.json.JSONObject;

final class WebViewActivityClient extends WebViewClient {

	final WebViewActivity activity;

	WebViewActivityClient(WebViewActivity webViewActivity) {
		activity = webViewActivity;
	}

	@Override
	public final void onFormResubmission(WebView view, Message dontResend,
			Message resend) {
		// Neither message is sent, so the resubmission is dropped and the screen closes.
		this.activity.finish();
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		this.activity.dismissMission();
		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.debug("WebViewActivity", "onPageStarted url=" + url);
		this.activity.showMission();
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onReceivedError(WebView paramWebView, int paramInt,
			String paramString1, String paramString2) {
		Logger.debug("WebViewActivity", " errorCode = " + paramInt
				+ " description = " + paramString1);
		// A network error toast is shown for every load error, including ones on subresources the
		// WebView reports here.
		ToastUtil.showToast("网络异常");
		this.activity.dismissMission();
		super.onReceivedError(paramWebView, paramInt, paramString1,
				paramString2);
		if (this.activity.mWebView != null)
			WebView.enablePlatformNotifications();
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Cancelling stops the load of the page with the certificate error; the user is offered no
		// way to continue.
		handler.cancel();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The indicator is shown for every link, including those passed to the default handling
		// below.
		this.activity.showMission();
		Logger.debug("WebViewActivity", "shouldOverrideUrlLoading url = " + url);
		boolean bool = false;
		if (url.contains("jdmusic")) {
			Uri uri = Uri.parse(url);
			// A lower-case scheme is rewritten to the mixed-case form before the query is read and
			// before the URI is rebroadcast.
			if (uri.getScheme().equals("openapp.jdmusic"))
				uri = Uri.parse(url.replace("openapp.jdmusic", "openApp.jdmusic"));
			// Example: params {"type":1,"tokenKey":"k"} sends the token request. Params with type
			// 22 are rebroadcast and keep the activity open. A missing params value only hides the
			// indicator.
			String json = uri.getQueryParameter("params");

			if (!TextUtils.isEmpty(json)) {
				try {
					JSONObject obj = new JSONObject(json);
					// optInt gives 0 when type is absent, so such links take the rebroadcast
					// branch and close the activity.
					int type = obj.optInt("type");
					Logger.debug("WebViewActivity", "inputType = " + type);
					if (type == 1) {
						String tokenKey = obj.optString("tokenKey");
						if (!TextUtils.isEmpty(tokenKey)) {
							TokenLoginCallback listener = new TokenLoginCallback(
									this);
							ContentValues values = new ContentValues();
							values.put("tokenKey", tokenKey);
							// The key is sent as a form value to getTokenValue.action, and
							// TokenLoginCallback finishes the activity when the reply arrives.
							RequestManager.getInstance()
									.newRequest("getTokenValue.action", values,
											listener).execute();
						}
					} else {
						this.activity.dismissMission();
						Intent intent = new Intent("android.intent.action.VIEW",
								uri);
						// setClass makes the intent explicit, so it goes only to
						// InterfaceBroadcastReceiver regardless of the categories added.
						intent.setClass(this.activity, InterfaceBroadcastReceiver.class);
						intent.addCategory("android.intent.category.BROWSABLE");
						intent.addCategory("android.intent.category.DEFAULT");
						this.activity.sendBroadcast(intent);
						// Type 22 is the only rebroadcast type that leaves this screen open.
						if (type != 22)
							this.activity.finish();
					}
				} catch (Exception e) {
					// Invalid JSON in params ends here, which only hides the indicator.
					e.printStackTrace();
					this.activity.dismissMission();
				}
			} else {
				this.activity.dismissMission();
			}
			// Every app link returns true, so the WebView never loads it itself, whatever branch
			// ran.
			bool = true;
		} else {
			bool = super.shouldOverrideUrlLoading(view, url);
		}
		return bool;
	}
}
