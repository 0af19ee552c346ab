/*
 * Opens the login page when ShareHelper.followSong finds no login; followSong posts it through the
 * page's postToUi. The page is flagged as opened from a dialog. Its pending task is a
 * FollowSongAfterLoginRunnable carrying the same track, page, activity and listener, so the follow
 * can be requested after login.
 */
package com.weltetia.app.music.follow;

import android.app.Activity;

import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.http.TextListener;
import com.weltetia.app.music.lib.user.LoginRegPage;
import com.weltetia.app.music.ui.MyPage;

/**
 * 未登录时打开登录页，登录后再关注歌曲
 */
final class LoginBeforeFollowSongRunnable implements Runnable
{
    private final MyPage host;
    private final Activity activity;
    private final MusicTrack product;
    private final TextListener callback;

    LoginBeforeFollowSongRunnable(MyPage myPage, Activity activity, MusicTrack track, TextListener textListener)
    {
        host = myPage;
        this.activity = activity;
        product = track;
        callback = textListener;
    }

    @Override
    public void run()
    {
        //需要登录
        LoginRegPage page = new LoginRegPage((MyActivity) activity, host.getHost());
        page.fromDialog = true;
        page.pendingTask = new FollowSongAfterLoginRunnable(this, product, host, activity, callback);
        host.startPage(page);
    }//run
}//LoginBeforeFollowSongRunnable
