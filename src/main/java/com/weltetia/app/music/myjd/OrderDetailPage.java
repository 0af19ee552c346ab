/*
 * Shows one order. setOrder supplies the OrderStatus, and createRequest posts its orderId to the
 * order detail action. parseItems turns orderData.orderDetailList into CartProduct rows for
 * OrderDetailAdapter. initList fills the summary views of the page layout, and the pay button's
 * listener hands the order id to payOrder.
 */
package com.weltetia.app.music.myjd;

import android.content.ContentValues;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.data.model.CartProduct;
import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.RequestManager;
import com.weltetia.app.music.model.OrderStatus;
import com.weltetia.app.music.ui.ListPage;
import com.weltetia.app.music.ui.RootPage;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详情页
 */
public final class OrderDetailPage extends ListPage {

	/**
	 * 将要查询的订单对象
	 */
	OrderStatus order;

	/**
	 * setOrder must be called before the list is built, since createRequest and initHeader read
	 * this.order.
	 */
	public OrderDetailPage(MyActivity activity, RootPage rootPage) {
		super(activity, rootPage);
	}

	/**
	 * pageNumber is ignored: each call queries the whole detail of this.order.orderId, which must
	 * be set. The request is started here before it is returned.
	 */
	@Override
	protected final HttpRequest createRequest(HttpResponseHandler handler, int pageNumber) {
		String orderId = this.order.orderId;
		ContentValues args = new ContentValues();
		args.put("o.orderId", orderId);
		HttpRequest request = RequestManager.getInstance().newRequest("orders_queryOrderDetailInfo.action", args, handler);
		request.startUnlessCancelled();
		return request;
	}

	/**
	 * Returns null when the list is absent or empty. An amount written as "0", "0.0" or "0.00" is
	 * replaced by jdPrice, so itemAmount "0.00" with jdPrice "2.00" gives shopPrice "2.00";
	 * "0.000" would not match.
	 */
	@Override
	protected final Vector parseItems(JSONObject json) {
		Vector items = null;
		JSONArray jsonData = json.optJSONObject("orderData").optJSONArray("orderDetailList");

		if (jsonData != null && jsonData.length() > 0) {
			final int length = jsonData.length();

			items = new Vector(length);
			for (int i = 0; i < length; i++) {
				CartProduct pi = new CartProduct();
				JSONObject jo = jsonData.optJSONObject(i);
				pi.label = jo.optString("itemId");
				pi.shopName = jo.optString("itemName");
				pi.tag = jo.optString("zhName");
				pi.shopPrice = jo.optString("itemAmount");
				pi.count = jo.optInt("type");
				pi.shopPrice = (pi.shopPrice.equals("0") || pi.shopPrice.equals("0.0") || pi.shopPrice.equals("0.00")) ? jo.optString("jdPrice")
						: pi.shopPrice;
				pi.count = jo.optInt("type");
				pi.maxCount = jo.optInt("itemType");

				items.add(pi);
			}
		}
		return items;
	}

	@Override
	protected final void createAdapter() {
		this.adapter = new OrderDetailAdapter(this, this.context);
	}

	@Override
	public final void onItemClick(AdapterView parentView, View view,
			int position, long id) {
	}

	@Override
	public final void onEnter() {
		setTitleBar("订单详情", 8);
	}

	@Override
	protected final void initLayout() {
		setContentLayout(R.layout.page_order_detail);
	}

	/**
	 * initHeader runs after the superclass setup and reads this.order, so setOrder has to come
	 * first.
	 */
	@Override
	protected final void initList() {
		super.initList();
		initHeader();
	}

	/**
	 * The pay button is hidden first and shown only for statuses 1, 4 and 8, so each call sets its
	 * visibility from the current order alone.
	 */
	private void initHeader() {
		TextView txtOrderId = (TextView) findView(R.id.order_id);
		TextView txtMoney = (TextView) findView(R.id.order_money);
		TextView txtAddress = (TextView) findView(R.id.order_address);
		TextView txtStatus = (TextView) findView(R.id.order_status);

		TextView payOrder = (TextView) findView(R.id.pay_order);
		payOrder.setVisibility(View.GONE);
		payOrder.setOnClickListener(new OrderRefundListener(this));

		txtOrderId.setText(this.order.orderId);
		txtMoney.setText("￥" + this.order.orderNo);
		txtAddress.setText(this.order.address);
		txtStatus.setText(this.order.getStatusText());
		if (this.order.status == 1 || this.order.status == 4
				|| this.order.status == 8) {
			payOrder.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onPageLoad() {
	}

	@Override
	public final void onPageUnload() {
	}

	/**
	 * Only stores the reference; it does not reload a page that is already built.
	 */
	public final void setOrder(OrderStatus order) {
		this.order = order;
	}
}
