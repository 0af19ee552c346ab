package com.weltetia.app.music.adapter.online;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * Keeps link navigation inside the WebPage's WebView and shows a toast with the description when a
 * load fails.
 */
final class WebPageClient extends WebViewClient {

    final WebPage page;

    WebPageClient(WebPage page) {
        this.page = page;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        Toast.makeText(page.activity, "Oh no! " + description, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps followed links in this view instead of
        // handing them to another app.
        view.loadUrl(url);
        return true;
    }

}
