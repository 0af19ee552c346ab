/*
 * Byte and text stream helpers. copy moves data through 4096-byte buffers and flushes but leaves
 * both streams open; toByteArrayInputStream and writeToFile build on the same loop, buffering into
 * memory or into a file, and readLines decodes a stream into one string.
 */
package com.weltetia.app.music.lib.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public final class StreamUtil
{
  public static ByteArrayInputStream toByteArrayInputStream(InputStream is)
  {
    try
    {
      BufferedInputStream bis = new BufferedInputStream(is);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      BufferedOutputStream bos = new BufferedOutputStream(baos);
      byte[] buffer = new byte[4096];
      int len;
      while ((len = bis.read(buffer)) != -1) {
        bos.write(buffer, 0, len);
      }
      bos.flush();

      return new ByteArrayInputStream(baos.toByteArray());
    }
    catch (Throwable t) {
      // The throw only satisfies the compiler; sneakyThrow itself throws t unwrapped, checked or
      // not.
      throw sneakyThrow(t);
    }
  }

  public static void copy(InputStream in, OutputStream out)
    throws IOException
  {
    BufferedInputStream bis = new BufferedInputStream(in);
    BufferedOutputStream bos = new BufferedOutputStream(out);
    byte[] buffer = new byte[4096];
    int len;
    while ((len = bis.read(buffer)) != -1) {
      bos.write(buffer, 0, len);
    }
    // Flushing pushes the last buffered bytes on to out; without it they could stay in the buffer.
    bos.flush();
  }

  /**
   * Static synchronized, so writes from all threads run one at a time. Errors are logged only when
   * Logger.enabled and otherwise dropped, and the input stream is left open.
   */
  public static synchronized void writeToFile(InputStream in, String filePath)
  {
    try
    {
      File file = new File(filePath);
      // An existing file is deleted and recreated by FileOutputStream; otherwise missing parent
      // folders are created first.
      if (file.exists())
      {
        file.delete();
      } else {
        File parent = file.getParentFile();
        if (!parent.exists())
        {
          parent.mkdirs();
        }
        file.createNewFile();
      }

      FileOutputStream fos = new FileOutputStream(file);
      try {
        copy(in, fos);
      } finally {
        fos.close();
      }
    }
    catch (Exception e) {
      if (Logger.enabled)
        Logger.error("StreamUtil", e.getMessage(), e);
    }
  }

  public static void writeStringToFile(String str, String filePath)
    throws UnsupportedEncodingException
  {
    // The text is stored as UTF-8 bytes.
    ByteArrayInputStream bis = new ByteArrayInputStream(str.getBytes("UTF-8"));
    writeToFile(bis, filePath);
  }

  /**
   * Joins lines with no separator, so lines a and b read as ab; null input gives empty, and a read
   * error returns what was read so far.
   */
  public static final String readLines(InputStream in, String charset)
  {
    if (in != null)
    {
      StringBuffer result = new StringBuffer();
      BufferedReader bufReader;
      try {
        bufReader = new BufferedReader(new InputStreamReader(in, charset));
        String line;
        while ((line = bufReader.readLine()) != null) {
          result.append(line);
        }

        bufReader.close();
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
      return result.toString();
    }

    return "";
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
