/*
 * Registers an audio file in the media store as a ringtone and makes it the default, reporting the
 * outcome with a toast; a missing file only shows a toast.
 */
package com.weltetia.app.music.lib.util;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;

public final class RingtoneSetter
{
  public static void setAsRingtone(File file, Context context)
  {
    try
    {
      if (!file.exists()) {
        ToastUtil.showToast("该歌曲不存在");
      } else {
        ContentValues values = new ContentValues();

        String filename = file.getName();
        // Title is the file name without its last extension, so song.mp3 gives song; a name
        // without a dot is kept whole.
        String title = filename.lastIndexOf(".") >= 0 ? filename.substring(0, filename.lastIndexOf(".")) : filename;
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file
          .getAbsolutePath());

        values.put("_data", file.getAbsolutePath());

        values.put("title", title);

        values.put("_size", Long.valueOf(file.length()));

        values.put(
          "mime_type",
          MimeTypeMap.getSingleton().getMimeTypeFromExtension(
          MimeTypeMap.getFileExtensionFromUrl(file
          .getName())));

        values.put("is_ringtone", Boolean.valueOf(true));

        values.put("is_notification", Boolean.valueOf(false));

        values.put("is_alarm", Boolean.valueOf(false));

        values.put("is_music", Boolean.valueOf(true));

        // Deleting any row for the same path first keeps the insert from adding a second entry for
        // the file.
        context.getContentResolver().delete(uri, "_data=?", new String[] { file.getAbsolutePath() });

        Uri newUri = context.getContentResolver().insert(uri, values);

        // Type 1 is RingtoneManager.TYPE_RINGTONE; an exception anywhere in these steps goes to
        // the log and skips the success toast.
        RingtoneManager.setActualDefaultRingtoneUri(context, 1, newUri);

        ToastUtil.showToast("铃声设置成功");
      }
    }
    catch (Exception e)
    {
      Logger.printException(e);
    }
  }
}
