/*
 * Reads and writes the rows that link a media_id to a playlist_id with a play_order. It works
 * through the content resolver at a URI under JDMusicProvider.contentUri. Where clauses are built
 * by concatenating integer ids. The createTable method builds the matching SQLite schema.
 */
package com.weltetia.app.music.mymusic.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.weltetia.app.music.data.db.JDMusicProvider;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.util.Logger;

import java.util.Vector;

public final class PlaylistMapTable implements PlaylistMapColumns {

    /**
     * The content:// style URL for this table
     */
    public static final Uri contentUri = Uri.withAppendedPath(JDMusicProvider.contentUri,
            "playlistmapTable");

    /**
     * Returns the _id of the first row matching the song and playlist, or 0 when there is none.
     * The cursor is closed in the finally block even if the query throws.
     */
    public static int findMapId(Context context, int songId, int playlistId) {

        Cursor cursor = null;
        int mapId = 0;
        try {
            String selection = "media_id=" + songId + " and playlist_id=" + playlistId;
            cursor = context.getContentResolver().query(contentUri, null, selection, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    mapId = cursor.getInt(cursor.getColumnIndex("_id"));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mapId;
    }

    /**
     * Returns a single aggregate row. The caller owns the cursor and must close it.
     */
    public static Cursor queryMaxPlayOrder(Context context, int playlist) {
        String where = "playlist_id=" + playlist;
        return context.getContentResolver().query(contentUri,
                new String[] {
                    "max(play_order)"
                }, where, null, null);
    }

    public static Uri insertMapping(Context context, int mediaId, int playlistId, int playOrder) {
        ContentResolver contentresolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("media_id", mediaId);
        values.put("playlist_id", playlistId);
        // A play_order of zero or less is left out, so the column stays NULL because the schema
        // sets no default.
        if (playOrder > 0) {
            values.put("play_order", playOrder);
        }
        Uri mappingUri = contentresolver.insert(contentUri, values);
        return mappingUri;
    }

    public static int deleteByPlaylist(Context context, int playlistId) {

        String where = "playlist_id=" + playlistId;
        int rows = context.getContentResolver().delete(contentUri, where, null);
        // Observers are notified only when rows were actually deleted. The deleteById method does
        // not notify, so its callers, such as deleteSongs, notify themselves.
        if (rows > 0) {
            context.getContentResolver().notifyChange(PlaylistEntityTable.playlistsUri, null);
        }
        return rows;

    }

    public static int deleteById(Context context, int mapId) {
        String where = "_id=" + mapId;
        int rows = context.getContentResolver().delete(contentUri, where, null);

        return rows;
    }

    public static Vector<MusicTrack> queryMediaList(Context context, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        // The query goes to MediaEntityTable.queryItems against playlistMapUri, using the given
        // selection and sort order.
        return MediaEntityTable.queryItems(context, MediaEntityTable.playlistMapUri, null, selection, null, sortOrder);
    }

    /**
     * Creates the table in the given database
     */
    public static boolean createTable(SQLiteDatabase db, String table) {
        // Builds CREATE TABLE IF NOT EXISTS <table> (_id INTEGER PRIMARY KEY AUTOINCREMENT,
        // media_id INTEGER NOT NULL , playlist_id INTEGER NOT NULL , play_order INTEGER  );.
        final StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS");
        builder.append(" ");
        builder.append(table);
        builder.append(" (");
        builder.append("_id");
        builder.append(" ");
        builder.append("INTEGER");
        builder.append(" ");
        builder.append("PRIMARY KEY AUTOINCREMENT");
        builder.append(", ");
        builder.append("media_id");
        builder.append(" ");
        builder.append("INTEGER");
        builder.append(" ");
        builder.append("NOT NULL");
        builder.append(" ");
        builder.append(", ");
        builder.append("playlist_id");
        builder.append(" ");
        builder.append("INTEGER");
        builder.append(" ");
        builder.append("NOT NULL");
        builder.append(" ");
        builder.append(", ");
        builder.append("play_order");
        builder.append(" ");
        builder.append("INTEGER");
        builder.append(" ");
        builder.append(" );");

        // An SQLException is logged and reported as false rather than thrown. Because of IF NOT
        // EXISTS, running it again on an existing table still returns true.
        boolean success = false;
        try {
            db.execSQL(builder.toString());
            success = true;
        } catch (SQLException e) {
            Logger.error("PlaylistMapEntityTable",
                    "create table failed! sql --> " + builder.toString());
        }
        return success;
    }
}
