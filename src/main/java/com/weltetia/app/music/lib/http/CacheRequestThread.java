/*
 * Runs one HttpRequest off the calling thread. It first tries the on-disk cache, then, when
 * offline, falls back to the cache or a failure callback, and otherwise builds the final URL and
 * queues an HttpTask on ServiceClient. It reads and writes the request's package-private fields
 * directly. It leaves request.response set to the task in flight, so the request's cancel methods
 * can abort it.
 */
package com.weltetia.app.music.lib.http;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.lib.util.DeviceInfo;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.NetworkUtils;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

//线程
final class CacheRequestThread extends Thread {
    /**
     * The request being run; its response, requestUrl, isPost and params are updated in place.
     */
    final HttpRequest request;

    CacheRequestThread(HttpRequest httprequest) {
        super();
        this.request = httprequest;
    }

    @Override
    public final void run() {
        Logger.debug(HttpRequest.logTag, (new StringBuilder("isUsedCache = ")).append(request.useCache).toString());
        // With caching on, a usable cached JSON skips the network entirely: the listener is called
        // on this worker thread with status 0 and the cached object as result.
        if (request.useCache) {
            JSONObject cache = request.getCachedJson();
            if (cache != null) {
                Logger.debug(HttpRequest.logTag, (new StringBuilder("cache = ")).append(cache.toString()).toString());
                request.response = new HttpTask(request.timeout, null);
                request.response.statusCode = 0;
                request.response.extra = request.callerTag;
                request.response.result = cache;
                request.listener.onHttpComplete(request.response);
                return;
            }
            Logger.debug(HttpRequest.logTag, "cache = null ");
        }
        // Reached when caching is off or no cache exists. Offline, the cache is tried even if
        // useCache is false, and NetworkCache ignores entry age while offline, so old entries
        // still count.
        boolean isAvailableNetWork = NetworkUtils.isNetworkAvailable(MyApplication.getAppContext());
        if (!isAvailableNetWork) {
            JSONObject cache2 = request.getCachedJson();
            if (cache2 != null) {
                Logger.debug(HttpRequest.logTag, (new StringBuilder("无网络使用缓存，cache = ")).append(cache2.toString()).toString());
                request.response = new HttpTask(request.timeout, null);
                request.response.statusCode = 0;
                request.response.extra = request.callerTag;
                request.response.result = cache2;
                request.listener.onHttpComplete(request.response);
                return;
            } else {
                Logger.debug(HttpRequest.logTag, "cache = null ");
                // Offline with no cache: the listener gets status 1 and no result, and nothing is
                // queued.
                request.response = new HttpTask(request.timeout, null);
                request.response.statusCode = 1;
                request.response.extra = request.callerTag;
                request.listener.onHttpComplete(request.response);
                return;
            }
        }
        // Must run before params are serialized below; it rewrites values in params, so running it
        // twice would encrypt or encode them twice. With useCache on, the cache key was already
        // memoized from the unencrypted params by the lookup above, and the task tag set later
        // reuses it.
        request.encryptParams();
        // A timeout of exactly 5000 or 500 forces GET, overriding the configured method.
        if (request.timeout == 5000 || request.timeout == 500) {
            request.isPost = false;
        }

        StringBuilder url2 = new StringBuilder(request.buildUrl());

        if (!request.isPost && request.params != null) {
            StringBuilder buf = new StringBuilder();
            Set<Map.Entry<String, Object>> entrySet = request.params.valueSet();
            Iterator<Map.Entry<String, Object>> iterator = entrySet.iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, Object> map = iterator.next();
                String key = map.getKey();
                String value = String.valueOf(map.getValue());
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                }

                buf.append(key).append("=").append(value);
                if (iterator.hasNext()) {
                    buf.append('&');
                }
            }

            // Function-call URLs already hold '?functionId=', so the device parameters are joined
            // with '&', while plain paths open the query with '?'. The cart, genMusicToken and
            // genOrderPayToken functions use getOrderParams, other function calls getLrcParams,
            // plain paths getBaseParams.
            if (request.needSign) {
                String otherParams = "";
                if (request.isFunctionCall) {
                    if (request.functionName.equals("cart") || request.functionName.equals("genMusicToken") || request.functionName.equals("genOrderPayToken")) {
                        otherParams = DeviceInfo.getOrderParams();
                    } else {
                        otherParams = DeviceInfo.getLrcParams();
                    }
                    try {
                        otherParams = URLEncoder.encode(otherParams, "UTF-8");
                    } catch (UnsupportedEncodingException exception) {
                        exception.printStackTrace();
                    }
                    url2.append("&").append(otherParams);
                } else {
                    otherParams = DeviceInfo.getBaseParams();
                    try {
                        otherParams = URLEncoder.encode(otherParams, "UTF-8");
                    } catch (UnsupportedEncodingException exception) {
                        exception.printStackTrace();
                    }
                    url2.append("?").append(otherParams);
                }
                url2.append("&").append(buf.toString());
            } else if (request.isFunctionCall) {
                url2.append("&").append(buf.toString());
            } else {
                url2.append("?").append(buf.toString());
            }
        }

        // Stored on the request because buildRequest reads requestUrl from the field instead of
        // taking an argument.
        request.requestUrl = url2.toString();

        // 3 表示请求已取消
        if (request.state != 3) {
            HttpTask httpTask = new HttpTask(request.timeout, request.buildRequest());
            request.response = httpTask;
            request.response.extra = request.callerTag;
            // The listener travels with the task so cancel can reach it through response.callback
            // once the task exists.
            request.response.callback = request.listener;
            // Only requests with caching on carry fromCache true and the cache key as the task
            // tag.
            if (request.useCache) {
                request.response.fromCache = request.useCache;
                request.response.tag = request.getCacheKey();
            }
            ServiceClient instance = ServiceClient.getInstance();
            HttpTask mHttpTask = request.response;
            instance.enqueueRequest(mHttpTask);
        }
    }
}
