/*
 * Pending task that LoginBeforeFollowRunnable sets on the login page after the server answered a
 * follow request with code 13. Its run repeats ShareHelper.followSong with the saved track, page,
 * activity and listener, and that method checks the login again before sending.
 */
package com.weltetia.app.music.follow;

import android.app.Activity;

import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.http.TextListener;
import com.weltetia.app.music.ui.MyPage;

/**
 * 登录后重新关注歌曲
 */
final class FollowSongRetryRunnable implements Runnable
{
    final LoginBeforeFollowRunnable owner;
    private final MusicTrack product;
    private final MyPage host;
    private final Activity activity;
    private final TextListener callback;

    FollowSongRetryRunnable(LoginBeforeFollowRunnable loginBeforeFollowRunnable, MusicTrack track,
            MyPage myPage, Activity activity, TextListener textListener)
    {
        owner = loginBeforeFollowRunnable;
        product = track;
        host = myPage;
        this.activity = activity;
        callback = textListener;
    }

    @Override
    public void run()
    {
        ShareHelper.followSong(product, host, activity, callback);
    }
}//FollowSongRetryRunnable
