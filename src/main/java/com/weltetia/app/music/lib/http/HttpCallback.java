package com.weltetia.app.music.lib.http;

/**
 * @description 网络请求回调接口
 *              请求线程和UI事件通讯，将请求线程请求的结果返回UI线程
 */
public interface HttpCallback {

    /**
     * 网络请求完成时回调
     */
    public abstract void onHttpComplete(HttpTask task);
}
