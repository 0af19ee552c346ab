package com.weltetia.app.music.adapter.online;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.model.ShareInfo;

import java.util.ArrayList;

/**
 * Lists groups of category cells for a HotWordPage. setGroups wraps each incoming list in a TagRow
 * under consecutive keys. getView builds each row's layout once, adding one cell per ShareInfo
 * whose title tap goes to the shared SongClickListener, and caches that layout on the TagRow.
 */
final class SongGroupAdapter extends BaseAdapter {

	final HotWordPage owner;
	
	/**
	 * 保存组.
	 */
	SparseArray groups = new SparseArray();
	
	private View.OnClickListener clickListener = new SongClickListener(this);
	
	private SongGroupAdapter(HotWordPage owner) {
		this.owner = owner;
	}

	SongGroupAdapter(HotWordPage owner, byte unused) {
		this(owner);
	}

	/**
	 * Group i is the i-th value (valueAt), so gaps in the keys, left where the server sent a group
	 * without categories, close up.
	 */
	public final void setGroups(SparseArray groups) {
		// Example: incoming keys 0, 2 and 5 become groups 0, 1 and 2 here.
		for (int i=0; i<groups.size(); ++i) {
			TagRow group = new TagRow(owner, (byte) 0);
			group.items = (ArrayList) groups.valueAt(i);
			this.groups.put(i, group);
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LayoutInflater inflater;
		final TagRow group;
		
		inflater = LayoutInflater.from(owner.context);
		group = (TagRow) groups.get(position);
		// A row that is already built is returned as it is, so convertView is never used and each
		// TagRow keeps its own layout.
		if (group.layout == null) {
			group.layout = (LinearLayout) inflater.inflate(
					R.layout.fm_sr_item, null);
		} else {
			return group.layout;
		}
		
		LinearLayout body = (LinearLayout) group.layout.findViewById(R.id.body);
		LinearLayout child;
		ImageView icon;
		TextView title;
		ShareInfo desc;
		for (int i=0; i<group.items.size(); ++i) {
			child = (LinearLayout) inflater.inflate(R.layout.fm_sr_cell, null);
			title = (TextView) child.findViewById(R.id.title);
			icon = (ImageView) child.findViewById(R.id.about);
			desc = (ShareInfo) group.items.get(i);
			title.setText(desc.imageUrl);
			// The tag carries the ShareInfo to SongClickListener, which reads it back with getTag.
			title.setTag(desc);
			title.setOnClickListener(clickListener);
			
			// The last cell hides its icon and all the others show it.
			if (i == group.items.size() - 1) {
				icon.setVisibility(View.GONE);
			} else {
				icon.setVisibility(View.VISIBLE);
			}
			body.addView(child);
		}
		
		return group.layout;
	}

}
