package com.weltetia.app.music.adapter.online;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;

/**
 * Shows one URL in a WebView under a given title. The layout is set in the constructor, and
 * refresh finds the progress bar and WebView, enables JavaScript, installs WebPageClient and
 * WebPageChromeClient, and loads the URL. Back presses step back through the WebView's history
 * before leaving the page.
 */
public final class WebPage extends MyPage {

    /**
     * 进度条.
     */
    ProgressBar progressBar;

    /**
	 * 页面内容视图.
	 */
    private WebView webView;

    private String title;

    private String url;

    public WebPage(MyActivity activity, RootPage host, String title, String url) {
        super(activity, host);

        this.title = title;
        this.url = url;
        setContentLayout(R.layout.fm_webpage);
    }

    @Override
    public void onPageLoad() {
    }

    @Override
    public void onPageUnload() {
    }

    @Override
    public void refresh() {
        progressBar = (ProgressBar) findView(R.id.progressBar);
        webView = (WebView) findView(R.id.browser);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new WebPageChromeClient(this));
        webView.loadUrl(this.url);
    }

    @Override
    public void onEnter() {
        setTitleBar(this.title, View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        // webView is assigned in refresh, so this needs refresh to have run first. Returning true
        // consumes the back press.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onBackPressed();
    }

}
