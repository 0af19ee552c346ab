/*
 * Text helpers for display: human-readable sizes, an index letter for a name, and a pinyin form of
 * a string built from converter tokens.
 */
package com.weltetia.app.music.lib.util;

import android.os.Build;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextUtil
{
  /**
   * Uses M once size reaches 1048576 bytes, else K, both with two decimals: 1572864 gives 1.50M
   * and 512 gives 0.50K.
   */
  public static String formatSize(long size)
  {
    String restString;
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    if (size / 1048576L > 0L) {
      restString = decimalFormat.format(size / 1048576.0D);

      restString = restString + "M";
    }
    else {
      restString = decimalFormat.format(size / 1024.0D);

      restString = restString + "K";
    }

    return restString;
  }

  /**
   * Upper-cased first non-blank character if it is an ASCII letter, else #: a leading-space beat
   * gives B, while a digit, blank text or null gives #.
   */
  public static String getIndexLetter(String value)
  {
    String result;
    if (value == null)
    {
      result = "#";
    } else if (value.trim().length() == 0)
    {
      result = "#";
    } else {
      String firstWord = value.trim().substring(0, 1);
      char firstChar = firstWord.charAt(0);

      Pattern pattern = Pattern.compile("^[A-Za-z]+$");
      Matcher matcher = pattern.matcher(firstChar + "");
      if (matcher.matches())
      {
        result = (firstChar+"").toUpperCase();
      }
      else
      {
        result = "#";
      }
    }
    return result;
  }

  /**
   * The converter is chosen by SDK level 14. Tokens join with single spaces; a type 2 token adds
   * its source then its text, others only their text. A null or empty token list returns value
   * unchanged.
   */
  public static String toPinyin(String value)
  {
    ArrayList list;
    if (Build.VERSION.SDK_INT >= 14)
      list = PinyinConverter.getInstance().tokenize(value);
    else {
      list = LegacyPinyinConverter.getInstance().tokenize(value);
    }
    if ((list != null) && (list.size() > 0)) {
      StringBuilder pinyinBuilder = new StringBuilder();
      Iterator iterator = list.iterator(); while (iterator.hasNext()) { PinyinToken token = (PinyinToken)iterator.next();
        if (2 == token.type)
        {
          if (pinyinBuilder.length() > 0) {
            pinyinBuilder.append(' ');
          }
          pinyinBuilder.append(token.source);
          pinyinBuilder.append(' ');
          pinyinBuilder.append(token.text);
        }
        else
        {
          if (pinyinBuilder.length() > 0) {
            pinyinBuilder.append(' ');
          }
          pinyinBuilder.append(token.text);
        }
      }
      value = pinyinBuilder.toString();
    }
    return value;
  }
}
