/*
 * Hands out HttpRequest objects with increasing ids from a lazily created singleton. The returned
 * requests are not started, so callers must call start, execute or send. The login and register
 * helpers also turn on encryptBody, so their body and password params are RSA-encrypted before
 * sending.
 */
package com.weltetia.app.music.lib.http;

import android.content.ContentValues;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestManager {

    private static RequestManager instance = null;

    /**
     * Incremented under the instance lock, so ids start at 1 and never repeat within the
     * singleton.
     */
    private int requestCount;

    private HashMap requestMap;

    private RequestManager() {
        requestCount = 0;
        requestMap = new HashMap(10);
        if (requestMap == null) {
            requestMap = new HashMap(0);
        }
    }

    public static HttpRequest register(ContentValues params, HttpCallback handler) {
        HttpRequest request = getInstance().createRequest("regedit.action", params, handler);
        request.encryptBody = true;
        return request;
    }

    /**
     * Credentials go into a JSON string under "body", which encryptParams later RSA-encrypts.
     */
    public static HttpRequest login(String userName, String pswLogin, HttpCallback handler) {
        JSONObject body = new JSONObject();
        try {
            body.put("loginname", userName);
            body.put("loginpwd", pswLogin);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ContentValues params = new ContentValues();
        params.put("body", body.toString());
        
        HttpRequest request = getInstance().createRequest("login_login.action",params, handler);
        request.encryptBody = true;
        return request;
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    // 创造请求
    public synchronized HttpRequest createRequest(String function, ContentValues params, HttpCallback listener) {
        requestCount += 1;
        HttpRequest request = new HttpRequest(requestCount, function, params, listener);
        // Clears the caller tag, so the task extra is null unless the caller sets one.
        request.setTag(null);
        return request;
    }

    public final HttpRequest newRequest(String function, ContentValues params, HttpCallback callback) {
        return createRequest(function, params, callback);
    }

    public final HttpRequest newRequestNoParams(String function, HttpCallback callback) {
        ContentValues params = null;
        return createRequest(function, params, callback);
    }
}
