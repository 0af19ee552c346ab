/*
 * Backs a list view with MessageInfo rows, using layout and view ids read from the message
 * settings preferences. The constructor loads those ids, and getView swaps in the library defaults
 * for any that are 0. getView also keeps the found text views in a ViewHolder stored as the row's
 * tag. Each mutator changes the shared list in place and calls notifyDataSetChanged so the list
 * view redraws.
 */
package com.jd.app.lib.cloudmsg.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.app.lib.cloudmsg.CloudMsgLayouts;
import com.jd.app.lib.cloudmsg.CloudMsgViewIds;
import com.jd.app.lib.cloudmsg.model.MessageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class MessageAdapter extends BaseAdapter {

	/**
	 * Held by reference, so the caller's list and this adapter see the same contents.
	 */
	ArrayList items;
	Context context;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Zero means unset. The first row inflated in getView replaces each zero with the library
	 * default, and that value is kept for later rows.
	 */
	int itemLayoutId=0,timeViewId=0,titleViewId=0,bodyViewId=0;

	public MessageAdapter(Context context, ArrayList items) {
		this.items = items;
		this.context = context;
		// Mode 0 is the private mode, and each id falls back to 0 when its key was never saved.
		SharedPreferences localPreferences = context.getSharedPreferences("jd_lib_msg_setting", 0);
		itemLayoutId = localPreferences.getInt("2", 0);
		timeViewId = localPreferences.getInt("7", 0);
		titleViewId = localPreferences.getInt("6", 0);
		bodyViewId = localPreferences.getInt("8", 0);
	}

	private MessageInfo getItemAt(int position) {
		return ((MessageInfo) items.get(position));
	}

	public final void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * A negative position is ignored and no redraw is requested.
	 */
	public final void removeItem(int position) {
		if (position >= 0) {
			items.remove(position);
			notifyDataSetChanged();
		}
	}

	public final void addItem(MessageInfo item) {
		// Inserting at index 0 puts the newest message at the top of the list.
		items.add(0, item);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so no rows are shown.
		if (items != null) {
			return items.size();
		}
		return 0;
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever addItem inserts at the front.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row inflates the layout and looks up views; a recycled row reuses the
		// holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// fall back to the library's own layout and view ids when none were configured
			if (itemLayoutId == 0){
				itemLayoutId = CloudMsgLayouts.LAYOUT_ITEM;
			}
			if(bodyViewId == 0){
				bodyViewId = CloudMsgViewIds.tv_msg_body;
			}
			if(timeViewId == 0){
				timeViewId = CloudMsgViewIds.pubTime;
			}
			if(titleViewId == 0){
				titleViewId = CloudMsgViewIds.tv_msg_title;
			}
			convertView = LayoutInflater.from(context).inflate(itemLayoutId, null);
			holder.timeView = (TextView) convertView.findViewById(timeViewId);
			holder.titleView = (TextView) convertView.findViewById(titleViewId);
			holder.bodyView = (TextView) convertView.findViewById(bodyViewId);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageInfo item = getItemAt(position);

		// date holds a millisecond timestamp as decimal text, as the receivers store
		// System.currentTimeMillis(), and it is parsed and shown as year-month-day.
		holder.timeView.setText(DateFormat.format("yyyy-MM-dd", Long.parseLong(item.date)));
		holder.bodyView.setText(item.content);
		holder.titleView.setText(item.title);
		return convertView;
	}

	static final class ViewHolder {
		TextView timeView;
		TextView titleView;
		TextView bodyView;
	}

}
