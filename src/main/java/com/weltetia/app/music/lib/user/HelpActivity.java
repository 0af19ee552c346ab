/*
 * Shows the registration agreement page from the configured host in a WebView, with a progress
 * dialog. The dialog is driven only through handler messages: SHOW_PROGRESS before the first load
 * and on every followed link, and HIDE_PROGRESS when a page finishes or reaches 100 percent, all
 * handled by ProgressHandler. The back key walks the WebView history before leaving the activity.
 */
package com.weltetia.app.music.lib.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.config.ConfigManager;

public class HelpActivity extends MyActivity {
	private final static String TAG = HelpActivity.class.getCanonicalName();

	private WebView webView;

	final int SHOW_PROGRESS = 1;
	final int HIDE_PROGRESS = 0;

	Handler handler = new ProgressHandler(this);
	ProgressDialog progressDialog;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");

        setContentView(R.layout.help_page);
        ((TextView) findViewById(R.id.title_text)).setText("注册协议");
        ImageButton backButton = (ImageButton) findViewById(R.id.option_button);
        backButton.setOnClickListener(new FinishClickListener(this));

        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setWebViewClient(new HelpPageClient(this));
        handler.sendEmptyMessage(SHOW_PROGRESS);
        webView.loadUrl("http://" + ConfigManager.getString("host") + "/register_protocol.htm");
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this the dialog field is null; ProgressHandler reads it only while isDestroy is
		// false.
		progressDialog.dismiss();
		progressDialog = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean done;
		// Back is consumed after stepping back in WebView history; with no history left, the key
		// falls through to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			done = true;
		} else {
			done = super.onKeyDown(keyCode, event);
		}
		return done;
	}
	
}
