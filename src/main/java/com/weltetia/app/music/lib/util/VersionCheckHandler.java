/*
 * Handles the reply to a version check by parsing the JSON result into a VersionInfo and choosing
 * an AppUpdater dialog. Strategy 1 always gets the forced dialog, ignoring autoUpdate and the
 * no-prompt preference. Any other update shows the normal dialog unless the preference suppresses
 * it and autoUpdate is false.
 */
package com.weltetia.app.music.lib.util;

import com.weltetia.app.music.AppPrefs;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.data.model.VersionInfo;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.HttpTask;

import org.json.JSONObject;

final class VersionCheckHandler extends HttpResponseHandler {
    private final boolean autoUpdate;
    private final MyActivity activity;

    VersionCheckHandler(boolean autoUpdate, MyActivity activity) {
        this.autoUpdate = autoUpdate;
        this.activity = activity;
    }

    @Override
    public final void onComplete(HttpTask task) {
        if (autoUpdate)
            activity.dismissMission();
        // A destroyed activity, a non-zero status or a non-JSON result ends here silently, after
        // the dismiss above has already run.
        if (activity.isDestroy || task.statusCode != 0 || !(task.result instanceof JSONObject))
            return;
        VersionInfo versionInfo = new VersionInfo((JSONObject) task.result);
        if (versionInfo.needsUpdate()) {
            if (versionInfo.strategy == 1)
                AppUpdater.showForcedUpdateDialog(activity, versionInfo);
            else if (autoUpdate || !AppPrefs.isNoPromptUpdate())
                AppUpdater.showUpdateDialog(activity, versionInfo);
        } else if (autoUpdate) {
            AppUpdater.showNoUpdateDialog(activity);
        }
    }
}
