/*
 * Receives the reply to the token request that MusicRequests.getCpaToken sends, and wakes the
 * thread waiting on the shared mutex. The token goes into tag only when the reply succeeded, its
 * code is 1 and its data is non-empty; any other reply leaves tag untouched.
 */
package com.weltetia.app.music.lib.http;

import android.text.TextUtils;

import org.json.JSONObject;

final class CpaTokenCallback extends AbstractHttpListener
{
    private final Object mutex;
    
    CpaTokenCallback(Object mutex){
        super();
        this.mutex = mutex;
    }
    
    @Override
    public final void onHttpComplete(final HttpTask task){
        if (task.statusCode == 0) {
            if (task.result != null) {
                JSONObject result = (JSONObject) task.result;
                if(result.optInt("code") == 1){
                    String data = result.optString("data");                
                    if(!TextUtils.isEmpty(data)){   
                        tag = data;
                    }
                }
            }
        }
        // Notifying on every outcome means a failed reply also releases the waiting thread.
        synchronized (this.mutex) {
            try {
                mutex.notifyAll();
            } catch (Exception ignore) {}
        }
    }
}
