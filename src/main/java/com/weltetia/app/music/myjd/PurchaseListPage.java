/*
 * Shows a paged list of tracks whose source depends on listType. Type 0 is bought singles, 1 a
 * searchMusic call with filterId, 2 the singles for the singer id in filterId, and 3 the
 * requestAboutList list. createRequest and parseItems switch on the same values, so a new type
 * needs a case in both. Only type 0 builds the select-all helper, which then displays rows and is
 * registered while the page is loaded. onData swaps filterId and reloads from page 1.
 */
package com.weltetia.app.music.myjd;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.data.ProductJsonParser;
import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.MusicRequests;
import com.weltetia.app.music.lib.http.RequestManager;
import com.weltetia.app.music.lib.util.ui.MusicListControl;
import com.weltetia.app.music.adapter.online.OnlineMusicAdapter;
import com.weltetia.app.music.model.ProductInfo;
import com.weltetia.app.music.ui.ListPage;
import com.weltetia.app.music.ui.MissionState;
import com.weltetia.app.music.ui.RootPage;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 批量购买列表
 */
public final class PurchaseListPage extends ListPage {

	/**
	 * Fixed at construction. Values outside 0 to 3 make createRequest and parseItems return null.
	 */
	int listType = -1;
	/**
	 * Read only by types 1 and 2; onData replaces it.
	 */
	public String filterId = "";

	public PurchaseListPage(MyActivity activity, RootPage rootPage, int type) {
		super(activity, rootPage);
		hideTitleBar();

		this.listType = type;
		// Only the singer list gets its own empty-state value.
		if (type == 2) {
			this.emptyState = MissionState.SINGER_NO_MUSIC;
		}
	}

	public PurchaseListPage(MyActivity activity, RootPage rootPage, int type, String id) {
		this(activity, rootPage, type);
		this.filterId = id;
	}

	/**
	 * Each request asks for 20 items of pageNumber. Type 0 sends integers, type 2 sends strings,
	 * and only type 2 enables the response cache; both are started here. Types 1 and 3 are built
	 * by MusicRequests.
	 */
	@Override
	protected final HttpRequest createRequest(HttpResponseHandler handler, int pageNumber) {
		HttpRequest adapter = null;
		switch (this.listType) {
		case 0: {
			ContentValues values = new ContentValues();
			values.put("o.currentPage", Integer.valueOf(pageNumber));
			values.put("o.pageSize", Integer.valueOf(20));
			adapter = RequestManager.getInstance().newRequest("orders_queryBuyedSingleInfo.action", values, handler);
			adapter.startUnlessCancelled();
			break;
		}

		case 1:
			adapter = MusicRequests.searchMusic(handler, this.filterId, 2, pageNumber, 20, "");
			break;

		case 2: {
			String id = this.filterId;
			ContentValues values = new ContentValues();
			values.put("id", id);
			values.put("currentPage", String.valueOf(pageNumber));
			values.put("resultNum", String.valueOf(20));
			adapter = RequestManager.getInstance().newRequest("pro_getSingleListBySingerId.action", values, handler);
			adapter.useCache = true;
			adapter.startUnlessCancelled();
			break;
		}

		case 3:
			adapter = MusicRequests.requestAboutList(handler, pageNumber, 20, 2);
			break;

		default:
			break;
		}
		return adapter;
	}

	/**
	 * Types 1 and 2 share parseSongs, and type 0 uses parseBought below.
	 */
	@Override
	protected final Vector parseItems(JSONObject json) {
		Vector items = null;

		switch (this.listType) {
		case 0:
			items = parseBought(json);
			break;

		case 1:
			items = ProductJsonParser.parseSongs(json);
			break;

		case 2:
			items = ProductJsonParser.parseSongs(json);
			break;

		case 3:
			items = ProductJsonParser.parseSongList(json);
			break;

		default:
			break;
		}

		return items;
	}

	/**
	 * A non-null data must be a String or the cast throws; null keeps the current filterId. Items,
	 * page number and adapter are all reset before loadPage, so the new result starts on page 1
	 * with no old rows.
	 */
	@Override
	public final void onData(Object data) {
		if (data != null) {
			this.filterId = (String) data;
		}
		this.items.clear();
		this.pageNumber = 1;
		this.adapter.clearItems();

		loadPage();
	}

