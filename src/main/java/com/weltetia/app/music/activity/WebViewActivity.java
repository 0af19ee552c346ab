/*
 * Shows the URL from the "key" extra in a WebView added to page_container, and finishes at once if
 * that extra is missing or empty. A title bar with a close button appears only for URLs containing
 * applicationRecommendList. Progress, navigation and downloads are handed to separate helper
 * classes. On destroy it broadcasts an exit action and removes all cookies.
 */
package com.weltetia.app.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.lib.util.Logger;

public class WebViewActivity extends MyActivity{
	WebView mWebView;
	private String mUrl; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		mWebView = new WebView(this);
		mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		((RelativeLayout)findViewById(R.id.page_container)).addView(mWebView);
		
		mUrl = getIntent().getStringExtra("key");
		if(TextUtils.isEmpty(mUrl)){
			finish();
		}else{
			if(mUrl.contains("applicationRecommendList")){
				setTitleBar("应用推荐");
			}else{
				setTitleBar("");
			}
			
			WebSettings setting = mWebView.getSettings();
			setting.setJavaScriptEnabled(true);
			setting.setSupportZoom(true);
			setting.setBuiltInZoomControls(true);
			// LOAD_NO_CACHE makes each load go to the network instead of using cached responses.
			setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
			
			mWebView.setWebChromeClient(new ProgressChromeClient(this));
			mWebView.setWebViewClient(new WebViewActivityClient(this));
			mWebView.setDownloadListener(new WebDownloadListener(this));
			Logger.log("WebViewActivity", "url = "+mUrl);
			
			mWebView.loadUrl(mUrl);
			
		}
	}
	
	/**
	 * An empty title hides the whole bar. Otherwise the back button is hidden, leaving only the
	 * close button and the title.
	 */
	private void setTitleBar(String title){
		final View mTitleBar = (View) findViewById(R.id.title_bar);
		if(!TextUtils.isEmpty(title)){
			mTitleBar.setVisibility(View.VISIBLE);
			ImageButton mClose = (ImageButton) mTitleBar.findViewById(R.id.button_title_close);
			TextView mTitle = (TextView) mTitleBar.findViewById(R.id.txt_2);
			ImageButton mBack = (ImageButton) mTitleBar.findViewById(R.id.button_back_page);
			mBack.setVisibility(View.GONE);
			mClose.setOnClickListener(new WebViewCloseListener(this));
			mTitle.setText(title);
		}else{
			mTitleBar.setVisibility(View.GONE);
		}
	}
	
	@Override
    protected void onDestroy() {
    	Intent intent = new Intent("com.weltetia.app.music.ACTION_EXIT_WEBVIEW");
		sendBroadcast(intent);
		CookieSyncManager.createInstance(this);
		// CookieManager is a process-wide singleton, so this removes cookies for every WebView in
		// the app, not just this page's.
		CookieManager.getInstance().removeAllCookie();
        super.onDestroy();
    }
	
	@Override
	public void finish(){
		super.finish();
		// Uses the same exit transition pair as MySinglePageActivity.finish.
		overridePendingTransition(R.anim.in_animation_left, R.anim.out_animation_right);
	}
	
}
