/*
 * Implementers supply a string key through getKey.
 */
package com.weltetia.app.music.download;

public interface Keyed {
    public String getKey();
}
