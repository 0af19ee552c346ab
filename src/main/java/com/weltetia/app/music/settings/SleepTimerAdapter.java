/*
 * Builds the three switch rows of the play settings page from LABELS and the shared CHECKED_STATES
 * array. Each bind attaches fresh check and click listeners for its position. When the sleep timer
 * switch is on, the bind shows the exit time under that row and adds the page's footer if it is
 * missing.
 */
package com.weltetia.app.music.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weltetia.app.music.R;

final class SleepTimerAdapter extends BaseAdapter {
    final SleepTimerPage page;

    SleepTimerAdapter(SleepTimerPage page) {
        super();
        this.page = page;
    }

    @Override
    public final int getCount() {
        return SleepTimerPage.LABELS.length;
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            SleepTimerViewHolder holder = new SleepTimerViewHolder(this);
            convertView = View.inflate(page.activity, R.layout.setting_item2, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.valueView = (TextView) convertView.findViewById(R.id.tv_value);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
            convertView.setTag(holder);
        }

        SleepTimerViewHolder holder = (SleepTimerViewHolder) convertView.getTag();
        // Listeners are set on every bind, so a reused row acts on its new position.
        holder.checkBox.setOnCheckedChangeListener(new SleepTimerCheckListener(this, position));
        holder.checkBox.setOnClickListener(new SleepTimerClickListener(this, position));
        holder.valueView.setVisibility(View.GONE);
        // Only the sleep timer row, and only while it is on, shows a value; every bind hides it
        // first so reused rows start clean.
        if (position == 1 && SleepTimerPage.CHECKED_STATES[1]) {
            holder.valueView.setVisibility(View.VISIBLE);
            // Hour and minute get a leading zero below 10, so 7 and 5 show as 07:05.
            String hour1Str = page.hour < 10 ? "0" + page.hour : page.hour + "";
            String minute1Str = page.minute < 10 ? "0" + page.minute : page.minute + "";
            holder.valueView.setText("程序将在" + hour1Str + ":" + minute1Str + " 退出");
            if (page.listView.getFooterViewsCount() == 0) {
                page.listView.addFooterView(page.footerView);
            }
        }
        holder.titleView.setText(SleepTimerPage.LABELS[position]);
        // setChecked runs after the listeners are attached, so a state change during the bind
        // reaches this position's SleepTimerCheckListener.
        holder.checkBox.setChecked(SleepTimerPage.CHECKED_STATES[position]);
        return convertView;
    }
}
