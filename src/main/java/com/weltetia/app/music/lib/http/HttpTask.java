/*
 * Carries one HTTP request with its settings and outcome: the request, priority and callback go
 * in, and callbacks later read statusCode, result and response from it. It is also its own
 * Comparator, ordering tasks by ascending priority.
 */
package com.weltetia.app.music.lib.http;

import java.util.Comparator;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * @description 网络请求的数据单元
 */
public final class HttpTask implements Comparator<HttpTask> {

    public String url;
    public int priority;
    public int retryCount;
    public String tag;
    public Object extra;
    public boolean fromCache;
    public HttpUriRequest request;
    public int statusCode;
    public String responseBody;
    public int maxRetries;
    public long startTime;
    public int retries;
    public boolean aborted;
    public boolean finished;
    // 简单的泛型类型，存放任务处理后的结果
    public Object result;

    public HttpResponse response;
    // 网络请求的任务回调
    public HttpCallback callback;

    /**
     * Defaults are zero counts and status, an empty responseBody, not aborted or finished; url,
     * request, callback and result stay null.
     */
    public HttpTask() {
        priority = 0;
        retryCount = 0;
        statusCode = 0;
        responseBody = "";
        maxRetries = 0;
        retries = 0;
        aborted = false;
        finished = false;
    }

    public HttpTask(final int priority, final HttpUriRequest request) {
        // Passes priority both as the first argument and as the priority, so retryCount gets the
        // same value.
        this(priority, request, priority);
    }

    public HttpTask(final int retryCount, final HttpUriRequest request, final int priority) {
        this.priority = 0;
        this.retryCount = 0;
        statusCode = 0;
        responseBody = "";
        maxRetries = 0;
        retries = 0;
        aborted = false;
        finished = false;
        this.retryCount = retryCount;
        url = null;
        this.request = request;
        this.priority = priority;
        result = null;
    }

    public final void setCallback(final HttpCallback callback) {
        this.callback = callback;
    }

    /**
     * 任务优先级比较，从小到大
     */
    @Override
    public final int compare(HttpTask arg0, HttpTask arg1) {
        // Negative when arg0 has the lower priority, e.g. 1 against 3 gives -2, so lower values
        // sort first.
        return arg0.priority - arg1.priority;
    }

}
