/*
 * List page for one topic's songs. onEnter titles it with data.name, onHeaderMissing builds the
 * SongListHeader, createRequest asks for the songs of data.id 20 at a time, and parseItems hands
 * the JSON to ProductJsonParser unchanged. A tap on an available song plays it alone; a tap on an
 * unavailable one toggles its selection.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;
import android.widget.AdapterView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.activity.MyPlayActivity;
import com.weltetia.app.music.model.ProductInfo;
import com.weltetia.app.music.parse.TopicItem;
import com.weltetia.app.music.data.ProductJsonParser;
import com.weltetia.app.music.dialogs.DialogFactory;
import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.MusicRequests;
import com.weltetia.app.music.ui.ListPage;
import com.weltetia.app.music.ui.RootPage;

import java.util.Vector;

import org.json.JSONObject;

/**
 * 专辑歌曲列表页.
 */
public final class SongListPage extends ListPage {
	
	/**
	 * UI元素缓存.
	 */
	private SongListHeader header;
	
	/**
	 * 专辑信息.
	 */
	TopicItem data;
	
	public SongListPage(MyActivity activity, RootPage host, 
			TopicItem data) {
		super(activity, host);
		
		this.data = data;
	}

	@Override
	public void onPageLoad() {
	}

	@Override
	public void onPageUnload() {
	}
	
	@Override
	protected void initLayout() {
		setContentLayout(R.layout.activity_base_list);
	}

	@Override
	public void onEnter() {
		setTitleBar(data.name, View.GONE);
	}
	
	@Override
	protected void onHeaderMissing() {
		// The header views are bound only when the base page reports the header missing.
		header = new SongListHeader(this, (byte) 0);
		header.bindViews();
	}
	
	@Override
	protected HttpRequest createRequest(HttpResponseHandler listener, int page) {
		return MusicRequests.requestMusicDetail(listener, page, 20, 
				data.id);
	}
	
	@Override
	protected Vector parseItems(JSONObject data) {
		return ProductJsonParser.parseSongs(data);
	}
	
	@Override
	protected void createAdapter() {
		adapter = new OnlineMusicAdapter(this, listView);
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		
		/* 列表带有头部视图时, 位置要减去头部所占的一项. */
		if (listView.getHeaderViewsCount() > 0) {
			// Example: with one header view, list position 1 is adapter item 0.
			position -= 1;
		}
		
		ProductInfo info = (ProductInfo) this.adapter.getItem(position);
		// Unavailable songs are not played; their selection is toggled in the OnlineMusicAdapter
		// instead.
		if (!info.isAvailable()) {
			if (this.adapter instanceof OnlineMusicAdapter) {
				((OnlineMusicAdapter) this.adapter).toggleSelected(info);
			}
			return;
		}
		
		// A one-item list, played from index 0.
		Vector selected = new Vector(1);
		selected.add(info.toSongInfo());
		DialogFactory.playTrack((MyPlayActivity) activity, 
				selected, 0, view, this, true);
	}
	
}
