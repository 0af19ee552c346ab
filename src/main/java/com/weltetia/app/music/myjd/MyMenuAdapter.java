/*
 * Binds each menu row's icon, name and count from the page's ContentValues list, reusing recycled
 * rows through a MenuItemHolder tag.
 */
package com.weltetia.app.music.myjd;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.ui.ItemListAdapter;

import java.util.Vector;

final class MyMenuAdapter extends ItemListAdapter
{
	final MyJDPage owner;
	/**
	 * Icons are indexed by row position, and with three slots getView supports positions 0 to 2.
	 */
	private int[] iconIds = new int[3];

	public MyMenuAdapter(MyJDPage page, Context context, Vector vector) {
		super(context, vector);
		owner = page;

		 iconIds[0] = R.drawable.listico_download;
		 iconIds[1] = R.drawable.listico_wdyy;
		 iconIds[2] = R.drawable.listico_wddd;

	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ContentValues menuVal = (ContentValues) getItem(position);
		
		// A fresh row has its views looked up once and stored as its tag, and recycled rows reuse
		// that holder.
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.mymenu_item, null);
			
			MenuItemHolder holder = new MenuItemHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.countView = (TextView) convertView.findViewById(R.id.count);
			holder.iconView = (ImageView)  convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		}
		
		MenuItemHolder holder = (MenuItemHolder)convertView.getTag();
		
		if(holder != null)
		{
			holder.iconView.setImageResource(iconIds[position]);
			holder.nameView.setText(menuVal.getAsString("name"));
			// getAsInteger is unboxed here, so each row needs a num value, which MyJDPage sets for
			// every row.
			int count = menuVal.getAsInteger("num");
			// A count of 5 shows as "  (5)", with two leading spaces after the name.
			holder.countView.setText("  (" + String.valueOf(count) + ")");
		}
			
		
		return convertView;
	}
}
