/*
 * LoginBeforeDownloadRunnable stores this task as the login page's pending task. Its run calls
 * ShareHelper.requireDownloadPrivilege again with the same page, track and quality, so the
 * privilege check repeats under the new login.
 */
package com.weltetia.app.music.follow;

import com.weltetia.app.music.model.QualityItem;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.ui.MyPage;

/**
 * 登录后检查下载特权
 */
final class DownloadPrivilegeRunnable implements Runnable
{
    final LoginBeforeDownloadRunnable owner;
    private final MyPage host;
    private final MusicTrack product;
    private final QualityItem item;

    DownloadPrivilegeRunnable(LoginBeforeDownloadRunnable loginBeforeDownloadRunnable, MyPage myPage,
            MusicTrack currentPlay, QualityItem qualityItem)
    {
        owner = loginBeforeDownloadRunnable;
        host = myPage;
        product = currentPlay;
        item = qualityItem;
    }

    @Override
    public void run()
    {
        ShareHelper.requireDownloadPrivilege(host, product, item);
    }

}//DownloadPrivilegeRunnable
