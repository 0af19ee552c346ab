/*
 * Shows the app's About page: a fixed layout whose version line is filled in on refresh, while
 * entering the page sets its title bar.
 */
package com.weltetia.app.music.settings;

import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.config.ConfigManager;
import com.weltetia.app.music.lib.util.DeviceInfo;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;

public final class AboutPage extends MyPage {

    public AboutPage(MyActivity activity, RootPage rootPage) {
        super(activity, rootPage);
        setContentLayout(R.layout.page_about);
    }

    @Override
    public final void onPageLoad() {
    }

    @Override
    public final void onPageUnload() {
    }

    /**
     * All view setup happens here; onPageLoad and onPageUnload stay empty.
     */
    @Override
    public final void refresh() {
        // findView works here because the constructor has already set the layout that holds
        // tv_version.
        TextView versionTextView = (TextView) findView(R.id.tv_version);

        String versionName = DeviceInfo.getAppVersionName();
        String format = context.getString(R.string.current_version);
        String version = String.format(format, versionName);
        String build = ConfigManager.getString("build");
        // The text is the localized version string, then " build", then the configured build value
        // with no space between, so a build value of 57 ends in "build57".
        versionTextView.setText(version + " build" + build);
    }

    @Override
    public final void onEnter() {
        setTitleBar("关于", 8);
    }
}
