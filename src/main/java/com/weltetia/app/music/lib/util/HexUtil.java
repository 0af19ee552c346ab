/*
 * Encodes each byte as two table entries, high nibble first: byte 0xAB (171) picks entries 10 then
 * 11, so n bytes give 2n characters and an empty array gives an empty string.
 */
package com.weltetia.app.music.lib.util;

import java.io.UnsupportedEncodingException;

public final class HexUtil
{
  static final byte[] HEX_CHARS = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102 };

  public static String toHexString(byte[] raw)
  {
    String str = "";
    byte[] hex = new byte[2 * raw.length];
    int index = 0;
    byte[] input = raw; int j = raw.length; for (int i = 0; i < j; i++) {
      byte b = input[i];
      int v = b & 0xFF;
      hex[(index++)] = HEX_CHARS[(v >>> 4)];
      hex[(index++)] = HEX_CHARS[(v & 0xF)];
    }
    try {
      str = new String(hex, "ASCII");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return str;
  }
}
