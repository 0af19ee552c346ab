/*
 * Root page offering three scan actions: scan settings, full scan and folder scan. refresh
 * attaches this page as the click listener of each button, and onClick chooses the next page from
 * the tapped view's id. Both scan actions require mounted external storage and show a toast when
 * it is missing; the settings page opens without that check.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.View;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.lib.util.FileUtils;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.settings.ScanSettingsPage;
import com.weltetia.app.music.ui.RootPage;

public final class LocalScanPage extends RootPage implements android.view.View.OnClickListener {

    public LocalScanPage(MyActivity activity)
    {
        super(activity);
        setContentLayout(R.layout.my_local_scan);
    }

    @Override
    public final void onPageLoad()
    {
        // onPageLoad only sets the title bar again through onEnter.
        onEnter();
    }

    @Override
    public final void onPageUnload()
    {
    }

    @Override
    public final void refresh()
    {
        // Handlers are attached only in refresh, so the buttons do nothing until it has run.
        findView(R.id.btn_scan_setting).setOnClickListener(this);
        findView(R.id.btn_full_scan).setOnClickListener(this);
        findView(R.id.btn_folder_scan).setOnClickListener(this);
    }

    @Override
    public final void onEnter()
    {
        setTitleBar("\u672C\u5730\u626B\u63CF", 8);
    }

    @Override
    public final void onClick(View view)
    {
        // Any id other than the three buttons matches no case and does nothing.
        switch(view.getId())
        {
        case R.id.btn_scan_setting: 
            ScanSettingsPage scansettingspage = new ScanSettingsPage(activity, host, "\u626B\u63CF\u8BBE\u7F6E");
            startPage(scansettingspage);
            break;

        case R.id.btn_full_scan: 
            // Storage is checked on each tap, so once a card is mounted while the page is open,
            // the next tap goes through.
            if(FileUtils.isSdCardMounted())
            {
                LocalScanFragment localscanfragment = new LocalScanFragment(activity, host);
                startPage(localscanfragment);
            } else
            {
                ToastUtil.showToast("\u627E\u4E0D\u5230\u5B58\u50A8\u5361\uff0C\u65E0\u6CD5\u626B\u63CF");
            }
            break;

        case R.id.btn_folder_scan: 
            if(FileUtils.isSdCardMounted())
            {
                FolderScanView folderscanview = new FolderScanView(activity, host);
                startPage(folderscanview);
            } else
            {
                ToastUtil.showToast("\u627E\u4E0D\u5230\u5B58\u50A8\u5361\uff0C\u65E0\u6CD5\u626B\u63CF");
            }
            break;
        }
    }
}
