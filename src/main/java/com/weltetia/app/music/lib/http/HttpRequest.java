/*
 * Describes one API call and turns it into an Apache HttpClient request. The constructor takes its
 * defaults from ConfigManager, and the start-style methods launch a CacheRequestThread. That
 * thread reads the cache, calls encryptParams, fills requestUrl and then calls buildRequest. The
 * state field is shared between that thread and the cancel methods, and response holds the task
 * once it is created so cancellation can abort it. Callers set public flags such as needSign,
 * isPost, useCache or encryptBody before starting.
 */
package com.weltetia.app.music.lib.http;

import android.content.ContentValues;
import android.text.TextUtils;

import com.weltetia.app.music.config.ConfigManager;
import com.weltetia.app.music.lib.user.UserHelper;
import com.weltetia.app.music.lib.util.DeviceInfo;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.RsaHelper;
import com.weltetia.app.music.lib.util.UrlHashUtils;

import java.nio.charset.UnsupportedCharsetException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
    /**
     * Value copied into the task's extra field for the callback; set through setTag or
     * send(Object).
     */
    Object callerTag;
    /**
     * 0 from construction and 3 once cancel or abortSilently runs, which blocks starting and
     * queueing.
     */
    protected int state;
    /**
     * Sequence number from RequestManager, used here only in debug logs.
     */
    private int id;
    protected HttpCallback listener;
    public String functionName;
    public ContentValues params;
    public boolean needSign;
    public boolean isPost;
    public String host;
    public boolean isFunctionCall;
    String requestUrl;
    static final String logTag = HttpRequest.class.getName();
    /**
     * Passed to each HttpTask; the values 5000 and 500 also force GET in CacheRequestThread.
     */
    protected int timeout;
    protected boolean allowRetry;
    public boolean encryptBody;
    /**
     * Memoized hash of the URL plus params; empty until getCacheKey first runs.
     */
    private String cacheKey;
    protected boolean fromCache;
    public boolean useCache;
    HttpTask response;

    protected HttpRequest(int id, String functionName, ContentValues params, HttpCallback listener) {
        this.cacheKey = null;
        this.useCache = false;
        this.state = 0;
        this.fromCache = false;
        this.response = null;
        this.needSign = true;
        // POST only when the config value is exactly "post"; a missing value means GET.
        this.isPost = "post".equals(ConfigManager.getStringWithDefault("requestMethod", "get"));
        this.host = ConfigManager.getString("host");
        this.isFunctionCall = false;
        this.requestUrl = "";
        this.timeout = 100;
        this.allowRetry = true;
        this.encryptBody = false;
        this.id = id;
        this.listener = listener;
        this.functionName = functionName;
        this.params = params;
    }

    final String getCacheKey() {
        if (TextUtils.isEmpty(this.cacheKey)) {
            StringBuilder stringbuilder = new StringBuilder(buildUrl());
            if (params != null) {
                Iterator iterator = params.valueSet().iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    String value = String.valueOf(entry.getValue());
                    stringbuilder.append((new StringBuilder(String.valueOf(key))).append("=").append(value).toString());
                } while (true);
            }
            cacheKey = UrlHashUtils.hash(stringbuilder.toString());
        }
        return cacheKey;
    }

    /**
     * @return 要请求的信息
     */
    final HttpUriRequest buildRequest() {
        // Needs requestUrl to be filled by CacheRequestThread first, since the method reads it
        // from the field.
        Logger.debug(logTag, (new StringBuilder("mRequestUrl = ")).append(requestUrl).toString());
        Logger.debug(logTag, (new StringBuilder("isPost = ")).append(isPost).toString());
        HttpUriRequest httpRequest;
        StringEntity stringentity;
        if (isPost) {
            httpRequest = new HttpPost(requestUrl);
        } else {
            httpRequest = new HttpGet(requestUrl);
        }
        httpRequest.addHeader("Charset", "UTF-8");
        httpRequest.addHeader("Connection", "Keep-Alive");
        httpRequest.addHeader("Accept-Encoding", "gzip");
        httpRequest.addHeader("X-Wap-Proxy-Cookie", "none");
        // The user pin, when non-empty, is sent as the whole Cookie header value.
        if (!TextUtils.isEmpty(UserHelper.getPin())) {
            httpRequest.addHeader("Cookie", UserHelper.getPin());
        }
        stringentity = null;
        if (isPost) {
            // POST sends params in the body instead of the URL; if building the StringEntity
            // throws, the POST goes out with a null entity.
            String postData = buildPostData();
            try {
                stringentity = new StringEntity(postData, "UTF-8");
                stringentity.setContentType("application/x-www-form-urlencoded");
            } catch (UnsupportedCharsetException unsupportedencodingexception) {
                unsupportedencodingexception.printStackTrace();
                stringentity = null;
            }
            ((HttpPost) httpRequest).setEntity(stringentity);
        }
        return httpRequest;
    }

    /**
     * 构建POST请求的数据
     */
    private String buildPostData() {
        // Builds the form body: the device parameter set chosen the same way as the GET path, then
        // '&' and the key=value pairs joined by '&'. Values are appended as String.valueOf results
        // without URL-encoding, and with needSign false the body starts with '&'.
        StringBuilder result = new StringBuilder();
        if (needSign) {
            if (isFunctionCall) {
                if (functionName.equals("cart") || functionName.equals("genMusicToken") || functionName.equals("genOrderPayToken")) {
                    result.append(DeviceInfo.getOrderParams());
                } else {
                    result.append(DeviceInfo.getLrcParams());
                }
            } else {
                result.append(DeviceInfo.getBaseParams());
            }
        }
        if (params != null) {
            result.append("&");
            Set<Map.Entry<String, Object>> set = params.valueSet();
            Iterator<Map.Entry<String, Object>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String key = entry.getKey();
                String value = String.valueOf(entry.getValue());
                Logger.debug(logTag, new StringBuilder("id:").append(id).append("- param key and value -->> ").append(key).append(":").append(value).toString());
                result.append(key).append("=").append(value);
                if (iterator.hasNext()) {
                    result.append("&");
                }
            }
        }
        Logger.debug(logTag, new StringBuilder("id:").append(id).append("postData -->data===").append(result.toString()).toString());
        return result.toString();
    }

    final String buildUrl() {
        if (isFunctionCall) {
            return "http://" + host + "/client.action?functionId=" + functionName;
        } else {
            return "http://" + host + "/" + functionName;
        }
    }

    /**
     * 请求数据的加密
     */
    protected final void encryptParams() {
        // Rewrites params in place, so it runs once per request, before serialization. With
        // encryptBody, the body, u.pwd and u.pwd2 values are each RSA-encrypted with the
        // configured key when non-empty; empty or missing values are left as they are.
        if (params != null && encryptBody) {
            String body = params.getAsString("body");
            if (!TextUtils.isEmpty(body)) {
                String bodyEncoder = RsaHelper.encryptWithConfig(body, RsaHelper.getConfig());
                Logger.debug(logTag, (new StringBuilder("bodyEncoder = ")).append(bodyEncoder).toString());
                params.put("body", bodyEncoder);
            }
            String pwd = params.getAsString("u.pwd");
            String pwd2;
            if (!TextUtils.isEmpty(pwd)) {
                pwd2 = RsaHelper.encryptWithConfig(pwd, RsaHelper.getConfig());
                params.put("u.pwd", pwd2);
            }
            pwd2 = params.getAsString("u.pwd2");
            if (!TextUtils.isEmpty(pwd2)) {
                pwd = RsaHelper.encryptWithConfig(pwd2, RsaHelper.getConfig());
                params.put("u.pwd2", pwd);
            }
        } else if (isFunctionCall && params != null) {
            String body = params.getAsString("body");
            if (!TextUtils.isEmpty(body)) {
                Logger.debug(logTag, (new StringBuilder("body = ")).append(body).toString());
                try {
                    String bodyEncoder = URLEncoder.encode(body, "UTF-8");
                    Logger.debug(logTag, (new StringBuilder("body = ")).append(bodyEncoder).toString());
                    params.put("body", bodyEncoder);
                } catch (Exception e) {
                    Logger.debug(logTag, e.getMessage());
                }
            }
        }
    }

    public final void setTag(Object tag) {
        callerTag = tag;
    }

    /**
     * 取消请求
     */
    public final void cancel() {
        // Setting state first stops a thread that has not queued yet. An existing task is marked
        // aborted, its HTTP request aborted, and the listener told with status 1. A second call
        // finds aborted already set and does nothing more, so this path fires the callback at most
        // once.
        state = 3;
        if (response != null && !response.aborted) {
            response.aborted = true;
            if (response.request != null && !response.request.isAborted()) {
                try {
                    response.request.abort();
                } catch (UnsupportedOperationException unsupportedoperationexception) { }
            }
            response.statusCode = 1;
            if (response.callback != null) {
                response.callback.onHttpComplete(response);
            }
        }
    }

    /**
     * Same steps as cancel, but the listener is not called.
     */
    public final void abortSilently() {
        state = 3;
        if (response != null && !response.aborted) {
            response.aborted = true;
            if (response.request != null && !response.request.isAborted()) {
                try {
                    response.request.abort();
                } catch (UnsupportedOperationException unsupportedoperationexception) { }
            }
            response.statusCode = 1;
        }
    }

    public final void startUnlessCancelled() {
        // Each call starts a new thread, so starting twice sends twice; after cancellation nothing
        // starts.
        if (state != 3) {
            (new CacheRequestThread(this)).start();
        }
    }

    /**
     * start, execute and send are aliases of startUnlessCancelled.
     */
    public final void start() {
        startUnlessCancelled();
    }

    public final void execute() {
        startUnlessCancelled();
    }

    public final void send() {
        startUnlessCancelled();
    }

    /**
     * Starts the request with tag as the extra that the callback's task carries.
     */
    public final void send(Object tag) {
        setTag(tag);
        startUnlessCancelled();
    }

    protected final JSONObject getCachedJson() {
        // readCache returns an empty string on a miss, a stale entry or a read error, and
        // JSONObject rejects that, so each of these cases yields null.
        String cache = NetworkCache.readCache(getCacheKey());
        JSONObject jsonobject;
        try {
            jsonobject = new JSONObject(cache);
        } catch (JSONException jsonexception) {
            Logger.error(logTag, jsonexception.getMessage());
            jsonobject = null;
        } catch (Exception exception) {
            Logger.error(logTag, exception.getMessage());
            jsonobject = null;
        }
        return jsonobject;
    }
}
