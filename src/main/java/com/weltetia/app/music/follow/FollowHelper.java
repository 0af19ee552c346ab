package com.weltetia.app.music.follow;

import android.app.Activity;

import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.http.TextListener;
import com.weltetia.app.music.lib.user.LoginRegPage;
import com.weltetia.app.music.lib.user.UserHelper;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.model.ProductSummary;
import com.weltetia.app.music.model.QualityItem;
import com.weltetia.app.music.ui.MyPage;

/**
 * The album-follow and download-privilege retries: log in, then retry; retry once the card info
 * has arrived.
 */
final class FollowHelper
{
    /**
     * Opens the login page; after login its pendingTask runs task (as the song path does in
     * LoginBeforeFollowSongRunnable).
     */
    static void runWhenReady(MyPage page, Activity activity, Runnable task)
    {
        //需要登录
        LoginRegPage loginPage = new LoginRegPage((MyActivity) activity, page.getHost());
        loginPage.fromDialog = true;
        loginPage.pendingTask = task;
        page.startPage(loginPage);
    }

    /**
     * 登录后重新关注专辑
     */
    static void executeAfterPrepare(MyPage page, ProductSummary album, Activity activity,
            TextListener textListener)
    {
        ShareHelper.followAlbum(page, album, activity, textListener);
    }

    /**
     * Runs when fetchMyjdInfo has answered: the privilege check is repeated once the card info is
     * there; without it the fetch failed and the check is not repeated.
     */
    static void applyData(MyPage page, MusicTrack track, QualityItem qualityItem)
    {
        if (UserHelper.getCurrentUser() != null)
        {
            ShareHelper.requireDownloadPrivilege(page, track, qualityItem);
        }
        else
        {
            ToastUtil.showToast("获取用户特权信息失败");
        }
    }
}
