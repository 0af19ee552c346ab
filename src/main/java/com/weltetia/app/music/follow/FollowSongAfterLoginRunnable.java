/*
 * Pending task that LoginBeforeFollowSongRunnable sets on the login page. Its run calls
 * ShareHelper.followSong again with the saved track, page, activity and listener. Because
 * followSong checks the login first, the follow request is sent only if the user is now logged in;
 * otherwise the login page is offered again.
 */
package com.weltetia.app.music.follow;

import android.app.Activity;

import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.http.TextListener;
import com.weltetia.app.music.ui.MyPage;

/**
 * 登录后关注歌曲
 */
final class FollowSongAfterLoginRunnable implements Runnable
{
    final LoginBeforeFollowSongRunnable owner;
    private final MusicTrack product;
    private final MyPage host;
    private final Activity activity;
    private final TextListener callback;

    FollowSongAfterLoginRunnable(LoginBeforeFollowSongRunnable loginBeforeFollowSongRunnable,
            MusicTrack track, MyPage myPage, Activity activity, TextListener textListener)
    {
        owner = loginBeforeFollowSongRunnable;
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
}//FollowSongAfterLoginRunnable
