/*
 * Base directories that getStorageDir can resolve; MEDIA_DIR resolves through its default case.
 */
package com.weltetia.app.music.lib.util;

public enum StorageLocation {
	SDCARD, CACHE, APP_PHOTOS, SDCARD_PHOTOS, MEDIA_DIR, APP_XML
}
