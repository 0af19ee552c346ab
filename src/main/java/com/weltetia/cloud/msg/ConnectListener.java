/*
 * Callback that PushSocket.connect invokes once its socket has connected.
 */
package com.weltetia.cloud.msg;

/**
 * 连接监听器，连接成功后，会回调onConnected()
 */
public interface ConnectListener {
    void onConnected();
}
