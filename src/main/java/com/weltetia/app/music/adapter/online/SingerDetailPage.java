/*
 * Tabbed detail page for one singer Album. refresh binds the header photo and name, and loadTitles
 * builds two tab labels carrying the song and album counts. createPages builds a PurchaseListPage
 * and a MusicListPage, each with its own header view, and both share one HeaderScrollListener.
 * bindPager may change the starting tab before the base class binds the pager.
 */
package com.weltetia.app.music.adapter.online;

import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.model.Album;
import com.weltetia.app.music.lib.util.ImageDownloader;
import com.weltetia.app.music.myjd.MusicListPage;
import com.weltetia.app.music.myjd.PurchaseListPage;
import com.weltetia.app.music.ui.HeaderScrollListener;
import com.weltetia.app.music.ui.ListPage;
import com.weltetia.app.music.ui.RootPage;
import com.weltetia.app.music.ui.TabPageIndicator;
import com.weltetia.app.music.ui.TabbedPage;

import java.util.ArrayList;

public final class SingerDetailPage extends TabbedPage {

    private Album mSinger; // 歌手

    private SingerDetailViews mViews;

    public SingerDetailPage(MyActivity activity, RootPage parent, Album  singer) {
        super(activity, parent);

        this.mSinger = singer;
    }

    @Override
    public void refresh() {

        // mViews is filled here because createPages later reads its rootView and tabIndicator for
        // the HeaderScrollListener.
        mViews = new SingerDetailViews(this);
        mViews.rootView = findView(R.id.singer_detail_root_idr);
        mViews.tabIndicator = (TabPageIndicator)findView(R.id.tabs);
        mViews.photo = (ImageView)findView(R.id.photo_idr);
        mViews.title = (TextView)findView(R.id.title_idr);

        ImageDownloader loader = new ImageDownloader(context, BitmapFactory.decodeResource(
                        context.getResources(), R.drawable.default_singer));
        loader.display(mSinger.imageUrl, mViews.photo);
        mViews.title.setText(mSinger.name);
        super.refresh();
    }

    @Override
    protected void inflateContentLayout() {

        setContentLayout(R.layout.singer_detail_page);
    }

    @Override
    public void onEnter() {
        setTitleBar(mSinger.title, 8);
    }

    @Override
    protected void loadTitles() {
        if (mSinger != null) {
            // Each label is a string resource followed by a count in brackets; a singer with 12
            // songs gets the first label plus "(12)".
            this.titles = new String[] {
                    activity.getString(R.string.hp_single_artist) + "(" + mSinger.songCount + ")",
                    activity.getString(R.string.hp_single_album) + "(" + mSinger.albumCount + ")"
            };
        } 
    }

    @Override
    protected void createPages() {
        // Two separate header views are needed, since an Android View can have only one parent
        // list.
        SingerDetailViews headerView1 = new SingerDetailViews(this);
        headerView1.inflateHeader();

        SingerDetailViews headerView2 = new SingerDetailViews(this);
        headerView2.inflateHeader();

        headerScroller = new HeaderScrollListener(this.context, mViews.rootView, mViews.tabIndicator);

        pages = new ArrayList<ListPage>(this.titles.length);

        // Index 0 is the PurchaseListPage and index 1 the MusicListPage. Each gets
        // mSinger.filterId and its own tab index for the shared header scroller.
        ListPage li = new PurchaseListPage(this.activity, this.host, 2, mSinger.filterId);
        li.setHeaderView(headerView1.rootView);
        li.setScrollListener(headerScroller, 0);
        pages.add(li);

        li = new MusicListPage(this.activity, this.host, 2, mSinger.filterId);
        li.setHeaderView(headerView2.rootView);
        li.setScrollListener(headerScroller, 1);
        pages.add(li);
    }

    @Override
    protected void bindPager() {
        // A singer with 0 songs and, say, 3 albums opens on tab 1. This is set before
        // super.bindPager so that the base class uses it.
        if (mSinger != null &&
            mSinger.songCount == 0 &&
            mSinger.albumCount > 0) {
            this.currentIndex = 1; // 直接显示专辑页面
        }

        super.bindPager();
    }
}
