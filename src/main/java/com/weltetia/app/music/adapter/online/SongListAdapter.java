/*
 * Builds list rows for album songs. Each row is inflated once, and its child views are cached in a
 * MusicViewHolder stored as the row's tag, so a recycled row only needs rebinding. The first three
 * positions show rank badge images, later rows show their 1-based number as text, and bindView
 * from the parent adapter fills in the song itself. Clicks on the action view go to this adapter,
 * and clicks on the row buttons go to clickListener when one is set or to this adapter otherwise.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.model.ProductInfo;
import com.weltetia.app.music.ui.MyPage;

/**
 * 专辑页面的歌曲列表显示适配器
 */
public final class SongListAdapter extends OnlineMusicAdapter {

    /**
     * 构造函数
     */
    public SongListAdapter(MyPage page, ListView listView) {
        super(page, listView);
    }

    /**
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // With no items, the shared empty view stands in for the row when one is set.
        if (items == null || items.isEmpty()) {
            if (emptyView != null) {
                return emptyView;
            }
        }

        // create
        final ProductInfo song = (ProductInfo) items.get(position);
        // Rows without a tag, such as a returned empty view, are not reused and get a fresh
        // inflation.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.list_item_music, null);
            MusicViewHolder holder = new MusicViewHolder(this);
            holder.titleText = (TextView) convertView.findViewById(R.id.text_title);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.text_subtitle2);

            holder.actionView = convertView.findViewById(R.id.action);
            holder.actionView.setOnClickListener(this);

            // The checkbox is looked up and shown only for checkable adapters; otherwise
            // holder.checkBox is left unset.
            if (checkable) {
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                holder.checkBox.setVisibility(View.VISIBLE);
            }

            holder.coverImage = (ImageView) convertView.findViewById(R.id.icon);
            holder.summaryText = (TextView) convertView.findViewById(R.id.text_summary);
            holder.priceText = (TextView) convertView.findViewById(R.id.text_price);
            holder.badge = (ImageView) convertView.findViewById(R.id.icon_badge);
            ViewStub stub = (ViewStub) convertView.findViewById(R.id.body);
            // A layoutRes of -1 means no body layout, leaving the stub uninflated.
            if (this.layoutRes != -1) {
                // Inflate a layout into the body.
                stub.setLayoutResource(this.layoutRes);
                stub.inflate();
            }

            // Collect the buttons.
            MusicActions actions = new MusicActions(this);
            actions.container = (LinearLayout) convertView.findViewById(R.id.actions);
            int buttonCount = actions.container.getChildCount();
            TextView[] buttons = new TextView[buttonCount];

            // Every child of the actions container is cast to TextView, so that container must
            // hold only TextView-based children.
            for (int buttonIndex = 0; buttonIndex < buttonCount; buttonIndex++) {
                buttons[buttonIndex] = (TextView) actions.container.getChildAt(buttonIndex);
                if (clickListener != null) {
                    // There's a listener assigned.
                    buttons[buttonIndex].setOnClickListener(this.clickListener);
                } else {
                    // Default listener.
                    buttons[buttonIndex].setOnClickListener(this);
                }
            }
            actions.buttons = buttons;
            holder.actions = actions;

            convertView.setTag(holder);
        }

        // bind
        final MusicViewHolder holder = (MusicViewHolder) convertView.getTag();

        // Both visibilities are set in each branch because a recycled row may come from the other
        // branch.
        if (position < 3) {
            holder.coverImage.setVisibility(View.VISIBLE);
            holder.summaryText.setVisibility(View.GONE);
            int res = 0;
            if (position == 0) {
                res = R.drawable.mymusic_song_badge1;
            } else if (position == 1) {
                res = R.drawable.mymusic_song_badge2;
            } else {
                res = R.drawable.mymusic_song_badge3;
            }
            holder.coverImage.setImageResource(res);
        } else {
            holder.coverImage.setVisibility(View.GONE);
            holder.summaryText.setVisibility(View.VISIBLE);
            // Ranks are 1-based: position 3 shows "4" and position 10 shows "11".
            holder.summaryText.setText((position + 1) + "");
        }
        bindView(holder, song);

        return convertView;
    }

}
