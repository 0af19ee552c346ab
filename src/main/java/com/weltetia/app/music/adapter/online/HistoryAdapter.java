/*
 * Renders each search-history keyword as one row of the item list layout, reusing SearchPage's
 * list and the word list handed in through setItemList.
 */
package com.weltetia.app.music.adapter.online;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.ui.ItemListAdapter;

/**
 * 搜索历史的Adapter
 * 
 */
final class HistoryAdapter extends ItemListAdapter {

    final SearchPage owner;

    public HistoryAdapter(SearchPage owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convert, ViewGroup parent) {
        HistoryHolder holder;
        // A recycled view is reused only if it carries a holder tag; anything else is inflated
        // fresh so the cast below cannot meet a missing holder.
        if (convert == null
                || convert.getTag() == null) {
            convert = inflater
                    .inflate(R.layout.item_list_main, null);
            holder = new HistoryHolder(this);
            holder.textView = (TextView) convert
                    .findViewById(R.id.title_txt);
            // Hiding the subtitle and setting the search icon are done once at inflation, since
            // every history row looks the same apart from its text.
            convert.findViewById(R.id.subtitle_txt).setVisibility(View.GONE);
            ((ImageView) convert.findViewById(R.id.cover_img)).setImageResource(R.drawable.search_icon);
            convert.setTag(holder);
        } else {
            holder = (HistoryHolder) convert
                    .getTag();
        }
        // Items come from SearchHistory.words, so each is read as the keyword text shown in the
        // title.
        CharSequence keyword = (CharSequence) getItem(position);
        holder.textView.setText(keyword);
        return convert;
    }
}
