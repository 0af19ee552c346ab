/*
 * Holds view references for a SingerDetailPage. It holds either the page's own root, tab
 * indicator, photo and title, or, after inflateHeader, a detached header view that is handed to a
 * list.
 */
package com.weltetia.app.music.adapter.online;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.ui.TabPageIndicator;

final class SingerDetailViews {

    // common
    final SingerDetailPage page;
    View rootView;
    TabPageIndicator tabIndicator;

    ImageView photo;
    TextView title;

    SingerDetailViews(SingerDetailPage page) {
        this.page = page;
    }

    // 列表头占位视图，初始不可见
    void inflateHeader() {
        rootView = LayoutInflater.from(page.context).inflate(R.layout.singer_detail_page_header, null);
        // The view is hidden but keeps its layout space.
        rootView.setVisibility(View.INVISIBLE);
    }

}
