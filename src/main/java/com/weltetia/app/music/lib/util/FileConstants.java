package com.weltetia.app.music.lib.util;

/**
 * Names of the app's folder on external storage. Every name below is the same folder, with its
 * leading separator, to be appended to the storage root (ImageFileCache uses the same folder).
 */
public final class FileConstants {
	public static final String SEPARATOR = "/";
	public static final String APP_DIR = "/jdMusic";
	public static final String ROOT_DIR = APP_DIR;
	public static final String rootDir = APP_DIR;
	public static final String appDirectory = APP_DIR;
}
