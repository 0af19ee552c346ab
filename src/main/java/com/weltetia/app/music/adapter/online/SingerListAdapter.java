/*
 * List adapter for the paged singer rows. getView binds each row's title and records its Album in
 * a SingerListViewHolder, so a row view can be mapped back to its singer. As a click listener, it
 * opens a SingerDetailPage for a view whose tag is an Album, ignoring taps that come within 800 ms
 * of the last accepted one.
 */
package com.weltetia.app.music.adapter.online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.model.Album;

import java.util.ArrayList;

final class SingerListAdapter extends BaseAdapter implements View.OnClickListener {

    final SingerListPage owner;
    private ArrayList items = new ArrayList();
    private LayoutInflater inflater;

    public SingerListAdapter(SingerListPage owner, Context context) {
        this.owner = owner;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns null when the view has no tag; any other tag must be a SingerListViewHolder, or the
     * cast throws.
     */
    public static Album singerOf(View view) {
        SingerListViewHolder holder = (SingerListViewHolder)view.getTag();
        return (holder == null) ? null : (Album)holder.singer;
    }

    public void setItems(ArrayList list) {
        // Keeps the caller's list itself, which is the page's singers, so appends to that list
        // show after the next notifyDataSetChanged.
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return (Album)items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Album singer = (Album)items.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.section_list_item, null);

            SingerListViewHolder holder = new SingerListViewHolder(this);
            // infate layout
            holder.label = (TextView)convertView.findViewById(R.id.option_title);
            convertView.setTag(holder);
        }

        SingerListViewHolder holder = (SingerListViewHolder)convertView.getTag();
        // Set on every bind, recycled rows included, so singerOf returns the Album currently shown
        // in that row.
        holder.singer = singer;

        holder.label.setText(singer.title);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();

        if (tag != null) {
        	if(!(tag instanceof Album)){
        		return;
        	}
            Album singer = (Album)tag;

            // 800ms
            if (System.currentTimeMillis() - owner.lastClickTime < 800) {
                return;
            }

            // The time is stamped only when a page opens. After a tap at 500 ms, a tap at 1000 ms
            // is dropped, and the next accepted tap must come at or after 1300 ms.
            owner.lastClickTime = System.currentTimeMillis();
            // 启动歌手详情页
            SingerDetailPage slp = new SingerDetailPage(owner.activity, owner.host, singer);
            owner.startPage(slp);
        }
    }

}
