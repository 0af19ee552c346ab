/*
 * Builds the rows of the My Music list from ContentValues items, each showing a name and, except
 * at position 5, a song count. Position 5 is always inflated fresh from a separate layout that
 * shows only the name and sets no tag. Every other position reuses convertView only when it
 * carries a MyMusicRowHolder tag. So a view left over from position 5 is never bound as a normal
 * row. Icons come from coverIcons for positions 0 to 4 and from badgeIcons after that.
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

import java.util.Vector;

final class MyMusicAdapter extends ItemListAdapter {
	final MyMusicPage page;
	/**
	 * Icons for positions 0 to 4, indexed directly by position.
	 */
	int[] coverIcons = { R.drawable.icon_music_all,
			R.drawable.icon_music_download, R.drawable.icon_music_love,
			R.drawable.icon_music_play,
			R.drawable.icon_music_hasbuy };
	/**
	 * Icons for positions 6 and up, indexed by (position + 1) % 3: position 6 gives index 1, 7
	 * gives 2, and 8 gives 0.
	 */
	int[] badgeIcons = { R.drawable.icon_create_list,
			R.drawable.icon_create_list_2, R.drawable.icon_create_list_3 };

	public MyMusicAdapter(MyMusicPage musicPage, Context context, Vector items) {
		super(context, items);
		this.page = musicPage;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MyMusicRowHolder holder = null;
		View view = null;
		ContentValues item = (ContentValues) getItem(position);
		if (position == 5) {
			convertView = this.inflater.inflate(
					R.layout.item_list_main_new, null);
			TextView title = (TextView) convertView.findViewById(R.id.txt_1);
			title.setText(item.getAsString("name"));
			view = convertView;
		} else {
			// A null tag marks a view inflated for position 5, which has no holder, so a normal
			// row is inflated instead of reusing it.
			if (convertView == null || convertView.getTag() == null) {
				view = this.inflater.inflate(
						R.layout.item_list_main, null);
				holder = new MyMusicRowHolder(this);
				holder.nameView = ((TextView) view.findViewById(R.id.txt_1));
				holder.countView = ((TextView) view.findViewById(R.id.txt_2));
				holder.iconView = ((ImageView) view.findViewById(R.id.img_1));
				holder.arrowView = ((ImageView) view.findViewById(R.id.btn_1));
				view.setTag(holder);
			} else {
				holder = (MyMusicRowHolder) convertView.getTag();
				view = convertView;

			}
			String name = item.getAsString("name");
			int num = item.getAsInteger("num");
			holder.nameView.setText(name);
			// The count is shown as the number followed by a fixed text suffix.
			holder.countView.setText(num + "首歌曲");

			if(position < 5){
				holder.iconView.setImageResource(coverIcons[position]);
			} else {
				holder.iconView.setImageResource(badgeIcons[(position+1)%3]);
			}
		}
		return view;
	}
}
