package com.weltetia.app.music.settings;

import android.widget.CompoundButton;

import com.analytics.agent.AgentUtils;
import com.jd.app.lib.cloudmsg.CloudMsgActivity;
import com.jd.app.lib.cloudmsg.CloudMsgConfig;
import com.weltetia.app.music.lib.util.Logger;

final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsAdapter adapter;

    SettingsCheckListener(SettingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Object tag = buttonView.getTag();
        // Rows that never set a tag are ignored. Tag 0 is the Wi-Fi-only switch and tag 1 is the
        // push switch.
        if (tag != null) {
            int index = (Integer) tag;
            if (index == 0) {
                AgentUtils.action(adapter.page.context, "gd_lw_pv");
                // page.onlyWifi is updated too, so the next bind keeps the box in this state.
                adapter.page.onlyWifi = isChecked;
                adapter.page.editor.putBoolean("only_wifi", adapter.page.onlyWifi);
                adapter.page.editor.commit();
            } else if (index == 1) {
                // 开启或关闭云消息
                AgentUtils.action(adapter.page.context, "gd_xx_pv");
                Logger.debug("MyPage", "isChecked = " + isChecked);
                // The preference is committed before the cloud message service is switched.
                adapter.page.editor.putBoolean("open_push_msg", isChecked);
                adapter.page.editor.commit();
                CloudMsgConfig.setEnabled(adapter.page.context, isChecked);
                // Enabling also sets the message activity class; disabling stops the messages.
                if (isChecked) {
                    AgentUtils.action(adapter.page.context, "gd_xxkq_uv");
                    // 设置消息中心Activity
                    CloudMsgConfig.setActivityClass(adapter.page.context, CloudMsgActivity.class);
                } else {
                    // 关闭云消息
                    AgentUtils.action(adapter.page.context, "gd_xxgb_uv");
                    CloudMsgConfig.stopMsg(adapter.page.context);
                }
            }
        }
    }
}
