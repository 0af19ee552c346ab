/*
 * Receives the getDownT reply for fetchDownloadUrl and wakes the caller waiting on the shared
 * mutex, whatever the outcome. Only a successful reply with code 301 and both a token and a
 * severtype yields a result. The token is then passed with key and server type to
 * DeviceInfo.signParams, and tag becomes a one-element array holding that value, or a two-element
 * one when the reply also carries a logid. Every other reply leaves tag as it was.
 */
package com.weltetia.app.music.lib.http;

import android.text.TextUtils;

import com.weltetia.app.music.lib.util.DeviceInfo;
import com.weltetia.app.music.lib.util.Logger;

import org.json.JSONObject;

final class TokenRetryCallback extends AbstractHttpListener
{
    /**
     * The music id that the returned token is signed for, passed in by fetchDownloadUrl.
     */
    private final String key;
    private final Object mutex;
    
    TokenRetryCallback(String key,Object mutex){
        super();
        this.key=key;
        this.mutex=mutex;
    }

    @Override
    public final void onHttpComplete(final HttpTask task){
        if (task.statusCode == 0) {
            
            if (task.result != null) {
                final JSONObject json = (JSONObject) task.result;
                
                final int code=json.optInt("code");
                String[] dat=null;
                
                if (code == 301) {
                    
                    String token = json.optString("token");
                    String serServerType = json.optString("severtype");
                    String logId = json.optString("logid");
                    
                    Logger.debug("HttpNetWorkRequest", "token is empty = " + TextUtils.isEmpty(token));
                    Logger.debug("HttpNetWorkRequest", "serverType = " + serServerType);
                    
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(serServerType)) {
                        
                        String md5Token = DeviceInfo.signParams(this.key, token, serServerType);
                        Logger.debug("HttpNetWorkRequest", "Token is empty = " + TextUtils.isEmpty(md5Token));
                        
                        // An empty logid yields a one-element array, so callers must check the
                        // length before reading a log id.
                        if (TextUtils.isEmpty(logId)) {
                            dat = new String[]{md5Token};
                        } else {
                            dat = new String[]{md5Token, logId};
                        }

                        tag = dat;
                    }
                }
            }
        }
        
        synchronized (this.mutex) {
            try {
                mutex.notifyAll();
            } catch (Exception ignore) {}
        }
    }
}
