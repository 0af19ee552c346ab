/*
 * Opens the login page when ShareHelper.requireDownloadPrivilege finds no login. The page is
 * flagged as opened from a dialog and gets a DownloadPrivilegeRunnable for the same track and
 * quality as its pending task, so the check can repeat after login.
 */
package com.weltetia.app.music.follow;

import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.model.QualityItem;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.user.LoginRegPage;
import com.weltetia.app.music.ui.MyPage;

/**
 * 未登录时打开登录页，登录后再检查下载特权<br>
 */
final class LoginBeforeDownloadRunnable implements Runnable
{
    private final MyPage host;
    private final MusicTrack product;
    private final QualityItem item;

    LoginBeforeDownloadRunnable(MyPage myPage, MusicTrack currentPlay, QualityItem qualityItem)
    {
        host = myPage;
        product = currentPlay;
        item = qualityItem;
    }

    @Override
    public void run()
    {
        //需要登录
        LoginRegPage page = new LoginRegPage((MyActivity) host.activity, host.getHost());
        page.fromDialog = true;
        page.pendingTask = new DownloadPrivilegeRunnable(this, host, product, item);
        host.startPage(page);
    }
}//LoginBeforeDownloadRunnable
