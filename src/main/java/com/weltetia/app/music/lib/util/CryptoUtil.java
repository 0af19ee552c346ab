/*
 * Encrypts and decrypts UTF-8 strings with Triple DES in ECB mode with PKCS5 padding, and carries
 * the cipher text as Base64. sign hashes the value with the key appended through UrlHashUtils.
 */
package com.weltetia.app.music.lib.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

    /**
     * The key's UTF-8 bytes fill a 24-byte DESede key. Longer keys are cut at 24 bytes, and
     * shorter ones leave the rest of the array as zero bytes.
     */
    private static SecretKeySpec keyOf(String key) throws Exception {
        byte[] raw = new byte[24];
        byte[] given = key.getBytes("UTF-8");
        System.arraycopy(given, 0, raw, 0, Math.min(given.length, raw.length));
        return new SecretKeySpec(raw, "DESede");
    }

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

    public static String sign(String value, String key) {
        return UrlHashUtils.hash(value + key);
    }
}
