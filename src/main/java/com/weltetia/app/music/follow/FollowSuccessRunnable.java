/*
 * AddFollowCallback posts this task to the UI thread after a successful follow. It passes the
 * followed track's musicId to the listener's onDismiss. The listener must be non-null; the poster
 * checks this before creating the task.
 */
package com.weltetia.app.music.follow;

import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.http.TextListener;

/**
 * 关注成功后的UI刷新任务<br>
 */
final class FollowSuccessRunnable implements Runnable
{
    final AddFollowCallback owner;
    private final TextListener callback;
    private final MusicTrack product;

    FollowSuccessRunnable(AddFollowCallback addFollowCallback, TextListener textListener, MusicTrack track)
    {
        owner = addFollowCallback;
        callback = textListener;
        product = track;
    }

    @Override
    public void run()
    {
        callback.onDismiss(product.musicId);
    }
}//FollowSuccessRunnable
