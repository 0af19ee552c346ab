/*
 * Shows one category's songs as a paged list. setCategory supplies the ProductBrief, and
 * createRequest asks general_getMusicDetail.action for pages of 20 using its linkUrl. parseItems
 * turns the response's data array into song entries. The list header carries a buy button, and
 * tapping the button or anywhere else on the header opens the free-tracks dialog over the page's
 * current items. setCategory must run before the page requests data or enters, because both read
 * category without a null check.
 */
package com.weltetia.app.music.adapter.online;

import android.content.ContentValues;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.data.ProductJsonParser;
import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.RequestManager;
import com.weltetia.app.music.model.ProductBrief;
import com.weltetia.app.music.model.ProductInfo;
import com.weltetia.app.music.ui.ListPage;
import com.weltetia.app.music.ui.RootPage;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AlbumDetailPage extends ListPage implements View.OnClickListener {

    /**
     * 数据实体类
     */
    private ProductBrief category;

    /**
     * 构造函数
     */
    public AlbumDetailPage(MyActivity activity, RootPage parent) {
        super(activity, parent);
    }

    @Override
    protected HttpRequest createRequest(HttpResponseHandler responseHandler, final int page) {
        // When the brief came from CategoryList, linkUrl holds the entry's id, which is why it
        // serves as the object id here.
        final String objectId = category.linkUrl;

        ContentValues values = new ContentValues();
        values.put("g.objectId", objectId);
        // Page number and size go out as strings, so page 3 is sent as "3"; the size is fixed at
        // 20.
        values.put("g.pageNumber", "" + page);
        values.put("g.pageSize", "" + 20);

        HttpRequest tHttpRequest = RequestManager.getInstance().newRequest("general_getMusicDetail.action", values,
                responseHandler);
        // The request is started here, before it is handed back to the caller.
        tHttpRequest.startUnlessCancelled();
        return tHttpRequest;
    }

    @Override
    protected Vector parseItems(JSONObject jsonData) {
        // Stays null when data is missing or empty; if every entry fails to parse, an empty vector
        // comes back instead.
        Vector list = null;

        final JSONArray jsonArray = jsonData.optJSONArray("data");
        if (jsonArray != null && jsonArray.length() > 0) {
            final int length = jsonArray.length();

            list = new Vector(length);

            for (int index = 0; index < length; index++) {
                final ProductInfo song = ProductJsonParser.parseSongInfo(jsonArray.optJSONObject(index));
                // Null parse results are skipped, so the list can be shorter than the JSON array.
                if (song != null) {
                    list.add(song);
                }
            }
        }

        return list;
    }

    /**
     * 设置当前页面显示的数据对象
     */
    public final void setCategory(ProductBrief category) {
        this.category = category;
    }

    @Override
    public void onPageLoad() {
    }

    @Override
    public void onPageUnload() {
    }

    @Override
    public void onEnter() {
        setTitleBar(
category.subtitle, 8);
    }

    @Override
    protected void onHeaderMissing() {
        final View headerView = LayoutInflater.from(context).inflate(R.layout.album_detail_top, null);
        final Button actionBtn = (Button) headerView.findViewById(R.id.btn_op2);
        final View albumCust = headerView.findViewById(R.id.view_toggle);
        albumCust.setVisibility(View.GONE);
        actionBtn.setText(context.getResources().getString(R.string.str_mymusic_buy));

        listView.addHeaderView(headerView);

        actionBtn.setOnClickListener(new BuyClickListener(this, actionBtn));
        
        // Header taps are forwarded to actionBtn, so the whole header behaves as the buy button.
        headerView.setOnClickListener(new HeaderClickListener(this, actionBtn));
    }

    @Override
    protected void createAdapter() {
        adapter = new SongListAdapter(this, listView);
    }

    @Override
    public void onClick(View view) {
    }
}
