/*
 * Pending task that LoginBeforePrivilegeRunnable sets on the login page; its run repeats
 * ShareHelper.requireDownloadPrivilege with the saved page, track and quality. It does the same
 * work as DownloadPrivilegeRunnable, but is reached from the code 13 branch instead of the
 * no-login branch.
 */
package com.weltetia.app.music.follow;

import com.weltetia.app.music.model.QualityItem;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.ui.MyPage;

/**
 * 登录后重新检查下载特权
 */
final class PrivilegeRetryRunnable implements Runnable
{
    final LoginBeforePrivilegeRunnable owner;
    private final MyPage host;
    private final MusicTrack product;
    private final QualityItem item;

    PrivilegeRetryRunnable(LoginBeforePrivilegeRunnable loginBeforePrivilegeRunnable, MyPage myPage,
            MusicTrack currentPlay, QualityItem qualityItem)
    {
        owner = loginBeforePrivilegeRunnable;
        host = myPage;
        product = currentPlay;
        item = qualityItem;
    }

    @Override
    public void run()
    {
        ShareHelper.requireDownloadPrivilege(host, product, item);
    }
}//PrivilegeRetryRunnable
