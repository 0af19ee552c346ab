/*
 * Shows the track list of one album as a ListPage. The constructor fixes mode, deriving it from
 * data.price when -1 is passed; mode then drives the request key, item marking, adapter type and
 * header layout. initList binds the fixed header through FavoriteHeader, attaches a
 * HeaderScrollListener and adds an invisible placeholder header to the list. onEnter sets up the
 * favorite and share buttons, whose clicks go to FavoriteClickListener, and FavoriteCallback then
 * updates data.free and the star. Tapping a track plays it if it is available and toggles its
 * selection otherwise.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.activity.MyPlayActivity;
import com.weltetia.app.music.model.ProductInfo;
import com.weltetia.app.music.model.ProductSummary;
import com.weltetia.app.music.data.ProductJsonParser;
import com.weltetia.app.music.dialogs.DialogFactory;
import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.MusicRequests;
import com.weltetia.app.music.lib.http.TextListener;
import com.weltetia.app.music.ui.HeaderScrollListener;
import com.weltetia.app.music.ui.ListPage;
import com.weltetia.app.music.ui.RootPage;

import java.util.Vector;

import org.json.JSONObject;

/**
 * 专辑单曲列表页.
 */
public final class FavoritePage extends ListPage {

    /**
     * 页面顶部UI元素缓存.
     */
    private FavoriteHeader headerHolder;

    /**
     * 当前页的列表种类.
     */
    int mode = -1;

    /**
     * 收藏按钮.
     */
    ImageButton favoriteButton;

    /**
     * Created with the page and reused for every follow or unfollow request, so each reply acts on
     * this page.
     */
    TextListener favoriteCallback = new FavoriteCallback(this);

    private View.OnClickListener clickListener = new FavoriteClickListener(this);

    /**
     * 页面数据.
     */
    ProductSummary data;

    public FavoritePage(MyActivity activity, RootPage host, int mode,
            ProductSummary data) {
        super(activity, host);

        this.mode = mode;
        this.data = data;
        // Example: a price of 9.9 gives mode 2, 0.0 gives 1, and a negative price gives 3. With no
        // data the host goes back and mode stays -1.
        if (this.mode == -1) {
            if (this.data == null) {
                host.goBack(false);
            } else {
                this.mode = this.data.price > 0.0 ?
                        2
                        : (this.data.price == 0.0 ?
                                1
                                : 3);
            }
        }

    }

    @Override
    public void onPageUnload() {
    }

    @Override
    protected HttpRequest createRequest(HttpResponseHandler listener, int page) {
        String key;
        
        // Only mode 0 sends the key "16"; other modes pass null. Pages are requested 20 items at a
        // time.
        if (this.mode == 0) {
            key = "16";
        } else {
            key = null;
        }
        
        return MusicRequests.requestAlbumSingles(listener, data.skuId, page,
                20, key);
    }
    
    @Override
    protected Vector parseItems(JSONObject data) {
        Vector<ProductInfo> items = ProductJsonParser.parseSongs(data);
        if (items != null) {
            // In mode 0 each parsed song is marked failed and given the album tag as lyricUrl. A
            // null parse result is returned unchanged.
            if (this.mode == 0) {
                for (ProductInfo info : items) {
                    info.failed = true;
                    info.lyricUrl = this.data.tag;
                }
            }
        }

        return items;
    }
    
    @Override
    protected void showItems(Vector items) {
        super.showItems(items);
    }

    @Override
    public void onPageLoad() {
    }

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_fixed_music);
    }

    @Override
    public void onEnter() {
       setTitleBar(data.title, View.GONE);
       
       favoriteButton = (ImageButton) titleBar.findViewById(R.id.add_favorite);
       View share = titleBar.findViewById(R.id.share);

       favoriteButton.setVisibility(View.VISIBLE);
       share.setVisibility(View.VISIBLE);
       // data.free picks the initial star; FavoriteCallback keeps it in step after each request.
       if (data.free) {
           favoriteButton.setImageResource(R.drawable.ic_star_full);
       } else {
           favoriteButton.setImageResource(R.drawable.ic_star_empty);
       }

       share.setOnClickListener(clickListener);
       favoriteButton.setOnClickListener(this.clickListener);
    }
    
    @Override
    protected void onHeaderMissing() {
    }

    @Override
    protected void createAdapter() {
        adapter = new OnlineMusicAdapter(this, listView);
        if (this.mode == 0) {
            ((OnlineMusicAdapter) adapter).setListType(0);
        }
    }

    @Override
    protected void initList() {
        
        // 1. 绑定页面中实际的列表头部UI.
        this.headerHolder = new FavoriteHeader(this, (byte) 0);
        // bind has to run before the scroll listener is built, because the listener takes
        // headerHolder.rootView and playRow, which bind assigns.
        View realHeader = findView(R.id.action_contain);
        this.headerHolder.bind(realHeader);
        
        // 2. 创建头部滚动监听.
        HeaderScrollListener l = new HeaderScrollListener(context,
                headerHolder.rootView, this.headerHolder.playRow);
        
        // 3. 加载作为 ListView header 的视图.
        FavoriteHeader placeholder = new FavoriteHeader(this, (byte) 0);
        // This separate instance only reserves header space in the list; clicks are handled by the
        // bound headerHolder.
        placeholder.inflatePlaceholder();
        setHeaderView(placeholder.rootView);
        setScrollListener(l, 0);
        
        super.initList();
    }
  
    @Override
    public void onItemClick(AdapterView<?> adapter, View arg1, int arg2,
            long arg3) {
        
        /* 列表带有头部视图时, 位置要减去头部所占的一项. */
        if (listView.getHeaderViewsCount() > 0) {
            // Example: with one header view, list position 3 maps to adapter item 2.
            arg2 -= 1;
        }
        
        final Vector selected;
        ProductInfo info;
        
        selected = new Vector(1);
        info = (ProductInfo) this.adapter.getItem(arg2);
        // Unavailable tracks are not played; their selection is toggled in the OnlineMusicAdapter
        // instead.
        if (!info.isAvailable()) {
            if (this.adapter instanceof OnlineMusicAdapter) {
                ((OnlineMusicAdapter) this.adapter).toggleSelected(info);
            }
            return;
        }
        
        // The tapped track gets the album tag and skuId before conversion, like the items stamped
        // by the header's play button.
        info.state = info.computeState(true);
        info.lyricUrl = data.tag;
        info.alternateTitle = data.skuId;
        selected.add(info.toSongInfo());
        DialogFactory.playTrack((MyPlayActivity) activity, selected, 0, arg1, this, true);
    }

}
