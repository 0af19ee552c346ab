/*
 * Holds the views of one cart row, with a link back to the CartAdapter that owns it.
 */
package com.weltetia.app.music.myjd;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

final class OrderItemHolder
{
	TextView titleView;
	TextView priceView;
	
	TextView countView;
	View rootView;
	CheckBox checkBox;
	
	final CartAdapter owner;
	
	OrderItemHolder(CartAdapter orderAdapter)
	{
		owner = orderAdapter;
	}
}
