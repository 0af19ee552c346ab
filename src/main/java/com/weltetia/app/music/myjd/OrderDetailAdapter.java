/*
 * Binds each CartProduct of an order's detail list to an order_detail_item row and reuses rows
 * through an OrderDetailItemHolder stored as the view's tag.
 */
package com.weltetia.app.music.myjd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.data.model.CartProduct;
import com.weltetia.app.music.ui.ItemListAdapter;

/**
 * 显示订单详情
 */
final class OrderDetailAdapter extends ItemListAdapter {
	final OrderDetailPage page;

	public OrderDetailAdapter(OrderDetailPage page, Context context) {
		super(context);
		this.page = page;
	}

	/**
	 * A row is inflated only when convertView is null; otherwise the holder in its tag is reused.
	 * Visibility is set in every branch because a recycled row still carries the previous item's
	 * state.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// 获取数据的引用
		CartProduct pi = (CartProduct) this.items.get(position);
		// 创建并初始化视图
		if (convertView == null) {
			OrderDetailItemHolder holder = new OrderDetailItemHolder(this, (byte) 0);
			convertView = this.inflater.inflate(R.layout.order_detail_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.task_name);
			holder.singerView = (TextView) convertView.findViewById(R.id.task_singer);
			holder.priceView = (TextView) convertView.findViewById(R.id.task_price);
			holder.stateView = (TextView) convertView.findViewById(R.id.buyed_tag);
			convertView.setTag(holder);
		}
		OrderDetailItemHolder holder = (OrderDetailItemHolder) convertView.getTag();

		holder.nameView.setText(pi.shopName);

		// 设置已购买按钮是否可见
		if (pi.count == 1) {
			// The purchased tag shows only when count, read from the JSON type field, is exactly
			// 1.
			holder.stateView.setVisibility(View.VISIBLE);
		} else {
			holder.stateView.setVisibility(View.GONE);
		}

		// 设置 singer
		if (pi.tag == null || pi.tag.trim().equals("")) {
			// A null, empty or whitespace-only tag such as "  " hides the singer line.
			holder.singerView.setVisibility(View.GONE);
		} else {
			holder.singerView.setText(pi.tag);
			holder.singerView.setVisibility(View.VISIBLE);
		}

		// 设置文案
		String priceText = pi.formatPrice();
		holder.priceView.setText(priceText);
		return convertView;
	}
}
