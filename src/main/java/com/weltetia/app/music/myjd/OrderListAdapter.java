/*
 * Binds OrderStatus entries to order rows and, depending on the numeric status, shows each row's
 * action label as a button. The action view carries its OrderStatus as a tag, so the adapter's
 * single click handler can open OrderDetailPage for status 16 or ask OrderListPage to pay the
 * order otherwise.
 */
package com.weltetia.app.music.myjd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.model.OrderStatus;
import com.weltetia.app.music.ui.ItemListAdapter;

public final class OrderListAdapter extends ItemListAdapter implements
		View.OnClickListener
{

	final OrderListPage page;

	public OrderListAdapter(OrderListPage page, Context context)
	{
		super(context);
		this.page = page;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		OrderStatus status = (OrderStatus) items.get(position);
		// A recycled view without a holder tag is inflated again, so every row that reaches the
		// bind step has a holder.
		if (convertView == null || convertView.getTag() == null)
		{
			OrderViewHolder holder = new OrderViewHolder(this);
			convertView = inflater.inflate(R.layout.myjd_orders_row, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.myjd_orders_item_orderid);
			holder.priceView = (TextView) convertView.findViewById(R.id.myjd_orders_item_price);
			holder.sourceView = (TextView) convertView.findViewById(R.id.myjd_orders_item_orderid2);
			holder.countView = (TextView) convertView.findViewById(R.id.order_item_count);
			holder.actionView = (TextView) convertView.findViewById(R.id.order_item_action);
			holder.statusView = (TextView) convertView.findViewById(R.id.order_item_status);
			// The listener is attached once per created row; only the tag is set again when a row
			// is recycled.
			holder.actionView.setOnClickListener(this);
			convertView.setTag(holder);
		}
		OrderViewHolder holder = (OrderViewHolder) convertView.getTag();
		// Hidden by default on every bind so that a recycled row does not keep a button from
		// another status.
		holder.actionView.setVisibility(View.GONE);
		holder.actionView.setTag(status);

		holder.titleView.setText(status.orderId);
		holder.priceView.setText("￥" + status.orderNo);
		holder.sourceView.setText(status.address);
		holder.countView.setText(status.getStatusText());
		holder.statusView.setText(status.memo);

		// Statuses 1, 4 and 8 show "付款" (pay) and 16 shows "查看" (view); any other status leaves
		// the action hidden, so onClick only sees these four.
		if (status.status == 1 || status.status == 4 || status.status == 8)
		{
			holder.actionView.setVisibility(View.VISIBLE);
			holder.actionView.setText("付款");
		}
		else if (status.status == 16)
		{
			holder.actionView.setVisibility(View.VISIBLE);
			holder.actionView.setText("查看");
		}
		return convertView;
	}

	@Override
	public final void onClick(View v)
	{
		// Any visible action whose status is not 16 is treated as a payment request for that
		// order.
		OrderStatus status = (OrderStatus) v.getTag();
		if (status.status == 16)
		{
			OrderDetailPage page2 = new OrderDetailPage(page.activity, page.host);
			page2.setOrder(status);
			page.startPage(page2);
		}
		else
		{
			page.payOrder(status.orderId);
		}
	}
}
