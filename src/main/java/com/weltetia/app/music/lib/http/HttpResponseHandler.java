/*
 * Moves HTTP completion from the request thread onto this Handler's looper: onHttpComplete wraps
 * the task in a message with what 0, and handleMessage unwraps it there and calls the subclass's
 * onComplete.
 */
package com.weltetia.app.music.lib.http;

import android.os.Handler;
import android.os.Message;

/**
 * 网络请求任务回调接口实现类，包含任务完成状态的消息分发
 */
public abstract class HttpResponseHandler extends Handler implements HttpCallback {
    private static final int MSG_HTTP_COMPLETE = 0;
    public Object object;

    /*
     * 在消息循环里处理，任务的执行结果
     */
    @Override
    public final void handleMessage(final Message msg) {
        // Only what 0 is acted on; any other message is ignored.
        switch (msg.what) {
            case 0:
                onComplete((HttpTask) msg.obj);
                break;
        }
    }

    /**
     * 将请求任务的完成状态发送到消息队列
     */
    @Override
    public void onHttpComplete(final HttpTask task) {
        sendMessage(obtainMessage(0, task));
    }

    public void onRetry() {
    }

    /**
     * 任务执行的回调，该方法将在消息中执行
     */
    public abstract void onComplete(HttpTask task);

}
