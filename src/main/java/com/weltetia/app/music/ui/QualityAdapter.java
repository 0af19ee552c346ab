/*
 * Binds the quality dialog's QualityItem rows and reuses recycled rows through a ListItemHolder
 * kept in the view's tag. QualityItemClickListener rewrites the items' selected flags and calls
 * notifyDataSetChanged, so each getView redraws the check from the item.
 */
package com.weltetia.app.music.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.model.QualityItem;

import java.util.Vector;

/**
 * Rows of the download quality dialog: quality name and size, a VIP mark for qualities that need
 * VIP, and a check on the selected one.
 */
final class QualityAdapter extends ItemListAdapter {
	final MyPage page;

	QualityAdapter(MyPage page, Context context, Vector items) {
		super(context, items);
		this.page = page;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ListItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.quality_item, null);
			holder = new ListItemHolder(this);
			holder.titleText = (TextView) convertView.findViewById(R.id.quality_title);
			// The holder's moreButton slot holds the VIP mark image here.
			holder.moreButton = (ImageView) convertView.findViewById(R.id.quality_vip);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.quality_check);
			convertView.setTag(holder);
		} else {
			holder = (ListItemHolder) convertView.getTag();
		}
		QualityItem item = (QualityItem) getItem(position);
		// A null or empty size leaves the label alone; otherwise two spaces join them, e.g. label
		// "HQ" and size "5M" give "HQ  5M".
		holder.titleText.setText(TextUtils.isEmpty(item.sizeText) ? item.label : item.label + "  " + item.sizeText);
		// Only needVip equal to 1 shows the mark; any other value hides it.
		holder.moreButton.setVisibility(item.needVip == 1 ? View.VISIBLE : View.GONE);
		holder.checkBox.setChecked(item.selected);
		return convertView;
	}
}
