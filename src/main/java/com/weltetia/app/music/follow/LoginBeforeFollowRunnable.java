/*
 * Reacts to a follow reply with code 13 by opening the login page for AddFollowCallback.
 * LoginBeforeFollowSongRunnable starts from followSong's own login check, while this task runs
 * after the server refused the request. Both set a pending task that repeats followSong. The
 * activity passed in must be a MyActivity, or the cast in run throws a ClassCastException.
 */
package com.weltetia.app.music.follow;

import android.app.Activity;

import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.http.TextListener;
import com.weltetia.app.music.lib.user.LoginRegPage;
import com.weltetia.app.music.ui.MyPage;

/**
 * 关注时登录失效，打开登录页，登录后重新关注<br>
 */
final class LoginBeforeFollowRunnable implements Runnable
{
    private final MyPage host;
    private final Activity activity;
    private final MusicTrack product;
    private final TextListener callback;
    final AddFollowCallback owner;

    LoginBeforeFollowRunnable(AddFollowCallback addFollowCallback, MyPage myPage, Activity activity,
            MusicTrack track, TextListener textListener)
    {
        owner = addFollowCallback;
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
        page.pendingTask = new FollowSongRetryRunnable(this, product, host, activity, callback);
        host.startPage(page);
    }
}//LoginBeforeFollowRunnable
