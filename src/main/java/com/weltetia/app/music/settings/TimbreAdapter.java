package com.weltetia.app.music.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weltetia.app.music.R;

/**
 * Adapter over the three static timbre rows. Both item and id are simply the position.
 */
final class TimbreAdapter extends BaseAdapter {
    final TimbreSetPage page;

    TimbreAdapter(TimbreSetPage page) {
        this.page = page;
    }

    public final int getCount() {
        return TimbreSetPage.timbreNames.length;
    }

    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        TimbreViewHolder holder;
        // Rows are inflated once and reused through the holder tag. Text and check state are
        // rebound on every call.
        if (convertView == null) {
            holder = new TimbreViewHolder(this);
            convertView = View.inflate(page.activity, R.layout.widget_listitem_checkbox, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.descView = (TextView) convertView.findViewById(R.id.description);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            // The click listener is created only when a row is inflated. It keeps the position it
            // was created with.
            holder.checkBox.setOnClickListener(new TimbreCheckListener(this, position));
            convertView.setTag(holder);
        } else {
            holder = (TimbreViewHolder) convertView.getTag();
        }
        holder.descView.setText(TimbreSetPage.timbreDescriptions[position]);
        holder.titleView.setText(TimbreSetPage.timbreNames[position]);
        // The check state comes from page.checked, which both click listeners update before
        // calling notifyDataSetChanged.
        holder.checkBox.setChecked(page.checked[position]);
        return convertView;
    }
}
