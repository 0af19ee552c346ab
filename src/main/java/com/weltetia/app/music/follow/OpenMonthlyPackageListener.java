/*
 * Click handler for the monthly-package button of the download prompt: it opens a
 * ListenCardFragment from the calling page's activity and host, then dismisses the prompt.
 */
package com.weltetia.app.music.follow;

import android.view.View;

import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.mymusic.browse.ListenCardFragment;
import com.weltetia.app.music.ui.MyPage;

/**
 * 打开包月特权页面并关闭弹窗
 */
final class OpenMonthlyPackageListener implements View.OnClickListener
{
    private final MyPage host;
    private final DialogHelper dialog;

    OpenMonthlyPackageListener(MyPage myPage, DialogHelper dialogHelper)
    {
        host = myPage;
        dialog = dialogHelper;
    }

    @Override
    public void onClick(View v)
    {
        ListenCardFragment page = new ListenCardFragment(host.activity, host.getHost());
        host.startPage(page);
        // The dialog is dismissed only after the new page is started, so it stays up if startPage
        // throws.
        dialog.dismiss();
    }
}//OpenMonthlyPackageListener
