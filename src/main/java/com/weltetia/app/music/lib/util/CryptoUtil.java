package com.weltetia.app.music.lib.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES (DESede/ECB/PKCS5Padding) text cipher used with the session key (desSessionKey) and for
 * values kept on the device. The key is the first 24 bytes of the key text's UTF-8, padded with
 * zeros when shorter. Cipher text is Base64 without line breaks.
 */
public final class CryptoUtil {
	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	private static SecretKeySpec keyOf(String key) throws Exception {
		byte[] raw = new byte[24];
		byte[] given = key.getBytes("UTF-8");
		System.arraycopy(given, 0, raw, 0, Math.min(given.length, raw.length));
		return new SecretKeySpec(raw, "DESede");
	}

	/**
	 * @return the cipher text, "" on failure
	 */
	public static String encrypt(String plain, String key) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
			return Base64Util.encode(cipher.doFinal(plain.getBytes("UTF-8")));
		} catch (Exception e) {
			Logger.e(e);
			return "";
		}
	}

	/**
	 * @return the plain text, "" on failure
	 */
	public static String decrypt(String cipherText, String key) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
			return new String(cipher.doFinal(Base64Util.decode(cipherText)), "UTF-8");
		} catch (Exception e) {
			Logger.e(e);
			return "";
		}
	}

	/**
	 * Request signature: MD5 hex of the value followed by the key.
	 */
	public static String sign(String value, String key) {
		return UrlHashUtils.hash(value + key);
	}
}
