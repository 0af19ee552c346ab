/*
 * Base callback type whose public tag field lets callers attach any object to a listener.
 */
package com.weltetia.app.music.lib.http;

public abstract class AbstractHttpListener implements HttpCallback {
    public Object tag;
}
