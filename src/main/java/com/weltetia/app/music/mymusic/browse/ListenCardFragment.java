/*
 * List page for listen-card offers. createRequest builds and sends the "listenCardInfo" request,
 * and parseItems turns the JSON cardList into SessionKeys that the CardListAdapter made in
 * createAdapter renders. A card_header view is added to the list when the base page reports the
 * header missing, and row taps are handled per row by CardClickListener rather than here.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.ContentValues;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.config.ConfigManager;
import com.weltetia.app.music.data.model.SessionKeys;
import com.weltetia.app.music.lib.http.HttpCallback;
import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.RequestManager;
import com.weltetia.app.music.ui.ListPage;
import com.weltetia.app.music.ui.RootPage;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ListenCardFragment extends ListPage {

	public ListenCardFragment(MyActivity paramMyActivity,
			RootPage paramRootPage) {
		super(paramMyActivity, paramRootPage);
		clearSuccessCode();
	}

	@Override
	protected final HttpRequest createRequest(
			HttpResponseHandler callback, int paramInt) {
		// The request carries no parameters, is flagged as a function call and goes to the host
		// configured under ctHost; it is sent here before being returned to the base page.
		HttpRequest localHttpRequest = RequestManager.getInstance()
				.newRequest("listenCardInfo", (ContentValues) null, (HttpCallback) callback);
		localHttpRequest.host = ConfigManager.getString("ctHost");
		localHttpRequest.isFunctionCall = true;
		localHttpRequest.send();
		return localHttpRequest;
	}

	@Override
	protected final Vector<?> parseItems(JSONObject paramJSONObject) {
		Vector<SessionKeys> vector = null;
		// A missing cardList yields null rather than an empty vector; array entries that are not
		// objects are skipped, and missing fields become empty strings through optString.
		JSONArray localJSONArray = paramJSONObject.optJSONArray("cardList");
		if (localJSONArray != null) {
			vector = new Vector<SessionKeys>();
			for (int i = 0; i < localJSONArray.length(); i++) {
				SessionKeys sessionKeys = new SessionKeys();
				JSONObject jsonObject = localJSONArray.optJSONObject(i);
				if (jsonObject != null) {
					sessionKeys.itemId = jsonObject.optString("itemId");
					sessionKeys.cardName = jsonObject.optString("cardName");
					sessionKeys.desc = jsonObject.optString("desc");
					sessionKeys.price = jsonObject.optString("price");
					vector.add(sessionKeys);
				}
			}
		}
		return vector;
	}

	@Override
	public final void onPageLoad() {
	}

	@Override
	protected final void onHeaderMissing() {
		super.onHeaderMissing();
		LinearLayout localObject = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.card_header, null);
		// The header is added only if the list view already exists at this point.
		if (listView != null)
			this.listView.addHeaderView(localObject);
	}

	@Override
	public final void onPageUnload() {
	}

	/**
	 * Left empty because ordering goes through CardClickListener on each row's container.
	 */
	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
	}

	@Override
	public final void onEnter() {
		setTitleBar("畅听服务", View.GONE);
	}

	@Override
	protected final void createAdapter() {
		this.adapter = new CardListAdapter(this, context);
	}
}
