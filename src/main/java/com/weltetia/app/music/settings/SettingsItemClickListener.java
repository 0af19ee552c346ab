/*
 * Routes a tap on a settings row by the type stored in the row's SettingsViewHolder, not by its
 * position. Most types build a sub page, call its onEnter and hand it to the settings page's
 * startPage. The message center and app recommendations open activities, and version update asks
 * AppUpdater to check. Type 0 and any unknown type do nothing here.
 */
package com.weltetia.app.music.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.activity.CloudMessageActivity;
import com.weltetia.app.music.activity.WebViewActivity;
import com.weltetia.app.music.config.ConfigManager;
import com.weltetia.app.music.lib.util.AppUpdater;
import com.weltetia.app.music.lib.util.DeviceInfo;
import com.weltetia.app.music.lib.util.FileUtils;
import com.weltetia.app.music.lib.util.ToastUtil;

final class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsPage page;

    SettingsItemClickListener(SettingsPage page) {
        this.page = page;
    }

    @Override
    public final void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
        // The row view's tag is the holder set in SettingsAdapter.getView, and its type was
        // refreshed on the latest bind.
        SettingsViewHolder holder = (SettingsViewHolder) view.getTag();

        Intent intent;
        switch (holder.type) {
            // 音质控制
            case 2:
                TimbreSetPage mtsPage = new TimbreSetPage(page.activity, page.host, "音质控制");
                // Each sub page gets onEnter before startPage, as AboutPage and SleepTimerPage set
                // their title bar there; DownloadPathPage is started without that call.
                mtsPage.onEnter();
                page.startPage(mtsPage);
                break;

            // 播放设置
            case 3:
                SleepTimerPage stPage = new SleepTimerPage(page.activity, page.host, "播放设置");
                stPage.onEnter();
                page.startPage(stPage);
                break;

            // 下载路径
            case 5:
                // The path page opens only when an SD card is mounted; otherwise a toast says the
                // path cannot be set.
                if (FileUtils.isSdCardMounted()) {
                    // 进入设置下载路径界面
                    DownloadPathPage dpPage = new DownloadPathPage(page.activity, page.host);
                    page.startPage(dpPage);
                } else {
                    ToastUtil.showToast("找不到存储卡，无法设置");
                }
                break;

            // 歌词效果
            case 4:
                LyricsEffectPage lePage = new LyricsEffectPage(page.activity, page.host, "歌词效果");
                lePage.onEnter();
                page.startPage(lePage);

                break;

            // 版本更新
            case 7:
                boolean forceUpdate = true;
                AppUpdater.checkUpdate(page.activity, forceUpdate);
                break;

            // 意见反馈
            case 8:
                FeedbackPage fbPage = new FeedbackPage(page.activity, page.host);
                fbPage.onEnter();
                page.startPage(fbPage);
                break;

            // 消息中心
            case 1:
                // Tapping the message center row opens CloudMessageActivity, while the row's
                // checkbox only toggles push.
                intent = new Intent(page.context, CloudMessageActivity.class);
                page.activity.startActivityAnimation(intent);
                break;

            // 扫描设置
            case 6:
                ScanSettingsPage ssPage = new ScanSettingsPage(page.activity, page.host, "扫描设置");
                ssPage.onEnter();
                page.startPage(ssPage);
                break;

            // 关于
            case 9:
                AboutPage aboutPage = new AboutPage(page.activity, page.host);
                aboutPage.onEnter();
                page.startPage(aboutPage);
                break;

            case 10:
                // 加载推荐页面
                String host = ConfigManager.getString("appHost");
                // The recommendation URL is the configured host plus a fixed path and query,
                // followed by the app version, a shortened OS release and the screen size.
                String url = host + "applicationRecommend/applicationRecommendList.action?"
                        + "clientType=1&appType=2&os=android&client=android&appId=1";
                StringBuilder buffer = new StringBuilder(url);
                String versionName = DeviceInfo.getAppVersionName();
                buffer.append("&clientVersion=" + versionName);
                String osVersion = DeviceInfo.truncate(Build.VERSION.RELEASE);
                buffer.append("&osVersion=" + osVersion);
                WindowManager winManager = (WindowManager) MyApplication.getAppContext().getSystemService(
                        Context.WINDOW_SERVICE);
                Display display = winManager.getDefaultDisplay();
                // The screen size goes in as width*height, so a 720 by 1280 display adds
                // "&screen=720*1280".
                buffer.append("&screen=" + display.getWidth() + "*" + display.getHeight());

                intent = new Intent(page.activity, WebViewActivity.class);
                // The full URL is passed to WebViewActivity under the extra "key".
                intent.putExtra("key", buffer.toString());
                page.activity.startActivityAnimation(intent);
                break;

            default:
                break;
        }
    }
}
