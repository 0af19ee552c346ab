/*
 * Static methods that insert, update, query and delete download rows through the ContentResolver,
 * with DownloadTable building the values and reading the cursors. Updates reach a row by the
 * entity's content Uri when it has one, and by an escaped _id selection otherwise.
 * updateStateAndNotify also broadcasts the new state as an ACTION_DOWNLOAD_PROGRESS intent
 * carrying a DownloadInfo. Insert and delete notify observers of the table Uri only when they
 * change something.
 */
package com.weltetia.app.music.download.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.weltetia.app.music.download.DownloadEntity;
import com.weltetia.app.music.download.DownloadInfo;

import java.util.Vector;

public final class DownloadDbManager {
    /**
     * The one instance handed out by getInstance; every other method is static, so it carries no
     * state.
     */
    private static DownloadDbManager instance;

    /**
     * Fills in cacheSavePath on the passed entity when it is empty, because the table declares
     * that column NOT NULL. Returns the new row's Uri, or null when the entity is null or the
     * insert fails.
     */
    public static Uri insert(Context context, DownloadEntity downloadEntity) {
        Uri uri = null;
        if (downloadEntity != null) {
            ContentResolver contentResolver = context.getContentResolver();
            if (TextUtils.isEmpty(downloadEntity.cacheSavePath)) {
                downloadEntity.cacheSavePath = downloadEntity.resolveCachePath();
            }
            ContentValues values = DownloadTable.toContentValues(downloadEntity);
            uri = contentResolver.insert(DownloadTable.CONTENT_URI, values);
            if (uri != null) {
                contentResolver.notifyChange(DownloadTable.CONTENT_URI, null);
            }
        }
        return uri;
    }

    public static synchronized DownloadDbManager getInstance() {
        DownloadDbManager downloadDbManager;
        synchronized (DownloadDbManager.class) {
            // The method's synchronized modifier and this block both lock on the class, so only
            // one instance is created.
            downloadDbManager = instance == null ? new DownloadDbManager() : instance;
            instance = downloadDbManager;
        }
        return downloadDbManager;
    }

    public static DownloadEntity findById(Context context, String str) {
        return DownloadTable.findById(context, str);
    }

    public static Vector getAll(Context context) {
        return DownloadTable.queryAll(context);
    }

    /**
     * Sets downState and stamps updateTime with the current time; no selection is applied, so the
     * Uri must name a single row.
     */
    public static void updateStateByUri(Context context, Uri uri, int i) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put("downState", Integer.valueOf(i));
        contentValues.put("updateTime", Long.valueOf(System.currentTimeMillis()));
        contentResolver.update(uri, contentValues, null, null);
    }

    /**
     * Unlike updateStateByUri, this leaves updateTime as it was.
     */
    public static void updateStateById(Context context, String str, int i) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put("downState", Integer.valueOf(i));
        contentResolver.update(DownloadTable.CONTENT_URI, contentValues, DownloadTable.idSelection(str).toString(), null);
    }

    /**
     * The first argument picks the row by _id; the second becomes savePath and the third mediaId.
     */
    public static void updateSavePath(Context context, String str, String str2, String str3) {
        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.update(DownloadTable.CONTENT_URI, DownloadTable.toSavePathValues(str2, str3), DownloadTable.idSelection(str).toString(), null);
    }

    public static DownloadEntity findByMusicId(Context context, String str) {
        return DownloadTable.findByMusicId(context, str);
    }

    /**
     * Rewrites every column through the entity's own Uri, so the entity needs its uri set, as
     * fromCursor does; cacheSavePath is filled first, as in insert.
     */
    public static void update(Context context, DownloadEntity downloadEntity) {
        if (downloadEntity != null) {
            ContentResolver contentResolver = context.getContentResolver();
            if (TextUtils.isEmpty(downloadEntity.cacheSavePath)) {
                downloadEntity.cacheSavePath = downloadEntity.resolveCachePath();
            }
            contentResolver.update(downloadEntity.uri, DownloadTable.toContentValues(downloadEntity), null, null);
        }
    }

    /** Returns the stored download state, or -1 when no row matches. */
    public static int getState(Context context, String str) {
        int i = -1;
        ContentResolver contentResolver = context.getContentResolver();
        // For example, id "7" gives the selection _id = '7', and only the first matching row's
        // state is read.
        Cursor query = contentResolver.query(DownloadTable.CONTENT_URI, new String[]{"downState"}, DownloadTable.idSelection(str).toString(), null, null);
        if (query != null && query.getCount() > 0) {
            query.moveToFirst();
            i = query.getInt(query.getColumnIndex("downState"));
        }
        if (query != null) {
            query.close();
        }
        return i;
    }

    /**
     * Writes downSize, allSize and a fresh updateTime, choosing the row by Uri when present and by
     * the _id selection otherwise.
     */
    public static void updateProgress(Context context, DownloadEntity downloadEntity) {
        if (downloadEntity.uri != null) {
            context.getContentResolver().update(downloadEntity.uri, DownloadTable.toProgressValues(downloadEntity.downSize, downloadEntity.allSize), null, null);
        } else {
            ContentResolver contentResolver = context.getContentResolver();
            contentResolver.update(DownloadTable.CONTENT_URI, DownloadTable.toProgressValues(downloadEntity.downSize, downloadEntity.allSize), DownloadTable.idSelection(downloadEntity.id).toString(), null);
        }
    }

    /** Stores the entity's state and broadcasts it as a progress update. */
    public static void updateStateAndNotify(Context context, DownloadEntity downloadEntity) {
        if (downloadEntity.uri != null) {
            updateStateByUri(context, downloadEntity.uri, downloadEntity.state);
        } else {
            updateStateById(context, downloadEntity.id, downloadEntity.state);
        }
        // Sent whether or not the update matched a row, since the update count is not checked; the
        // info travels under the "key" extra that ProgressReceiver reads.
        Intent intent = new Intent("com.weltetia.app.music.ACTION_DOWNLOAD_PROGRESS");
        intent.putExtra("key", new DownloadInfo(downloadEntity, downloadEntity.state));
        context.sendBroadcast(intent);
    }

    public static void delete(Context context, String str) {
        ContentResolver contentResolver = context.getContentResolver();
        // The id must parse as a long, or NumberFormatException is thrown; observers are notified
        // only when a row was actually removed.
        if (contentResolver.delete(ContentUris.withAppendedId(DownloadTable.CONTENT_URI, Long.parseLong(str)), null, null) > 0) {
            contentResolver.notifyChange(DownloadTable.CONTENT_URI, null);
        }
    }
}
