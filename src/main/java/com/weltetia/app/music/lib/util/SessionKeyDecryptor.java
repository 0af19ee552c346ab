package com.weltetia.app.music.lib.util;

// The server sends the 3DES session key encrypted under the envelope key the client made.
public final class SessionKeyDecryptor {
    public static String decrypt(String sessionKey, String envelope) {
        return CryptoUtil.decrypt(sessionKey, envelope);
    }
}
