package com.jd.app.lib.cloudmsg;

/**
 * Callback of the message receiver; while one is set, the receiver recounts the stored
 * messages after each new one.
 */
public interface MsgCallback {
}
