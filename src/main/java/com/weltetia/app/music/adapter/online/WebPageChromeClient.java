package com.weltetia.app.music.adapter.online;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Mirrors a WebPage's load progress in its progress bar.
 */
final class WebPageChromeClient extends WebChromeClient {

    final WebPage page;

    WebPageChromeClient(WebPage page) {
        this.page = page;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Example: 40 shows the bar if it was hidden and sets it to 40, while 100 hides it until
        // the next load reports less.
        if (newProgress == 100) {
            page.progressBar.setVisibility(View.GONE);
        } else {
            if(page.progressBar.getVisibility() == View.GONE) {
                page.progressBar.setVisibility(View.VISIBLE);
            }
            page.progressBar.setProgress(newProgress);
        }

        super.onProgressChanged(view, newProgress);
    }
}
