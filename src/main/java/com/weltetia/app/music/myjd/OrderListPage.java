/*
 * Pages through the user's orders: ListPage calls createRequest for each page and parseItems on
 * each JSON result, and OrderListAdapter draws the rows. Tapping a row opens OrderDetailPage for
 * that order, while the row's action button is handled by the adapter.
 */
package com.weltetia.app.music.myjd;

import android.content.ContentValues;
import android.view.View;
import android.widget.AdapterView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.model.OrderStatus;
import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.RequestManager;
import com.weltetia.app.music.parse.OrderList;
import com.weltetia.app.music.ui.ListPage;
import com.weltetia.app.music.ui.RootPage;

import java.util.Vector;

import org.json.JSONObject;

public final class OrderListPage extends ListPage implements
		AdapterView.OnItemClickListener
{
	/**
	 * Time of the last accepted row tap in milliseconds; it starts at 0, so the first tap is
	 * always accepted.
	 */
	private long lastClickTime;

	public OrderListPage(MyActivity activity, RootPage parent)
	{
		super(activity, parent);
	}

	@Override
	protected final HttpRequest createRequest(HttpResponseHandler responseHandler, int currentPage)
	{
		// Asks for 20 orders per page at the page number the list passes in, and starts the
		// request before returning it.
		ContentValues paramsBody = new ContentValues();
		paramsBody.put("o.currentPage", currentPage);
		paramsBody.put("o.pageSize", 20);
		HttpRequest request = RequestManager.getInstance().newRequest("orders_queryOrderList.action",
				paramsBody, responseHandler);
		request.startUnlessCancelled();
		return request;
	}

	@Override
	protected final Vector parseItems(JSONObject result)
	{
		return new OrderList(result).items;
	}

	@Override
	public final void onPageLoad()
	{
	}

	@Override
	public final void onPageUnload()
	{
	}

	@Override
	public final void onEnter()
	{
		activity.gallery = null;
		setTitleBar(activity.getString(R.string.myjd_menu_order_list), 8);
	}

	@Override
	protected final void createAdapter()
	{
		// Builds this page's adapter under the createAdapter hook. No request is touched here.
		adapter = new OrderListAdapter(this, context);
	}

	@Override
	protected final void initList()
	{
		super.initList();
		listView.setDivider(null);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// ignore clicks that follow the previous one within a second
		if (System.currentTimeMillis() - lastClickTime >= 1000l)
		{
			// The time is stored before the page opens, so a tap less than 1000 ms later is
			// dropped; e.g. taps at 5000 and 5600 open one page, and a tap at 6000 opens another.
			lastClickTime = System.currentTimeMillis();
			OrderDetailPage page = new OrderDetailPage(activity, host);
			page.setOrder((OrderStatus) parent.getItemAtPosition(position));
			startPage(page);
		}
	}

}
