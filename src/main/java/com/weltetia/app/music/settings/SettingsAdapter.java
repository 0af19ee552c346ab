/*
 * Builds each row of the settings list from SettingsPage.SETTING_ITEMS, where the number in each
 * entry decides how the row looks. A row is inflated once, given a SettingsViewHolder as its tag
 * and then reused, so every bind has to reset the visibility of the icon, checkbox and subtitle.
 * The holder keeps the row's type, which SettingsItemClickListener reads on a tap. The checkbox
 * carries an Integer tag that SettingsCheckListener uses to tell the Wi-Fi switch from the push
 * switch.
 */
package com.weltetia.app.music.settings;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.app.lib.cloudmsg.CloudMsgStore;
import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.R;
import com.weltetia.app.music.lib.util.DeviceInfo;
import com.weltetia.app.music.lib.util.FileConstants;
import com.weltetia.app.music.lib.util.FileUtils;
import com.weltetia.app.music.lib.util.StorageLocation;
import com.weltetia.app.music.settings.common.MusicScanConfig;

final class SettingsAdapter extends BaseAdapter {
    final SettingsPage page;

    SettingsAdapter(SettingsPage page) {
        super();
        this.page = page;
    }

    @Override
    public final int getCount() {
        return SettingsPage.SETTING_ITEMS.length;
    }

    @Override
    public final Object getItem(int position) {
        // Items carry no data object; the position itself stands in for the item, and getItemId
        // uses it too.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            SettingsViewHolder holder = new SettingsViewHolder(page);
            convertView = LayoutInflater.from(page.context).inflate(R.layout.setting_items, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_value);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
            // One listener is created for each inflated row and kept when the row is reused; it
            // reads the checkbox tag rather than a position, so it stays correct after reuse.
            holder.checkBox.setOnCheckedChangeListener(new SettingsCheckListener(this));
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_indicator);
            convertView.setTag(holder);
        }

        SettingsViewHolder holder = (SettingsViewHolder) convertView.getTag();
        // The type comes from the second string of the entry, so position 5 gives type 5 and the
        // download path branch; a non-numeric entry would throw NumberFormatException.
        holder.type = Integer.parseInt(SettingsPage.SETTING_ITEMS[position][1]);
        switch (holder.type) {
            // 控制布尔选项
            case 0:
                // 3g 和 2g 开关
                holder.iconView.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                // setChecked fires SettingsCheckListener when the state changes, and the listener
                // acts on whatever tag the checkbox holds at that moment, so the tag is set first.
                holder.checkBox.setTag(0);
                holder.checkBox.setChecked(page.onlyWifi);
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.subtitleView.setText("仅wifi网络下可收听在线歌曲");
                break;

            case 1:
                // 启用/禁用消息推送
                holder.iconView.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setTag(1);
                holder.checkBox.setChecked(MusicScanConfig.isPushEnabled(page.context));
                holder.subtitleView.setVisibility(View.VISIBLE);
                // The subtitle shows the number of stored cloud messages, so a count of 3 gives
                // "3条消息".
                holder.subtitleView.setText(CloudMsgStore.getInstance().count() + "条消息");
                break;

            // 下载路径
            case 5:
                holder.iconView.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                // 显示全路径
                String downloadPath = page.preferences.getString("custom_download_path", "");
                // 没有设置过下载路径, 使用默认路径
                if (TextUtils.isEmpty(downloadPath)) {
                    String sdcardPath = FileUtils.getStorageDir(MyApplication.getAppContext(), StorageLocation.SDCARD);
                    if (TextUtils.isEmpty(sdcardPath)) {
                        downloadPath = "";
                    } else {
                        downloadPath = sdcardPath + FileConstants.APP_DIR + "/music";
                    }
                }
                // An empty path hides the subtitle instead of showing blank text; this happens
                // whether the path came empty from preferences or no SD card directory was found.
                if (TextUtils.isEmpty(downloadPath)) {
                    holder.subtitleView.setVisibility(View.GONE);
                } else {
                    holder.subtitleView.setVisibility(View.VISIBLE);
                    holder.subtitleView.setText(downloadPath);
                }
                break;

            // 版本更新
            case 7:
                holder.iconView.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                holder.subtitleView.setVisibility(View.VISIBLE);
                // This is the same version text as the About page, built from the current_version
                // format and the app version name.
                String versionName = DeviceInfo.getAppVersionName();
                String format = page.context.getString(R.string.current_version);
                String currentVersionName = String.format(format, versionName);
                holder.subtitleView.setText(currentVersionName);
                break;

            default:
                // Types 2, 3, 4, 6, 8, 9 and 10 land here: they show an indicator icon, with no
                // checkbox and no subtitle.
                holder.iconView.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                holder.subtitleView.setVisibility(View.GONE);
                break;
        }
        // The title is set last for every type, from the first string of the entry.
        holder.titleView.setText(SettingsPage.SETTING_ITEMS[position][0]);
        return convertView;
    }
}
