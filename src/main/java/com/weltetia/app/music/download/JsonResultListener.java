/*
 * Turns an HTTP completion into a JsonCallback result. A task with status 0 and a JSONObject
 * result is wrapped in a DownloadUrlResult. A null task, another status or a non-JSON result
 * delivers null, so callbacks must handle null.
 */
package com.weltetia.app.music.download;

import com.weltetia.app.music.data.model.DownloadUrlResult;
import com.weltetia.app.music.lib.http.HttpCallback;
import com.weltetia.app.music.lib.http.HttpTask;

import org.json.JSONObject;

final class JsonResultListener implements HttpCallback {
    private final JsonCallback callback;

    JsonResultListener(final JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onHttpComplete(final HttpTask task) {
        if (task != null && task.statusCode == 0 && task.result instanceof JSONObject) {
            final JSONObject json = (JSONObject) task.result;
            final DownloadUrlResult result = new DownloadUrlResult(json);
            callback.onResult(result);
        } else {
            callback.onResult(null);
        }
    }
}
