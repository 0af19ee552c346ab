/*
 * Handles the server reply to an add-album-follow request: it hides the page's loading indicator,
 * then reads the JSON code and message when the HTTP status is 0. Code 1 shows a success toast,
 * posts an ItemLoadTask built from the listener and album to the UI thread, and may raise the
 * user's follow count. Code 13 posts a RunAfterPrepareTask. Any other code shows the server
 * message or a generic failure text.
 */
package com.weltetia.app.music.follow;

import android.app.Activity;
import android.text.TextUtils;

import com.weltetia.app.music.model.ProductSummary;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.HttpTask;
import com.weltetia.app.music.lib.http.TextListener;
import com.weltetia.app.music.lib.user.UserHelper;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.ui.MyPage;

import org.json.JSONObject;

/**
 * 关注专辑请求的回调
 */
final class AddAlbumFollowCallback extends HttpResponseHandler
{
    /**
     * Page whose loading indicator is hidden when the reply arrives; it is also passed on in the
     * code 13 path.
     */
    private final MyPage host;
    private final TextListener callback;
    private final Activity activity;
    private final ProductSummary album;

    AddAlbumFollowCallback(MyPage host, TextListener callback, Activity activity, ProductSummary album)
    {
        super();
        this.host = host;
        this.callback = callback;
        this.activity = activity;
        this.album = album;
    }

    @Override
    public void onComplete(HttpTask task)
    {
        // Loading is hidden before the status is checked, so it clears for failed requests too.
        host.hideLoading();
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
                        // Listener work is queued on the activity's UI thread instead of running
                        // here.
                        activity.runOnUiThread(new ItemLoadTask(this, callback, album));
                    }
                    if (!TextUtils.isEmpty(msg) && "关注成功".equals(msg))
                    {
                        // 明确是“关注成功”才触发更新統計
                        UserHelper.updateInfoCount(true);
                    }

                    break;

                /* 需要登录 */
                case 13:
                    activity.runOnUiThread(new RunAfterPrepareTask(this, host, activity, album, callback));
                    break;

                default:
                    // In this branch, a blank message or the bare words exception or fail is
                    // replaced by the generic failure text, so those raw values are not shown to
                    // the user.
                    if (TextUtils.isEmpty(msg) || msg.equals("exception") || msg.equals("fail"))
                    {
                        msg = "添加关注失败!";
                    }
                    ToastUtil.showToast(msg);
                    break;
            }
        }//if
    }
}//AddAlbumFollowCallback
