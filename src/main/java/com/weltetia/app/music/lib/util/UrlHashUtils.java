package com.weltetia.app.music.lib.util;

import java.security.MessageDigest;

/**
 * Lowercase MD5 hex of a string's UTF-8, for cache file names, request keys and signatures.
 */
public final class UrlHashUtils {
	public static String hash(String s) {
		try {
			return HexUtil.toHexString(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
