/*
 * Supplies hot-keyword tag views for HotWordPage's TagsViewGroup; each tag shows a keyword's text
 * on a randomly chosen background and opens that keyword's search results on tap.
 */
package com.weltetia.app.music.adapter.online;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.model.Keyword;

import java.util.ArrayList;
import java.util.Random;

/**
 * 标签适配器
 * 
 * 
 */
final class TagAdapter extends BaseAdapter {

    final HotWordPage owner;

    public TagAdapter(HotWordPage owner) {
        super();
        this.owner = owner;
        inflater = LayoutInflater.from(owner.context);
    }

    /**
     * Stores the caller's list itself, so clearing owner.hotWords also empties this adapter.
     */
    public void setTags(ArrayList tags) {
        this.tags = tags;
    }

    /** 热搜关键字 */
    private ArrayList tags;// Keyword
    private Random random = new Random();
    private LayoutInflater inflater;

    @Override
    public int getCount() {
        // Reads tags directly, so setTags must run before the view asks for a count, as
        // HotWordCallback does before setAdapter.
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 热搜标签的炫彩背景 */
    private int[] backgrounds = { R.drawable.bg_search_keyword_1,
            R.drawable.bg_search_keyword_2 };

    @Override
    public View getView(final int position, View convert, ViewGroup parent) {
        final Keyword keyword = (Keyword) tags.get(position);
        TagHolder holder;
        // nextInt(100) gives 0 to 99, and modulo 2 picks either background, so a tag's colour can
        // change each time it is rebound.
        int index = random.nextInt(100) % backgrounds.length;
        if (convert == null) {
            holder = new TagHolder(this, (byte) 0);
            convert = inflater.inflate(R.layout.search_lables_items, null);
            holder.nameView = (TextView) convert.findViewById(R.id.name_txt);
            holder.container = (View) holder.nameView.getParent();
            convert.setTag(holder);
        }
        holder = (TagHolder) convert.getTag();
        holder.nameView.setText(keyword.text);
        holder.container.setBackgroundResource(backgrounds[index]);
        // A new listener is set on every bind so a recycled view always opens the keyword it
        // currently shows.
        holder.container.setOnClickListener(new TagClickListener(this, keyword));
        return convert;
    }
}
