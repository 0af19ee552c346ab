/*
 * Path pieces: the separator and the app directory, which begins with a slash.
 */
package com.weltetia.app.music.lib.util;

public final class FileConstants {
    public static final String SEPARATOR = "/";
    public static final String APP_DIR = "/jdMusic";
}
