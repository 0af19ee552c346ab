/*
 * Receives the getPic reply for fetchPicture and wraps a successful JSON result in a
 * SingerSearchResult stored in tag, then notifies the shared mutex on every outcome so the waiting
 * caller resumes. A successful reply with no result sets tag to null, while a failed one leaves
 * tag unchanged.
 */
package com.weltetia.app.music.lib.http;

import com.weltetia.app.music.data.model.SingerSearchResult;
import com.weltetia.app.music.lib.util.Logger;

import org.json.JSONObject;

final class MusicResultCallback extends AbstractHttpListener
{
    private final Object mutex;
    
    MusicResultCallback(Object mutex) {
        super();
        this.mutex = mutex;
    }

    @Override
    public final void onHttpComplete(final HttpTask task) {
         if (task.statusCode == 0) {
             Logger.debug("HttpNetWorkRequest", "content = " + task.result);
             final JSONObject result = (JSONObject) task.result;
             tag = result != null ? new SingerSearchResult(result) : null;
         }
         synchronized (this.mutex) {
             try {
                 mutex.notifyAll();
             } catch (Exception ignore) {}
         }
    }

}
