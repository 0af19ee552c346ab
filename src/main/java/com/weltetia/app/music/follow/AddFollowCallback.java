/*
 * Handles the server reply to an add-song-follow request across two hooks: onComplete only hides
 * the page's loading indicator, and onHttpComplete reads the result. With HTTP status 0 it
 * branches on the JSON code. Code 1 shows a success toast, notifies the listener with the track's
 * id on the UI thread, and may update the follow count. Code 13 opens the login page and retries
 * afterwards. Any other HTTP status shows a failure toast. onHttpComplete finishes by delegating
 * to the base handler.
 */
package com.weltetia.app.music.follow;

import android.app.Activity;
import android.text.TextUtils;

import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.HttpTask;
import com.weltetia.app.music.lib.http.TextListener;
import com.weltetia.app.music.lib.user.UserHelper;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.ui.MyPage;

import org.json.JSONObject;

/**
 * 关注歌曲请求的回调
 */
final class AddFollowCallback extends HttpResponseHandler
{
    private final MyPage host;
    private final TextListener callback;
    private final Activity activity;
    /**
     * Track being followed; its musicId is what the listener receives on success.
     */
    private final MusicTrack product;

    AddFollowCallback(MyPage host, TextListener callback, Activity activity, MusicTrack track)
    {
        super();
        this.host = host;
        this.callback = callback;
        this.activity = activity;
        this.product = track;
    }

    @Override
    public void onComplete(HttpTask task)
    {
        host.hideLoading();
    }

    /* (non-Javadoc)
     * @see com.weltetia.app.music.lib.http.HttpResponseHandler#onHttpComplete(com.weltetia.app.music.lib.http.HttpTask)
     */
    @Override
    public void onHttpComplete(HttpTask task)
    {
        if (task.statusCode == 0)
        {
            JSONObject json = (JSONObject) task.result;
            int code = json.optInt("code");
            String msg = json.optString("message");

            switch (code)
            {
                case 1:
                    ToastUtil.showToast("添加关注成功!");

                    if (callback != null)
                    {
                        // FollowSuccessRunnable passes the track's musicId to onDismiss, so
                        // callers can update their list by id.
                        activity.runOnUiThread(new FollowSuccessRunnable(this, callback, product));
                    }
                    if (!TextUtils.isEmpty(msg) && "关注成功".equals(msg))
                    {
                        // 明确是“关注成功”才触发更新統計
                        UserHelper.updateInfoCount(true);
                    }

                    break;

                /* 需要登录 */
                case 13:

                    // Login and retry are scheduled rather than run inline; after login, the
                    // follow is requested again through ShareHelper.followSong.
                    activity.runOnUiThread(new LoginBeforeFollowRunnable(this, host, activity, product, callback));

                    break;

                default:
                    if (TextUtils.isEmpty(msg) || msg.equals("exception") || msg.equals("fail"))
                    {
                        msg = "添加关注失败!";
                    }
                    ToastUtil.showToast(msg);
                    break;
            }
        }//if
        else
        {
            ToastUtil.showToast("添加关注失败!");
        }

        // Base handling runs after every branch above, including the failure toast.
        super.onHttpComplete(task);
    }//onHttpComplete
}//AddFollowCallback
