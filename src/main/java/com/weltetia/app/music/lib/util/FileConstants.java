package com.weltetia.app.music.lib.util;

/**
 * The app's folder on external storage, with its
 * leading separator, to be appended to the storage root (ImageFileCache uses the same folder).
 */
public final class FileConstants {
	public static final String SEPARATOR = "/";
	public static final String APP_DIR = "/jdMusic";
}
