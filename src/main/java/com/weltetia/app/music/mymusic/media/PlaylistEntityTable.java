/*
 * Manages the playlists table through the content provider: it creates, renames, deletes and lists
 * rows, and builds the schema with two preset rows. queryPlaylistRows turns each cursor row into a
 * ContentValues with id, name and an optional num. It reads list_id instead of _id when the
 * projection aliases it, which is how PlaylistQuery reads the playlist map query.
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
import com.weltetia.app.music.lib.util.Logger;

import java.util.Vector;

public final class PlaylistEntityTable implements TableColumns {
	
	/**
	 * Observers are notified on this URI after deletions here and after resetPlayTime removes
	 * songs.
	 */
	public static final Uri playlistsUri = Uri.withAppendedPath(JDMusicProvider.contentUri, "playlistTable");
	public static final Uri playlistMapUri = Uri.withAppendedPath(JDMusicProvider.contentUri, "playlistTable/playlistmapTable");
	
	/**
	 * The id is concatenated into the selection; observers hear of the change only when at least
	 * one row was removed.
	 */
	public static int deletePlaylist(Context context, int _id) {
		ContentResolver resolver = context.getContentResolver();
		int count = resolver.delete(playlistsUri, TableColumns._ID +"="+ _id, null);
		if (count > 0) {
			if (count > 0) {
				resolver.notifyChange(playlistsUri, null);
			}
		}
		return count;
	}

	/**
	 * Returns the updated row count; unlike deletePlaylist, it sends no change notification.
	 */
	public static int renamePlaylist(Context context, int _id, String name) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("name", name);
		return resolver.update(playlistsUri, values, TableColumns._ID +"="+ _id, null);
	}
	
	/**
	 * date_added is stored in seconds, like the preset rows, and queryPlaylists sorts on it.
	 */
	public static Uri insertPlaylist(Context context, String name) {
		Uri uri = null;
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("date_added", System.currentTimeMillis() / 1000);
		uri = resolver.insert(playlistsUri, values);
		return uri;
	}
	
	/**
	 * Returns null when nothing matches. A name column is required; list_id and num are optional.
	 */
	public static Vector queryPlaylistRows(Context context, Uri uri, 
			String[] projection, String where, String[] whereArgs, String sortOrder) {
		ContentValues values = null;
    	Vector data = null;
    	Cursor cursor = context.getContentResolver().query(uri, projection, where, whereArgs, sortOrder);
		if (cursor != null && cursor.getCount() > 0) {
			data = new Vector();
			int listId, id, frequency;
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				values = new ContentValues();
				if (cursor.getColumnIndex("list_id") != -1) {
					listId = cursor.getInt(cursor.getColumnIndex("list_id"));
					values.put("id", listId);
				} else {
					id = cursor.getInt(cursor.getColumnIndex(TableColumns._ID));
					values.put("id", id);
				}
				String name = cursor.getString(cursor.getColumnIndex("name"));
				values.put("name", name);
				if (cursor.getColumnIndex("num") != -1) {
					frequency = cursor.getInt(cursor.getColumnIndex("num"));
					values.put("num", frequency);
				}
				data.add(values);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
    		cursor.close();
    	}
		return data;
	}

	/**
	 * Table creation and the preset inserts share one transaction, so an SQLException commits none
	 * of them and returns false. The presets are inserted on every call, even when the table
	 * already existed.
	 */
	public static boolean createTable(SQLiteDatabase db, String tableName) {
		boolean ret = true;
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS");
        sb.append(" " + tableName);
        sb.append(" (");
        sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT");
        sb.append(", name TEXT");//1
        sb.append(", date_added LONG");//2
        sb.append(" );");
		try {
			db.beginTransaction();
			db.execSQL(sb.toString());
			// Preset playlist names, inserted in this order; PlaylistQuery overwrites the count of
			// the first returned row with the number of bookmarked tracks.
			String[] CREATE_DATA = new String[]{"我的最爱", "最近播放"};
			String sql = "INSERT INTO " + tableName + " (name, date_added)" + " VALUES ";
			long _curtime = System.currentTimeMillis() / 1000;
			for (String string : CREATE_DATA) {
				// Name and time are inlined as SQL literals.
				db.execSQL( sql + "('" + string + "', '" + _curtime + "')");
			}
			db.setTransactionSuccessful();
		} catch (SQLException exception) {
			Logger.debug("PlaylistEntityTable", "create table failed! sql --> " + sb.toString());
			ret = false;
		} finally {
			db.endTransaction();
		}
        return ret;
    }
}
