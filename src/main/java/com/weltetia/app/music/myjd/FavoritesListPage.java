/*
 * Shows a paged list of tracks fetched through MusicRequests.requestDownloadList, 20 items per
 * request, and parsed into ProductInfo rows. onHeaderMissing builds a header with a select-all box
 * and a MusicListControl. From then on the MusicListControl displays new items, and it is
 * registered and unregistered with the page's load and unload.
 */
package com.weltetia.app.music.myjd;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.MusicRequests;
import com.weltetia.app.music.lib.util.ui.MusicListControl;
import com.weltetia.app.music.adapter.online.OnlineMusicAdapter;
import com.weltetia.app.music.model.ProductInfo;
import com.weltetia.app.music.ui.ListPage;
import com.weltetia.app.music.ui.RootPage;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的畅听列表
 */
public final class FavoritesListPage extends ListPage {
	public FavoritesListPage(MyActivity activity, RootPage rootPage) {
		super(activity, rootPage);
	}

	@Override
	protected final HttpRequest createRequest(HttpResponseHandler handler,
			int pageNumber) {
		return MusicRequests.requestDownloadList(handler, pageNumber, 20);
	}

	@Override
	protected final Vector parseItems(JSONObject json) {
		return parse(json);
	}

	/**
	 * Returns null, not an empty Vector, when data is missing or empty. Each entry is copied key
	 * by key into a ProductInfo, and several fields take values from differently named keys. For
	 * example, singerId goes into priceText and cover into duration, so readers of those fields
	 * get these values.
	 */
	private static Vector<ProductInfo> parse(JSONObject json) {
		Vector items = null;
		JSONArray jsonData = json.optJSONArray("data");

		if (jsonData != null && jsonData.length() > 0) {
			final int length = jsonData.length();

			items = new Vector(length);
			for (int i = 0; i < length; i++) {
				JSONObject jo = jsonData.optJSONObject(i);
				ProductInfo pi = new ProductInfo();

				pi.skuId = jo.optString("productId");
				pi.priceText = jo.optString("singerId");
				pi.playCount = jo.optInt("productYN_State");
				pi.author = jo.optString("url");
				pi.brand = jo.optString("zhName");
				pi.name = jo.optString("productName");

				pi.extraInfo = jo.optString("downloadTime");
				// Flags are true only when their integer key equals 1; any other number or a
				// missing key gives false.
				pi.downloaded = jo.optInt("isFollow") == 1;
				pi.free = jo.optInt("isHighQuality") == 1;
				pi.duration = jo.optString("cover");
				pi.paid = jo.optInt("isListen") == 1;
				pi.orderKey = jo.optString("pid");
				// A non-empty pid marks the item as purchased. An empty or missing pid leaves
				// purchased at its default.
				if (!TextUtils.isEmpty(pi.orderKey)) {
					pi.purchased = true;
				}
				// Price and state are fixed for every item here rather than read from the JSON.
				pi.price = 0.0d;
				pi.state = 203;

				items.add(pi);
			}
		}
		return items;
	}

	/**
	 * New items are displayed only through the helper's refresh, not super.showItems, so nothing
	 * happens until onHeaderMissing has created the helper.
	 */
	@Override
	protected final void showItems(Vector newItems) {
		if (this.loadMoreHelper != null) {
			this.loadMoreHelper.refresh();
		}
	}

	@Override
	public final void onPageLoad() {
		// onPageLoad registers the observer and onPageUnload unregisters it; keep the two paired.
		if (this.loadMoreHelper != null) {
			this.loadMoreHelper.registerObserver();
		}
	}

	@Override
	public final void onPageUnload() {
		if (this.loadMoreHelper != null) {
			this.loadMoreHelper.unregisterObserver();
		}
	}

	@Override
	protected final void createAdapter() {
		this.adapter = new OnlineMusicAdapter(this, this.listView);
		((OnlineMusicAdapter) this.adapter).setListType(4);
	}

	@Override
	public final void onEnter() {
		setTitleBar("我的畅听", 8);
	}

	/**
	 * Runs the superclass version first, then adds its own header. The helper receives this.items
	 * and this.adapter, so both must exist when this runs.
	 */
	@Override
	protected final void onHeaderMissing() {
		super.onHeaderMissing();
		LayoutInflater inflater = LayoutInflater.from(this.activity);
		LinearLayout header = (LinearLayout) inflater.inflate(
				R.layout.favorite_list_header, null);
		Button btnAction = (Button) header.findViewById(R.id.fav_action);
		btnAction.setOnClickListener(new FavoritesHeaderListener(this));

		CheckBox checkAll = (CheckBox) header.findViewById(R.id.check_all);
		checkAll.setVisibility(View.VISIBLE);

		this.loadMoreHelper = new MusicListControl(this.context, checkAll,
				this.items, this.adapter);
		this.listView.addHeaderView(header);
	}

	private MusicListControl loadMoreHelper;
}
