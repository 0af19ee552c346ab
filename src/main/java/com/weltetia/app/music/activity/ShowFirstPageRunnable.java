/*
 * When the owner has a cart badge, this makes the badge visible, logs its hit rectangle and width,
 * and queues a redraw. It then plays an image-toast animation from the given view to the badge
 * using the music_car drawable. Without a badge it does nothing.
 */
package com.weltetia.app.music.activity;

import android.graphics.Rect;
import android.view.View;

import com.weltetia.app.music.R;
import com.weltetia.app.music.lib.util.Logger;

final class ShowFirstPageRunnable
    implements Runnable
{
	final MyFirstPage mOwner;
    private final View mView;

    ShowFirstPageRunnable(MyFirstPage owner, View view)
    {
        mOwner = owner;
        mView = view;
    }

    @Override
    public final void run()
    {
        if(mOwner.cartBadge != null)
        {
            mOwner.cartBadge.setVisibility(View.VISIBLE);
            Rect rect = new Rect();
            // getHitRect gives the badge's bounds in its parent's coordinates.
            mOwner.cartBadge.getHitRect(rect);
            Logger.log("MyFirstPage", (new StringBuilder("myFV.left = ")).append(rect.left).toString());
            Logger.log("MyFirstPage", (new StringBuilder("myFV.left = ")).append(rect.top).toString());
            Logger.log("MyFirstPage", (new StringBuilder("myFV.left = ")).append(rect.bottom).toString());
            Logger.log("MyFirstPage", (new StringBuilder("myFV.left = ")).append(rect.right).toString());
            Logger.log("MyFirstPage", (new StringBuilder("myFV.getWidth = ")).append(mOwner.cartBadge.getWidth()).toString());
            // postInvalidate queues the redraw and may be called from any thread.
            mOwner.cartBadge.postInvalidate();
            mOwner.activity.showAnimationForView(mView, mOwner.cartBadge, R.drawable.music_car);
        }
    }
}
