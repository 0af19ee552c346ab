/*
 * Binds each CartProduct in the shared items Vector to a cart row and shows the product's enabled
 * flag in the row's checkbox. Every row's clickable area gets the same clickListener and carries
 * its product as the view tag, so that one listener can tell which product was tapped. selectAll
 * sets every product's flag at once and redraws the rows.
 */
package com.weltetia.app.music.myjd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.data.model.CartProduct;
import com.weltetia.app.music.ui.ItemListAdapter;

import java.util.Vector;

public final class CartAdapter extends ItemListAdapter
{
	/**
	 * One listener instance serves all rows; it tells the rows apart only through the tag set in
	 * getView.
	 */
	public View.OnClickListener clickListener = new OrderCheckListener(this);

	final CartPage page;

	public CartAdapter(CartPage page, Context context, Vector list)
	{
		super(context, list);
		this.page = page;
	}

	/**
	 * Writes the flag into the product objects themselves, so updateSummary in CartPage, which
	 * reads the same objects, sees the change; notifyDataSetChanged makes visible rows rebind
	 * their checkboxes.
	 */
	public final void selectAll(boolean checked)
	{
		for (int i = 0; i < items.size(); i++)
		{
			((CartProduct) items.get(i)).enabled = checked;
		}
		notifyDataSetChanged();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		CartProduct product = (CartProduct) items.get(position);
		View view = null;
		OrderItemHolder holder;
		// A recycled row already holds its view holder in its tag, so inflation and view lookups
		// happen only for new rows.
		if (convertView == null)
		{
			holder = new OrderItemHolder(this);
			view = inflater.inflate(R.layout.myjd_shopping_cartlist_child, null);
			holder.titleView = (TextView) view.findViewById(R.id.myjd_orders_item_orderid);
			holder.priceView = (TextView) view.findViewById(R.id.myjd_orders_item_price);
			holder.countView = (TextView) view.findViewById(R.id.myjd_orders_item_orderid2);
			holder.checkBox = (CheckBox) view.findViewById(R.id.button_checked);
			holder.rootView = view.findViewById(R.id.category_selection);
			view.setTag(holder);
		}
		else
		{
			view = convertView;
		}
		holder = (OrderItemHolder) view.getTag();
		holder.checkBox.setChecked(product.enabled);
		holder.rootView.setOnClickListener(clickListener);
		// The tag is set again on every call because a recycled row may have shown a different
		// product before.
		holder.rootView.setTag(product);
		holder.titleView.setText(product.shopName);
		holder.priceView.setText(product.remark);
		// countView shows the price with a yuan sign in front, e.g. shopPrice "12.5" gives
		// "￥12.5".
		holder.countView.setText("￥" + product.shopPrice);
		return view;
	}
}
