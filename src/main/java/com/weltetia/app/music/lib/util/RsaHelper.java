/*
 * Encrypts request values: encryptWithConfig uses the session key of a SecureSessionInfo, and
 * rsaEncrypt RSA-encrypts text with a public key given in bit-inverted Base64 form. rsaEncrypt
 * restores the key, builds an instance that parses it as an X.509 key, then encrypts the text
 * block by block. The static config is a shared slot written by setConfig and read by getConfig.
 */
package com.weltetia.app.music.lib.util;

import android.text.TextUtils;

import com.weltetia.app.music.data.model.SecureSessionInfo;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public final class RsaHelper
{
  private static SecureSessionInfo config;
  /**
   * Each instance owns its cipher, and rsaEncrypt creates a fresh instance on every call.
   */
  private Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

  private PublicKey publicKey;

  private RsaHelper(String publicKey)
    throws IOException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException
  {
    byte[] byteKey = Base64Util.decode(publicKey);

    X509EncodedKeySpec X509PublicKey = new X509EncodedKeySpec(byteKey);

    KeyFactory keyFactory = KeyFactory.getInstance("RSA");

    this.publicKey = keyFactory.generatePublic(X509PublicKey);
  }

  public static SecureSessionInfo getConfig()
  {
    return config;
  }

  /**
   * Returns empty for a null config or on failure; plus signs become %2B so the value keeps them
   * when placed in a URL query.
   */
  public static String encryptWithConfig(String realValue, SecureSessionInfo config)
  {
    String result = "";

    if (config == null)

      return result;

    try
    {
      result = CryptoUtil.encrypt(realValue, config.desSessionKey);
    }
    catch (Exception e) {
    	e.printStackTrace();
    }
    return result.replace("+", "%2B");
  }

  public static String rsaEncrypt(String encryptedValue, String publicKey) {
    String result = "";
    String key;
    try {
      // An empty key skips everything and returns the empty result; empty text with a non-empty
      // key returns null.
      if (!TextUtils.isEmpty(publicKey))
      {
        byte[] keys = Base64Util.decode(publicKey);
        int len = keys.length;
        // the stored key is bit-inverted
        for (int i = 0; i < len; i++) {
          keys[i] = ((byte)(keys[i] ^ 0xFFFFFFFF));
        }
        key = Base64Util.encode(keys);

        RsaHelper rsaHelper = TextUtils.isEmpty(key) ? null : new RsaHelper(key);

        if (!TextUtils.isEmpty(encryptedValue)) {
          byte[] bytes = encryptedValue.getBytes();
          int byteLen = bytes.length;
          // encrypted in blocks of 117 bytes, joined with "|"
          int blockSize = 117;
          // Block count rounds up: 250 bytes give 3 blocks covering 0-117, 117-234 and 234-250.
          int groupNum = byteLen / blockSize;
          if (byteLen % blockSize != 0) {
            groupNum++;
          }
          StringBuffer sb = new StringBuffer();
          for (int i = 0; i < groupNum; i++)
          {
            byte[] temp = copyRange(bytes, i * blockSize, Math.min(byteLen, blockSize * (i + 1)));
            String encryted = Base64Util.encode(rsaHelper.encryptBytes(temp), 0);
            sb.append(encryted);
            if (i != groupNum - 1)
            {
              sb.append("|");
            }
          }
          return sb.toString();
        }
        return null;
      }
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  public static void setConfig(SecureSessionInfo config)
  {
    RsaHelper.config = config;
  }

  private byte[] encryptBytes(byte[] realValue)
  {
    byte[] result = (byte[])null;
    try {
      // Mode 1 is Cipher.ENCRYPT_MODE; a failure is printed and null returned.
      this.cipher.init(1, this.publicKey);

      result = this.cipher.doFinal(realValue);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Copies the half-open range from..to, so the result holds to minus from bytes.
   */
  private static byte[] copyRange(byte[] byteArray, int from, int to)
  {
    byte[] mB = new byte[to - from];
    for (int i = 0; i < mB.length; i++) {
      mB[i] = byteArray[from];
      from++;
    }
    return mB;
  }
}
