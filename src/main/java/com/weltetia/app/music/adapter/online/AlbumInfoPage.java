/*
 * Shows a playlist's songs as a paged list, topped by a header with a cover, title, expandable
 * summary and buy button. setPlaylist must supply the ProductDetail first, because createRequest
 * keys MusicRequests.requestMusicDetail by its title (20 per page), and onEnter and the header
 * also read it without a null check. The header's views and click handling live in an
 * ExpandableHeader, which reads the playlist back through its owner field.
 */
package com.weltetia.app.music.adapter.online;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.data.ProductJsonParser;
import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.MusicRequests;
import com.weltetia.app.music.lib.util.ImageDownloader;
import com.weltetia.app.music.model.ProductDetail;
import com.weltetia.app.music.ui.ListPage;
import com.weltetia.app.music.ui.RootPage;

import java.util.Vector;

import org.json.JSONObject;

public final class AlbumInfoPage extends ListPage {
    /**
     * 专辑数据对象
     */
    ProductDetail playlist;

    /**
     * 构造函数
     */
    protected AlbumInfoPage(MyActivity activity, RootPage parent) {
        super(activity, parent);
    }

    /**
     * @see ListPage#createRequest
     */

    @Override
    protected HttpRequest createRequest(HttpResponseHandler responseHandler, int page) {
        return MusicRequests.requestMusicDetail(responseHandler, page,
                20, playlist.title);
    }

    @Override
    protected Vector parseItems(JSONObject jsonData) {
        return ProductJsonParser.parseSongs(jsonData);
    }

    @Override
    public void onPageLoad() {
    }

    @Override
    public void onPageUnload() {
    }

    /**
     * 设置当前页面显示的数据对象
     */

    public final void setPlaylist(ProductDetail playlist) {
        this.playlist = playlist;
    }

    @Override
    public void onEnter() {
        setTitleBar(
playlist.imageUrl, 8);
    }

    @Override
    protected void onHeaderMissing() {
        View recommHeaderView = View.inflate(activity, R.layout.layout_album_header, null);

        header = new ExpandableHeader(this);
        header.container = (LinearLayout) recommHeaderView.findViewById(R.id.panel_detail);
        header.cover = (ImageView) recommHeaderView.findViewById(R.id.music_poster);
        header.title = (TextView) recommHeaderView.findViewById(R.id.title);
        header.expandedView = (TextView) recommHeaderView.findViewById(R.id.summary_brief_expanded);
        header.collapsedView = (TextView) recommHeaderView.findViewById(R.id.summary_brief_collapsed);
        header.toggleView = (TextView) recommHeaderView.findViewById(R.id.view_toggle);
        header.actionButton = (Button) recommHeaderView.findViewById(R.id.btn_op2);
        header.actionButton.setText(header.owner.context.getResources().getString(R.string.str_mymusic_buy));
        header.toggleView.setOnClickListener(header);
        header.actionButton.setOnClickListener(header);

        header.title.setText(header.owner.playlist.imageUrl);
        // The same text goes into both summary views; updateLayout then decides which one is
        // visible.
        header.expandedView.setText(header.owner.playlist.linkUrl);
        header.collapsedView.setText(header.owner.playlist.linkUrl);

        // The bundled default cover is handed to the downloader, which then loads the priceText
        // URL into the cover view.
        Bitmap loadingBitmap = BitmapFactory.decodeResource(header.owner.context.getResources(),
                R.drawable.default_cover);
        ImageDownloader downloader = new ImageDownloader(header.owner.context,
                loadingBitmap);
        downloader.display(header.owner.playlist.priceText, header.cover);

        // Must come after every header view is assigned, since it touches the container and all
        // three text views.
        header.updateLayout();

        listView.addHeaderView(recommHeaderView);
    }

    /**
     * Rebuilt on each onHeaderMissing call; holds the header views and their expand state.
     */
    private ExpandableHeader header;

    @Override
    protected void createAdapter() {
        adapter = new OnlineMusicAdapter(this, listView);
    }

}
