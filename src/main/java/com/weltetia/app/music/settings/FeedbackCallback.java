/*
 * Finishes a feedback submission: it hides the page's loading view, then on success shows a
 * confirmation, hides the keyboard and pops the feedback page; every other outcome shows a retry
 * toast.
 */
package com.weltetia.app.music.settings;

import org.json.JSONObject;

import com.weltetia.app.music.lib.http.ApiResponse;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.HttpTask;
import com.weltetia.app.music.lib.util.ToastUtil;

final class FeedbackCallback extends HttpResponseHandler {
    final FeedbackHolder mHolder;

    FeedbackCallback(FeedbackHolder holder) {
        super();
        mHolder = holder;
    }

    @Override
    public final void onComplete(HttpTask task) {
        mHolder.page.hideLoading();

        // Success needs both a transport status of 0 and an API code of 1; if either fails,
        // control falls through to the failure toast.
        if (task.statusCode == 0) {
            JSONObject root = (JSONObject) task.result;
            ApiResponse response = new ApiResponse(root);
            if (response.code == 1) {
                ToastUtil.showToast("你的反馈意见已提交");
                mHolder.page.activity.hiddenKeyboard();
                mHolder.page.host.popWithAnimation(true, false);
                return;
            }
        }

        ToastUtil.showToast("提交失败，请重试");
    }
}
