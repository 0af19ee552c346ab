/*
 * Handles the server reply to an unfollow request. With HTTP status 0, the JSON is wrapped in
 * ApiResponse. On code 1 it notifies the listener with the product id on the UI thread, lowers the
 * follow count, and shows a success toast. A non-zero HTTP status shows a failure toast. The
 * page's loading indicator is hidden last, after whichever branch ran.
 */
package com.weltetia.app.music.follow;

import android.app.Activity;

import com.weltetia.app.music.lib.http.ApiResponse;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.HttpTask;
import com.weltetia.app.music.lib.http.TextListener;
import com.weltetia.app.music.lib.user.UserHelper;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.ui.MyPage;

import org.json.JSONObject;

/**
 * 取消关注请求的回调
 */
final class UnfollowCallback extends HttpResponseHandler
{
    final UnfollowClickListener owner;
    private final TextListener callback;
    private final Activity activity;
    private final MyPage host;
    /**
     * The id string as sent, possibly several ids joined by commas; it is passed back unchanged to
     * the listener's onNotify.
     */
    private final String productId;

    UnfollowCallback(UnfollowClickListener unfollowClickListener, TextListener textListener,
            Activity activity, MyPage myPage, String productId)
    {
        owner = unfollowClickListener;
        callback = textListener;
        this.activity = activity;
        host = myPage;
        this.productId = productId;
    }

    @Override
    public void onComplete(HttpTask task)
    {
        if (task.statusCode == 0)
        {
            JSONObject json = (JSONObject) task.result;
            ApiResponse resp = new ApiResponse(json);
            if (resp.code == 1)
            {
                if (callback != null)
                {
                    activity.runOnUiThread(new UnfollowDoneRunnable(this, callback, productId));
                }

                // 取消关注成功后更新关注统计
                UserHelper.updateInfoCount(false);
                ToastUtil.showToast("取消关注成功");
            }
        }
        else
        {
            // 取消关注失败的信息提示
            ToastUtil.showToast("取消关注失败");
        }
        host.hideLoading();
    }//onComplete
}//UnfollowCallback
