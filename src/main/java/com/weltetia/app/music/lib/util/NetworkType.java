/*
 * Distinguishes mobile data from Wi-Fi connections.
 */
package com.weltetia.app.music.lib.util;

public enum NetworkType {
    MOBILE, WIFI
}
