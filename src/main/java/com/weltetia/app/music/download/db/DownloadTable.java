/*
 * Maps download entities to and from rows of the downloadTable exposed by the app's content
 * provider, and builds the SQL that creates that table. Writes use ContentValues from
 * toContentValues, toProgressValues and toSavePathValues. Reads turn each cursor row into a
 * DownloadEntity, give it a per-row Uri built from _id, and let it parse its stored JSON. Lookups
 * by id or musicId sort by createTime descending and keep only the first row, so the newest match
 * wins.
 */
package com.weltetia.app.music.download.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.weltetia.app.music.data.db.JDMusicProvider;
import com.weltetia.app.music.download.DownloadEntity;
import com.weltetia.app.music.lib.util.Logger;

import java.util.Vector;

public final class DownloadTable implements DownloadColumns {
    /**
     * Per-row Uris are made by appending the numeric _id to this Uri.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(JDMusicProvider.contentUri, "downloadTable");

    /**
     * updateTime is set to the current time on every call, so each progress write also records
     * when the row last changed.
     */
    public static ContentValues toProgressValues(long j, long j2) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("downSize", Long.valueOf(j));
        contentValues.put("allSize", Long.valueOf(j2));
        contentValues.put("updateTime", Long.valueOf(System.currentTimeMillis()));
        return contentValues;
    }

    /**
     * Leaves _id out, so an update by Uri keeps the row's key. jsonData is written from toJson,
     * and reads put it in extraJson and call parseJson, so the two must agree on format. A null
     * entity yields empty values.
     */
    protected static ContentValues toContentValues(DownloadEntity downloadEntity) {
        ContentValues contentValues = new ContentValues();
        if (downloadEntity != null) {
            contentValues.put("musicId", downloadEntity.musicId);
            contentValues.put("mediaId", downloadEntity.mediaId);
            contentValues.put("jsonData", downloadEntity.toJson());
            contentValues.put("name", downloadEntity.name);
            contentValues.put("url", downloadEntity.url);
            contentValues.put("downType", Integer.valueOf(downloadEntity.type));
            contentValues.put("downState", Integer.valueOf(downloadEntity.state));
            contentValues.put("savePath", downloadEntity.savePath);
            contentValues.put("cacheSavePath", downloadEntity.cacheSavePath);
            contentValues.put("createTime", Long.valueOf(downloadEntity.startTime));
            contentValues.put("updateTime", Long.valueOf(downloadEntity.lastUpdate));
            contentValues.put("downSize", Long.valueOf(downloadEntity.downSize));
            contentValues.put("allSize", Long.valueOf(downloadEntity.allSize));
        }
        return contentValues;
    }

    /**
     * Only these two columns are written; updateTime and every other column are left as they are.
     */
    public static ContentValues toSavePathValues(String str, String str2) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("savePath", str);
        contentValues.put("mediaId", str2);
        return contentValues;
    }

    /**
     * Returns the newest row whose _id equals the given string, or null when nothing matches or no
     * cursor comes back; the cursor is closed either way.
     */
    protected static DownloadEntity findById(Context context, String str) {
        DownloadEntity downloadEntity = null;
        ContentResolver contentResolver = context.getContentResolver();
        StringBuilder sb = idSelection(str);
        String sb2 = (sb == null || TextUtils.isEmpty(sb)) ? null : sb.toString();
        Cursor query = contentResolver.query(CONTENT_URI, null, sb2, null, sortOrder("DESC"));
        if (query != null && query.getCount() > 0) {
            query.moveToFirst();
            downloadEntity = fromCursor(query);
        }
        if (query != null) {
            query.close();
        }
        return downloadEntity;
    }

    /**
     * Reads the row at the cursor's current position, so callers move the cursor first. parseJson
     * runs last, after extraJson holds the stored jsonData.
     */
    private static DownloadEntity fromCursor(Cursor cursor) {
        DownloadEntity downloadEntity = new DownloadEntity();
        int columnIndex = cursor.getColumnIndex("_id");
        int columnIndex2 = cursor.getColumnIndex("musicId");
        int columnIndex3 = cursor.getColumnIndex("mediaId");
        int columnIndex4 = cursor.getColumnIndex("jsonData");
        int columnIndex5 = cursor.getColumnIndex("name");
        int columnIndex6 = cursor.getColumnIndex("downState");
        int columnIndex7 = cursor.getColumnIndex("url");
        int columnIndex8 = cursor.getColumnIndex("downType");
        int columnIndex9 = cursor.getColumnIndex("savePath");
        int columnIndex10 = cursor.getColumnIndex("cacheSavePath");
        int columnIndex11 = cursor.getColumnIndex("createTime");
        int columnIndex12 = cursor.getColumnIndex("updateTime");
        int columnIndex13 = cursor.getColumnIndex("downSize");
        int columnIndex14 = cursor.getColumnIndex("allSize");
        downloadEntity.id = cursor.getString(columnIndex);
        downloadEntity.musicId = cursor.getString(columnIndex2);
        downloadEntity.extraJson = cursor.getString(columnIndex4);
        downloadEntity.mediaId = cursor.getString(columnIndex3);
        downloadEntity.name = cursor.getString(columnIndex5);
        downloadEntity.state = cursor.getInt(columnIndex6);
        downloadEntity.url = cursor.getString(columnIndex7);
        downloadEntity.type = cursor.getInt(columnIndex8);
        downloadEntity.savePath = cursor.getString(columnIndex9);
        downloadEntity.cacheSavePath = cursor.getString(columnIndex10);
        downloadEntity.startTime = cursor.getLong(columnIndex11);
        downloadEntity.lastUpdate = cursor.getLong(columnIndex12);
        downloadEntity.downSize = cursor.getLong(columnIndex13);
        downloadEntity.allSize = cursor.getLong(columnIndex14);
        // This Uri lets update, updateProgress and updateStateAndNotify reach the row later
        // without an _id selection.
        downloadEntity.uri = ContentUris.withAppendedId(CONTENT_URI, cursor.getInt(columnIndex));
        downloadEntity.parseJson();
        return downloadEntity;
    }

    protected static StringBuilder idSelection(String str) {
        // For example, "12" becomes _id = '12'. sqlEscapeString doubles any quote inside the
        // value, and null becomes the literal 'null' through String.valueOf.
        return new StringBuilder().append("_id").append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(str)));
    }

    /**
     * An empty builder becomes a null selection, so every row is returned.
     */
    protected static Vector queryAll(Context context) {
        return query(context, new StringBuilder());
    }

    /**
     * Returns null, not an empty Vector, when there is no cursor or no rows, so callers must check
     * for null. No sort order is passed, so rows come in the provider's default order.
     */
    private static Vector query(Context context, StringBuilder sb) {
        ContentResolver contentResolver = context.getContentResolver();
        String sb2 = (sb == null || TextUtils.isEmpty(sb)) ? null : sb.toString();
        Cursor query = contentResolver.query(CONTENT_URI, null, sb2, null, null);
        Vector vector = null;
        if (query != null && query.getCount() > 0) {
            int columnIndex = query.getColumnIndex("_id");
            int columnIndex2 = query.getColumnIndex("musicId");
            int columnIndex3 = query.getColumnIndex("mediaId");
            int columnIndex4 = query.getColumnIndex("jsonData");
            int columnIndex5 = query.getColumnIndex("name");
            int columnIndex6 = query.getColumnIndex("downState");
            int columnIndex7 = query.getColumnIndex("url");
            int columnIndex8 = query.getColumnIndex("downType");
            int columnIndex9 = query.getColumnIndex("savePath");
            int columnIndex10 = query.getColumnIndex("cacheSavePath");
            int columnIndex11 = query.getColumnIndex("createTime");
            int columnIndex12 = query.getColumnIndex("updateTime");
            int columnIndex13 = query.getColumnIndex("downSize");
            int columnIndex14 = query.getColumnIndex("allSize");
            vector = new Vector();
            query.moveToFirst();
            // Uses the same column-to-field mapping as fromCursor, but looks up the column indexes
            // once for the whole result; a change to one mapping must be made in the other too.
            while (true) {
                if (!query.isAfterLast()) {
                    DownloadEntity downloadEntity = new DownloadEntity();
                    downloadEntity.id = query.getString(columnIndex);
                    downloadEntity.musicId = query.getString(columnIndex2);
                    downloadEntity.mediaId = query.getString(columnIndex3);
                    downloadEntity.extraJson = query.getString(columnIndex4);
                    downloadEntity.name = query.getString(columnIndex5);
                    downloadEntity.state = query.getInt(columnIndex6);
                    downloadEntity.url = query.getString(columnIndex7);
                    downloadEntity.type = query.getInt(columnIndex8);
                    downloadEntity.savePath = query.getString(columnIndex9);
                    downloadEntity.cacheSavePath = query.getString(columnIndex10);
                    downloadEntity.startTime = query.getLong(columnIndex11);
                    downloadEntity.lastUpdate = query.getLong(columnIndex12);
                    downloadEntity.downSize = query.getLong(columnIndex13);
                    downloadEntity.allSize = query.getLong(columnIndex14);
                    downloadEntity.uri = ContentUris.withAppendedId(CONTENT_URI, query.getInt(columnIndex));
                    downloadEntity.parseJson();
                    vector.add(downloadEntity);
                    query.moveToNext();
                } else {
                    break;
                }
            }
        }
        if (query != null) {
            query.close();
        }
        return vector;
    }

    /**
     * Creates the table under the given name unless it already exists. Returns true when execSQL
     * succeeds, and false after logging the statement on SQLException.
     */
    public static boolean createTable(SQLiteDatabase sQLiteDatabase, String str) {
        boolean z = false;
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS");
        sb.append(" ");
        sb.append(str);
        sb.append(" (");
        // An INTEGER PRIMARY KEY aliases SQLite's rowid, so a row inserted without _id is given
        // one.
        sb.append("_id");
        sb.append(" ");
        sb.append("INTEGER");
        sb.append(" ");
        sb.append("PRIMARY KEY");
        sb.append(", ");
        // Every column after _id is NOT NULL, so an insert that leaves any of them null is
        // rejected; this is why insert fills cacheSavePath first.
        sb.append("musicId");
        sb.append(" ");
        sb.append("TEXT");
        sb.append(" ");
        sb.append("NOT NULL");
        sb.append(", ");
        sb.append("mediaId");
        sb.append(" ");
        sb.append("TEXT");
        sb.append(" ");
        sb.append("NOT NULL");
        sb.append(", ");
        sb.append("jsonData");
        sb.append(" ");
        sb.append("TEXT");
        sb.append(" ");
        sb.append("NOT NULL");
        sb.append(", ");
        sb.append("name");
        sb.append(" ");
        sb.append("TEXT");
        sb.append(" ");
        sb.append("NOT NULL");
        sb.append(", ");
        sb.append("downState");
        sb.append(" ");
        sb.append("INTEGER");
        sb.append(" ");
        sb.append("NOT NULL");
        sb.append(", ");
        sb.append("url");
        sb.append(" ");
        sb.append("TEXT");
        sb.append(" ");
        sb.append("NOT NULL");
        sb.append(", ");
        sb.append("downType");
        sb.append(" ");
        sb.append("INTEGER");
        sb.append(" ");
        sb.append("NOT NULL");
        sb.append(", ");
        sb.append("savePath");
        sb.append(" ");
        sb.append("TEXT");
        sb.append(" ");
        sb.append("NOT NULL");
        sb.append(", ");
        sb.append("cacheSavePath");
        sb.append(" ");
        sb.append("TEXT");
        sb.append(" ");
        sb.append("NOT NULL");
        sb.append(", ");
        // SQLite gives the LONG type name NUMERIC affinity, and whole millisecond and byte values
        // are still stored as integers.
        sb.append("updateTime");
        sb.append(" ");
        sb.append("LONG");
        sb.append(" ");
        sb.append("NOT NULL");
        sb.append(", ");
        sb.append("createTime");
        sb.append(" ");
        sb.append("LONG");
        sb.append(" ");
        sb.append("NOT NULL");
        sb.append(", ");
        sb.append("downSize");
        sb.append(" ");
        sb.append("LONG");
        sb.append(" ");
        sb.append("NOT NULL");
        sb.append(", ");
        sb.append("allSize");
        sb.append(" ");
        sb.append("LONG");
        sb.append(" ");
        sb.append("NOT NULL");
        sb.append(" );");
        // Failure shows only in the return value and the log; the exception is not rethrown.
        try {
            sQLiteDatabase.execSQL(sb.toString());
            z = true;
        } catch (SQLException e) {
            Logger.log("DownloadEntityTable", "create table failed! sql --> " + sb.toString());
        }
        return z;
    }

    /**
     * Same lookup as findById but on musicId; when one music id has several rows, the one with the
     * latest createTime is returned.
     */
    protected static DownloadEntity findByMusicId(Context context, String str) {
        ContentResolver contentResolver = context.getContentResolver();
        StringBuilder sb = new StringBuilder();
        sb.append("musicId");
        sb.append(" = ");
        sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(str)));
        String sb2 = !TextUtils.isEmpty(sb) ? sb.toString() : null;
        DownloadEntity downloadEntity = null;
        Cursor query = contentResolver.query(CONTENT_URI, null, sb2, null, sortOrder("DESC"));
        if (query != null && query.getCount() > 0) {
            query.moveToFirst();
            downloadEntity = fromCursor(query);
        }
        if (query != null) {
            query.close();
        }
        return downloadEntity;
    }

    /**
     * The argument is the sort direction: "DESC" gives createTime DESC. It is appended without
     * escaping.
     */
    private static String sortOrder(String str) {
        return "createTime " + str;
    }
}
