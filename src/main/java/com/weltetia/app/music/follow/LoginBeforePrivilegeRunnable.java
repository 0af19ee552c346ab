/*
 * Opens the login page after requireDownloadPrivilege has found user info with code 13 and logged
 * the user out. A PrivilegeRetryRunnable for the same page, track and quality becomes the login
 * page's pending task, so the privilege check can run again. The login page takes its activity and
 * host from the calling page.
 */
package com.weltetia.app.music.follow;

import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.model.QualityItem;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.user.LoginRegPage;
import com.weltetia.app.music.ui.MyPage;

/**
 * 登录失效时打开登录页，登录后重新检查下载特权<br>
 */
final class LoginBeforePrivilegeRunnable implements Runnable
{
    private final MyPage host;
    private final MusicTrack product;
    private final QualityItem item;

    LoginBeforePrivilegeRunnable(MyPage page, MusicTrack currentPlay, QualityItem qualityItem)
    {
        host = page;
        product = currentPlay;
        item = qualityItem;
    }

    @Override
    public void run()
    {
        //需要登录
        LoginRegPage page = new LoginRegPage((MyActivity) host.activity, host.getHost());
        page.fromDialog = true;
        page.pendingTask = new PrivilegeRetryRunnable(this, host, product, item);
        host.startPage(page);
    }
}//LoginBeforePrivilegeRunnable