	/**
	 * Returns null for a missing or empty data array. Every item gets failed set to true and its
	 * state from type. orderId is stored in lyricUrl and singleAlbum in coverUrl, so readers of
	 * those fields get these values.
	 */
	private static Vector<ProductInfo> parseBought(JSONObject json) {
		Vector items = null;
		JSONArray jsonData = json.optJSONArray("data");

		if (jsonData != null && jsonData.length() > 0) {
			final int length = jsonData.length();

			items = new Vector(length);
			for (int i = 0; i < length; i++) {
				JSONObject jo = jsonData.optJSONObject(i);
				ProductInfo pi = new ProductInfo();

				pi.state = jo.optInt("type");

				pi.skuId = jo.optString("itemId");
				pi.name = jo.optString("itemName");
				pi.brand = jo.optString("zhName");
				pi.favCount = jo.optInt("itemType");
				pi.price = jo.optDouble("jdPrice");
				pi.lyricUrl = jo.optString("orderId");
				pi.priceText = jo.optString("singerId");
				pi.coverUrl = jo.optString("singleAlbum");
				pi.detailUrl = jo.optString("singleAlbumId");
				pi.downloaded = jo.optInt("isFollow") == 1;
				pi.failed = true;

				pi.orderKey = jo.optString("pid");
				if (!TextUtils.isEmpty(pi.orderKey)) {
					pi.purchased = true;
				}
				items.add(pi);
			}
		}
		return items;
	}

	@Override
	protected final void createAdapter() {
		this.adapter = new OnlineMusicAdapter(this, this.listView);
		// Types 1 and 2 keep the adapter's default list type.
		if (this.listType == 0) {
			((OnlineMusicAdapter) this.adapter).setListType(0);
		} else if (this.listType == 3) {
			((OnlineMusicAdapter) this.adapter).setListType(3);
		}
	}

	/**
	 * For type 0, once the header helper exists, new rows are shown through its refresh and
	 * super.showItems is skipped.
	 */
	@Override
	protected final void showItems(Vector newItems) {
		if (this.listType == 0 && this.selectionHelper != null) {
			this.selectionHelper.refresh();
		} else {
			super.showItems(newItems);
		}
	}

	private MusicListControl selectionHelper;

	/**
	 * The first call marks the page loaded and triggers the initial layout and load. Later calls
	 * only re-register the helper, refresh type 2 rows and re-dispatch the scroll position of the
	 * first visible row.
	 */
	@Override
	public final void onPageLoad() {
		if (!this.loaded) {
			loaded = true;
			scheduleLayout();
			loadPage();
		}

		if (this.listType == 0 && this.selectionHelper != null) {
			this.selectionHelper.registerObserver();
		}

		if (this.adapter != null && this.listType == 2) {
			this.adapter.notifyDataSetChanged();
		}
		if (this.listView != null) {
			int first = this.listView.getFirstVisiblePosition();
			int last = this.listView.getLastVisiblePosition();
			int offset = this.scrollOffset;
			dispatchScroll(listView, first);
		}
	}

	@Override
	public final void onPageUnload() {
		// Paired with the registerObserver in onPageLoad.
		if (this.listType == 0 && this.selectionHelper != null) {
			this.selectionHelper.unregisterObserver();
		}
	}

	@Override
	public final void refresh() {
		super.refresh();
	}

	@Override
	public final void onInAnimationCompleted() {
	}

	/**
	 * Guards the one-time initial load in onPageLoad.
	 */
	private boolean loaded = false;

	/**
	 * The header view is inflated once and reused on later calls, but addHeaderView runs every
	 * time. Only type 0 shows the select-all box and gets selectionHelper; for other types the
	 * helper stays null and the checks elsewhere skip it.
	 */
	@Override
	protected final void onHeaderMissing() {
		if (this.headerView == null) {
			LayoutInflater inflater = LayoutInflater.from(this.activity);
			this.headerView = (LinearLayout) inflater.inflate(R.layout.favorite_list_header, null);
			Button btnAction = (Button) this.headerView.findViewById(R.id.fav_action);
			btnAction.setOnClickListener(new PurchaseActionListener(this, btnAction));

			if (this.listType == 0) {
				CheckBox checkAll = (CheckBox) this.headerView.findViewById(R.id.check_all);
				checkAll.setVisibility(View.VISIBLE);

				this.selectionHelper = new MusicListControl(this.context, checkAll,
						this.items, this.adapter);
			}
		}
		this.listView.addHeaderView(this.headerView);
	}
}
