/*
 * Supplies the real http url for a non-http key registered with ImageDownloader.
 */
package com.weltetia.app.music.lib.util;

public abstract class UrlResolver {
    public abstract String getUrl();
}
