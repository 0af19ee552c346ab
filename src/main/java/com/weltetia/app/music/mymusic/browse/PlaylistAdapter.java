/*
 * Renders playlist rows from ContentValues with an icon, a name and a song count, reusing
 * convertView through its PlaylistRowHolder tag. Only the row at position 0 whose id is 1 gets the
 * header icon. Every other row cycles through rowIcons.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.ui.ItemListAdapter;

public final class PlaylistAdapter extends ItemListAdapter
{
	private int[] headerIcons =  {R.drawable.icon_music_love};
	int[] rowIcons = {R.drawable.icon_create_list, R.drawable.icon_create_list_2, R.drawable.icon_create_list_3};

	public PlaylistAdapter(Context context)
	{
		// Starts with null items; PlaylistLoadTask fills them through setItems.
		super(context, null);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		PlaylistRowHolder holder = null;
		View itemView = null;
		ContentValues item = (ContentValues)getItem(position);
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_playlists, null);
			holder = new PlaylistRowHolder();
			
			holder.iconView = ((ImageView)convertView.findViewById(R.id.img_1));
			holder.nameView = ((TextView)convertView.findViewById(R.id.txt_1));
			holder.countView = ((TextView)convertView.findViewById(R.id.txt_2));
			convertView.setTag(holder);
			itemView = convertView;
		} else {
			holder = (PlaylistRowHolder)convertView.getTag();
			itemView = convertView;
		}

		// Example: position 0 with id 1 takes headerIcons[0]. Otherwise position 0 and position 1
		// both map to rowIcons[0], 2 to rowIcons[1], 3 to rowIcons[2], and 4 back to rowIcons[0].
		if(position != 0 || item.getAsInteger("id").intValue() != 1) {
			holder.iconView.setImageResource(this.rowIcons[(position - 1 < 0 ? 0 : position - 1)%3]);
		} else {
			// Position is 0 in this branch, so the index stays inside the one-element array.
			holder.iconView.setImageResource(headerIcons[position]);
		}
		holder.nameView.setText(item.getAsString("name"));
		holder.countView.setText(item.getAsInteger("num") + "首");
		return itemView;
	}
}
