/*
 * UnfollowCallback posts this task to the UI thread after a successful unfollow. It passes the
 * unfollowed id string to the listener's onNotify. The listener must be non-null; the poster
 * checks this first.
 */
package com.weltetia.app.music.follow;

import com.weltetia.app.music.lib.http.TextListener;

/**
 * 取消关注成功后通知回调
 */
final class UnfollowDoneRunnable implements Runnable
{
    private final TextListener callback;
    private final String productId;
    final UnfollowCallback owner;

    UnfollowDoneRunnable(UnfollowCallback unfollowCallback, TextListener textListener, String productId)
    {
        owner = unfollowCallback;
        callback = textListener;
        this.productId = productId;
    }

    @Override
    public void run()
    {
        callback.onNotify(productId);
    }
}//UnfollowDoneRunnable
