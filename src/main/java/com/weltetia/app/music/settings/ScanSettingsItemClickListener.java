/*
 * Routes taps on the scan settings list: the last row opens a ScanFolderPage when the SD card is
 * mounted, else shows a toast; every other row flips its setting through ScanSettingsPage.toggle.
 */
package com.weltetia.app.music.settings;

import android.view.View;
import android.widget.AdapterView;

import com.weltetia.app.music.lib.util.FileUtils;
import com.weltetia.app.music.lib.util.ToastUtil;

final class ScanSettingsItemClickListener implements AdapterView.OnItemClickListener {
    final ScanSettingsPage page;

    ScanSettingsItemClickListener(ScanSettingsPage page) {
        this.page = page;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Same last-row test as ScanSettingsAdapter, so the row drawn with the arrow is the one
        // that opens the page.
        if (position == page.adapter.getCount() - 1) {
            if (FileUtils.isSdCardMounted()) {
                ScanFolderPage scanFolderPage = new ScanFolderPage(page.activity, page.host);
                page.startPage(scanFolderPage);
            } else {
                ToastUtil.showToast("存储卡不存在");
            }
        } else {
            page.toggle(position);
        }
    }
}
