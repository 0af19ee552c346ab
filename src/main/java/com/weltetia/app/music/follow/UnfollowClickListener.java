/*
 * Confirm-button handler of the unfollow dialog built by ShareHelper.confirmUnfollow. It shows a
 * loading indicator, sends the remove request with the product id as its followId parameter,
 * registers the request with the page, and closes the dialog. UnfollowCallback later hides the
 * indicator and reports the result.
 */
package com.weltetia.app.music.follow;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;

import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.RequestManager;
import com.weltetia.app.music.lib.http.TextListener;
import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.ui.MyPage;

/**
 * 确认取消关注后发出请求
 */
final class UnfollowClickListener implements View.OnClickListener
{
    private final MyPage host;
    private final String productId;
    private final DialogHelper dialog;
    private final TextListener callback;
    private final Activity activity;

    UnfollowClickListener(MyPage myPage, String productId, DialogHelper dialogHelper, TextListener textListener,
            Activity activity)
    {
        host = myPage;
        this.productId = productId;
        dialog = dialogHelper;
        callback = textListener;
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        host.showLoading("正在取消关注...");
        UnfollowCallback callback2 = new UnfollowCallback(this, callback, activity, host, productId);
        // toString on a String returns the same string; a null productId would throw here.
        String followId = productId.toString();
        ContentValues values = new ContentValues();
        values.put("followId", followId);
        HttpRequest request = RequestManager.getInstance().newRequest("myAbout_removeProductAbout.action", values,
                callback2);
        request.startUnlessCancelled();
        host.addRequest(request);
        // The dialog closes only after the request has been started and handed to the page.
        dialog.dismiss();
    }
}//UnfollowClickListener
