/*
 * Holds a device identifier that is read once, when the class is first used, from the file "uuid"
 * under /android/system/ on external storage; getUuid returns it. saveUuid writes a new value to
 * that file but does not change the cached field, so getUuid keeps returning the value loaded at
 * startup. syncUuid broadcasts the identifier from preferences, falling back to PushUtils.getUuid,
 * together with its version.
 */
package com.weltetia.cloud.msg.d;

import com.weltetia.app.music.lib.util.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public final class UuidUtil {
    /**
     * Stays null when the file is missing, cannot be read or storage is unavailable;
     * PushUtils.getUuid then makes its own id.
     */
    private static String uuid=null;
    private static String dirPath;

    static {
        if (Environment.getExternalStorageState() != null) {
            File dirFile = Environment.getExternalStorageDirectory();
            dirPath = dirFile.getAbsolutePath() + "/android/system/";
            loadUuid();
        }
    }

    public static String getUuid() {
        return uuid;
    }
    
    /**
     * Broadcasts the stored uuid and its version to other push SDK instances.
     */
    public static void syncUuid(Context ctx) {
    	// The default argument is evaluated first, so PushUtils.getUuid runs on every call even
    	// when a stored value exists.
    	String uuid = PrefUtil.getString(ctx, "jd.cloud.uuid", PushUtils.getUuid(ctx));
    	// When no version is stored, it defaults to the current time in milliseconds.
    	long version = PrefUtil.getLong(ctx, "jd.cloud.uuid.version", new Date().getTime());
    	if (uuid != null) {
    		Logger.log("UUIDUtil", "syncUUID uuidVersion ="+version);
			// Receivers get the id in the extra "uuid" and the version, as a long, in
			// "uuidVersion".
			Intent intent =new Intent("com.jd.cloud.push.syncsdk");
			intent.putExtra("uuid", uuid);
			intent.putExtra("uuidVersion", version);
			ctx.sendBroadcast(intent);
    	}
    }

    public static void saveUuid(String uuid) {
        if (Environment.getExternalStorageState() != null) {
            FileOutputStream fos = null;
            try {
                // A null uuid throws NullPointerException here, before any directory or file is
                // touched.
                byte[] buf = uuid.getBytes();
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                fos = new FileOutputStream(new File(dirPath + "uuid"));
                fos.write(buf);
            } catch (FileNotFoundException e) {
                Logger.log("UUIDUtil", "saveUuid failed: " + e);
            } catch (IOException e) {
                Logger.log("UUIDUtil", "saveUuid failed: " + e);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    private static void loadUuid() {
        FileInputStream fos = null;
        try {
            File ftmp = new File(dirPath + "uuid");
            if (ftmp.exists()) {
                fos = new FileInputStream(ftmp);
                byte[] buf = new byte[1024]; 
                StringBuffer sb = new StringBuffer();
                while (true) {
                    int len = fos.read(buf);
                    if (len == -1) {
                        break;
                    }
                    sb.append(new String(buf, 0, len));
                }
                // The whole file content becomes the id with no trimming, so a trailing newline
                // would stay part of it.
                uuid = sb.toString();
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
