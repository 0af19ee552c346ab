/*
 * Shows the albums of one topic as a paged list. The TopicItem given to the constructor supplies
 * the id for MusicRequests.requestMusicDetail, at 20 per page, and the name for the title bar.
 * parseItems turns the data array into album entries through ProductJsonParser.parseAlbumInfo for
 * OnlineAlbumAdapter to display. Instead of adding a list header, onHeaderMissing works on views
 * already in the albums layout: it hides the icon and detail panel and loads the topic's detail
 * image into the poster.
 */
package com.weltetia.app.music.adapter.online;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.data.ProductJsonParser;
import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.MusicRequests;
import com.weltetia.app.music.lib.util.ImageDownloader;
import com.weltetia.app.music.parse.TopicItem;
import com.weltetia.app.music.ui.ListPage;
import com.weltetia.app.music.ui.RootPage;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TopicPage extends ListPage {
    private TopicItem topic;

    /**
     * 构造函数
     */
    public TopicPage(MyActivity activity, RootPage parent, TopicItem item) {
        super(activity, parent);
        topic = item;
    }

    @Override
    protected HttpRequest createRequest(HttpResponseHandler responseHandler, int page) {
        return MusicRequests.requestMusicDetail(responseHandler, page, 20, topic.id);
    }

    @Override
    protected Vector parseItems(JSONObject jsonData) {
        Vector list = null;

        // A null response, or one whose text is empty, yields null rather than an empty vector.
        if (jsonData == null || TextUtils.isEmpty(jsonData.toString())) {
            return list;
        }

        final JSONArray jsonArray = jsonData.optJSONArray("data");
        if (jsonArray != null && jsonArray.length() > 0) {
            final int length = jsonArray.length();

            list = new Vector(length);

            for (int index = 0; index < length; index++) {
                // Each parse result is added as returned, so the vector has exactly one entry per
                // array element.
                list.add(ProductJsonParser.parseAlbumInfo(jsonArray.optJSONObject(index)));
            }
        }

        return list;
    }

    @Override
    public void onPageLoad() {
    }

    @Override
    public void onPageUnload() {
    }

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.albums);
    }

    @Override
    public void onEnter() {
        setTitleBar(
topic.name, 8);
    }

    private CoverHolder holder;

    @Override
    protected void onHeaderMissing() {
        holder = new CoverHolder(this, (byte) 0);

        // Views are found through holder.owner.findView in the existing layout; nothing is
        // inflated or added to the list here.
        holder.imageView = (ImageView) holder.owner.findView(R.id.music_poster);
        holder.owner.findView(R.id.icon).setVisibility(View.GONE);
        holder.rootView = holder.owner.findView(R.id.panel_detail);
        holder.rootView.setVisibility(View.GONE);

        Bitmap loadingBitmap = BitmapFactory.decodeResource(holder.owner.context.getResources(), R.drawable.default_cover);

        ImageDownloader mDownloader = new ImageDownloader(holder.owner.context, loadingBitmap);
        mDownloader.display(holder.owner.topic.imagePathDetail, holder.imageView);
    }

    @Override
    protected void createAdapter() {
        adapter = new OnlineAlbumAdapter(this, 1, listView);
    }

}
