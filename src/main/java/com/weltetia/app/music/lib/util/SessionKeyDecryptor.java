package com.weltetia.app.music.lib.util;

/**
 * Opens the session key sent by the server: it is the 3DES key encrypted (CryptoUtil) with the
 * envelope key the client made and sent to the server under RSA.
 */
public final class SessionKeyDecryptor {
	/**
	 * @return the session key, "" when it can't be opened
	 */
	public static String decrypt(String sessionKey, String envelope) {
		return CryptoUtil.decrypt(sessionKey, envelope);
	}
}
