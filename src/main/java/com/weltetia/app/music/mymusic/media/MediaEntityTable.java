/*
 * Maps MusicTrack objects to and from rows of the media table behind the app's content provider,
 * and builds that table's SQLite schema. Writes go through toContentValues. Reads go through
 * getColumnIndexes and then readItem, which pair positions in an int array with cursor columns, so
 * the two must change together. The query helpers wrap ContentResolver calls on mediaUri, close
 * their cursors and return Vectors or single tracks; queryItems also deletes rows whose local file
 * is gone. resetPlayTime and queryAlbums reach further through PlaylistManager and MusicDatabase.
 */
package com.weltetia.app.music.mymusic.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.weltetia.app.music.data.db.JDMusicProvider;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.util.FileUtils;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.TextUtil;
import com.weltetia.app.music.mymusic.bean.MusicKey;
import com.weltetia.app.music.mymusic.bean.NameEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class MediaEntityTable implements MusicColumns {
	
	/**
	 * Content URI of the media table; query falls back to it when given a null uri.
	 */
	public static final Uri mediaUri = Uri.withAppendedPath(JDMusicProvider.contentUri, "mediaTable");		
	/**
	 * Provider path that nests the playlist map table under the media table; JDMusicProvider
	 * decides what it resolves to.
	 */
	public static final Uri playlistMapUri = Uri.withAppendedPath(JDMusicProvider.contentUri, "mediaTable/playlistmapTable");		
	
	/**
	 * Returns the row count the provider reports as changed.
	 */
	public static int updateRows(Context context, ContentValues values, String where, String[] whereArgs) {
		return context.getContentResolver().update(mediaUri, values, where, whereArgs);
	}
	
	/**
	 * Drops date_added so an update keeps the row's original insert time, while every other mapped
	 * column is overwritten, null string fields included.
	 */
	public static int updateItem(Context context, String where, String[] whereArgs, MusicTrack entity) {
		ContentValues values = toContentValues(entity);
		values.remove("date_added");
		return updateRows(context, values, where, whereArgs);
	}
	
	/**
	 * data must hold at least one track: the trim that drops the trailing comma would otherwise
	 * cut the opening parenthesis. Rows with ids 3 and 7 give "_id in (3,7)". play_time is
	 * zeroed first, then the same tracks are removed through PlaylistManager.
	 */
	public static int resetPlayTime(Context context, Vector data) {
		MusicTrack entity = null;
		String _where = "_id in (";
		// Each id is appended unquoted, so ids must be numeric strings for the IN list to be valid
		// SQL.
		for (Iterator iterator = data.iterator(); iterator.hasNext();) {
			entity = (MusicTrack) iterator.next();
			_where += entity.id + ",";
		}
		_where = _where.substring(0, _where.length() -1) + ")";
		Logger.debug("MediaEntityTable", "updateEntitys where = " + _where);
		ContentValues cv = new ContentValues();
		cv.put("play_time", 0);
		MusicDatabase.getInstance();
		updateRows(context, cv, _where, null);
		
		// The returned value is this deletion count, not the number of rows whose play_time was
		// reset.
		int count = PlaylistManager.getInstance().deleteSongs(context, data);
		Logger.debug("MediaEntityTable", "updateEntitys count = " + count);
		// Observers of the playlists URI are notified only when something was actually removed.
		if (count > 0) {
			context.getContentResolver().notifyChange(PlaylistEntityTable.playlistsUri, null);
		}
		return count;
	}
	
	/**
	 * Each tag column holds the field of the same meaning (track holds trackNumber, which
	 * getTracksByAlbum sorts by). readItem reads them back from the same columns, so both mappings
	 * must change together. A null entity gives empty values.
	 */
	private static ContentValues toContentValues(MusicTrack entity) {
		ContentValues values = new ContentValues();
    	if (entity != null) {
	        values.put("musicid", TextUtils.isEmpty(entity.musicId)? "" : entity.musicId);
	        values.put("lrcId", TextUtils.isEmpty(entity.lyricUrl)? "" : entity.lyricUrl);
	        values.put("_data", entity.path);
	        values.put("_folder", entity.remark);
	        values.put("mime_type", entity.mediaType);
	        values.put("_display_name", entity.displayName);
	        values.put("_size", entity.size);
	        values.put("date_added", entity.dateAdded);
	        values.put("date_modified", entity.dateModified);
	        
	        values.put("title", entity.title);
	        values.put("duration", entity.duration);
	        
	        values.put("title_key", entity.titleKey);
	        values.put("artist_key", entity.artistKey);
	        
	        values.put("artist", entity.artist);
	        values.put("album", entity.album);
	        values.put("_jing", entity.jing);
	        values.put("year", entity.year);
	        values.put("track", entity.trackNumber);
	        values.put("description", entity.description);
	        values.put("genre", entity.genre);
	        values.put("bitrate", entity.bitrate);
	        values.put("samplerate", entity.sampleRate);
	        values.put("channels", entity.channels);
	        values.put("comment", entity.comment);
	        // Stored as 1 or 0; readItem turns only 1 back into true.
	        values.put("bookmark", entity.favorite?1:0);
	        values.put("type", entity.trackType);
	        // Order info is serialized into jsondata, and readItem restores it with
	        // parseOrderInfo.
	        values.put("jsondata", entity.buildOrderInfo());
    	}
		return values;
	}
	
	
	/**
	 * Yields one row per folder among type 0 tracks, with its track count, sorted by folder name
	 * using localized collation.
	 */
	public static Cursor queryFolders(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append("type = 0");
		// closes the selection's parenthesis so a GROUP BY can follow it
		sb.append(") group by ( _folder");
		// count(_folder) gives the tracks per folder; _id comes from one row of each group.
		String[] projection = new String[]{
			"_id",
			"_folder",
			"count(_folder)"
		};
		String sortOrder = "_folder  COLLATE LOCALIZED asc";
		return query(context, null, projection, sb.toString(), null, sortOrder);
	}
	
	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public static Cursor query(Context context, Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
		if (uri == null) {
			uri = mediaUri;
		}
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(uri, projection, where, whereArgs, sortOrder);
		return cursor;
	}
	
	/**
	 * Inserts every mapped column, date_added included; a null track skips the provider and
	 * returns null. A path already in the table conflicts with the UNIQUE constraint on _data.
	 */
	public static Uri insertItem(Context context, MusicTrack track) {
		Uri uri = null;
		if (track != null) {
			ContentResolver cr = context.getContentResolver();
			ContentValues values = toContentValues(track);
			uri = cr.insert(mediaUri, values);
		}
		return uri;
	}
	
	/**
	 * Only dateModified and id are filled. _data is unique, so at most one row matches. Returns
	 * null when there is no match.
	 */
	public static MusicTrack findByPath(Context context, String path) {
		MusicTrack entity = null;
		ContentResolver cr = context.getContentResolver();
		final String[] ccols = new String[] {"date_modified", "_id"};
		final String where = "_data=?";
		final String[] paths = new String[] {path};
		Cursor cursor = cr.query(mediaUri, ccols, where, paths, null);
		// Checking getCount before moving leaves entity null on an empty result.
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToNext()) {
				entity = new MusicTrack();
				entity.dateModified = cursor.getLong(cursor.getColumnIndex("date_modified"));
				entity.id = cursor.getString(cursor.getColumnIndex("_id"));
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return entity;
	}
	
	/**
	 * Queries all columns but reads only the first matching row; later matches are ignored, and
	 * null is returned when nothing matches.
	 */
	public static MusicTrack queryItem(Context context, String selection, String[] selectionArgs) {
		MusicTrack item = null;
		Cursor cursor = query(context, null, null, selection, selectionArgs, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// Indexes are resolved against this cursor, so readItem works whatever columns the
				// provider returns.
				int[] columnIndexes = getColumnIndexes(cursor);
				item = readItem(cursor, columnIndexes);
				break;
			}
		}
		
		if (cursor != null) {
			cursor.close();
		}
		return item;
	}
	
	/**
	 * Fills a track from the cursor's current row using positions from getColumnIndexes, so the
	 * array must come from that method on the same cursor. Only index 1, map_id, is guarded: it is
	 * read only when present, and a failure there is logged rather than thrown. The other columns
	 * are read without that check.
	 */
	public static MusicTrack readItem(Cursor cursor, int[] columnIndexes) {
		MusicTrack entity = new MusicTrack();
		entity.id = cursor.getString(columnIndexes[0]);
		try {
			if (columnIndexes[1] >= 0) {
				entity.sequence = cursor.getInt(columnIndexes[1]);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		entity.displayName = cursor.getString(columnIndexes[2]);
		entity.path = cursor.getString(columnIndexes[3]);
		entity.remark = cursor.getString(columnIndexes[4]);
		entity.dateModified = cursor.getLong(columnIndexes[5]);
		entity.artist = cursor.getString(columnIndexes[6]);
		entity.album = cursor.getString(columnIndexes[7]);
		entity.jing = cursor.getInt(columnIndexes[8]);
		
		entity.size = cursor.getInt(columnIndexes[9]);
		entity.mediaType = cursor.getString(columnIndexes[10]);
        entity.title = cursor.getString(columnIndexes[11]);
        entity.titleKey = cursor.getString(columnIndexes[12]);
        entity.artistKey = cursor.getString(columnIndexes[13]);
        
        entity.duration = cursor.getInt(columnIndexes[14]);
        entity.musicId = cursor.getString(columnIndexes[15]);
        entity.lyricUrl = cursor.getString(columnIndexes[16]);
        entity.year = cursor.getInt(columnIndexes[17]);
        entity.trackNumber = cursor.getInt(columnIndexes[18]);
        entity.description = cursor.getString(columnIndexes[19]);
        entity.genre = cursor.getString(columnIndexes[20]);
        
        entity.bitrate = cursor.getInt(columnIndexes[21]);
        entity.sampleRate = cursor.getInt(columnIndexes[22]);
        entity.channels = cursor.getInt(columnIndexes[23]);
        entity.comment = cursor.getString(columnIndexes[24]);
        
        // Only the value 1 counts as a bookmark.
        entity.favorite = cursor.getInt(columnIndexes[25])==1? true : false;
        entity.trackType = cursor.getInt(columnIndexes[26]);
        entity.parseOrderInfo(cursor.getString(columnIndexes[27]));
		return entity;
	}
	
	
    /**
     * Full-column read of mediaUri with the same missing-file pruning and title_key sorting as
     * queryItems.
     */
    public static Vector queryMediaItems(Context context, String selection, String[] selectionArgs, String sortOrder) {
    	return queryItems(context, null, null, selection, selectionArgs, sortOrder);
	}
    
    /**
     * Reads columns by position 0 to 4, so the projection must list title, artist, path, key and
     * album in that order; no selection arguments are passed. Each entry gets an index letter from
     * its artist, and the list is sorted by NameEntry's natural order. Returns null, not an empty
     * Vector, when nothing matches.
     */
    public static Vector queryMediaInfos(Context context, String[] projection,
            String selection, String sortOrder) {
    	NameEntry name = null;
    	Vector data = null;
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(mediaUri, projection, selection, null, sortOrder);
		if (cursor != null && cursor.getCount() > 0) {
			data = new Vector();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				name = new NameEntry();
				name.title = cursor.getString(0);
				name.artist = cursor.getString(1);
				name.path = cursor.getString(2);
				name.key = cursor.getString(3);
				name.album = cursor.getString(4);
				name.sortKey = TextUtil.getIndexLetter(name.artist);
				data.add(name);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		if (data != null) {
			Collections.sort(data);
        }
    	return data;
    } 
    
    /**
     * The trailing numbers give each column's position in the table, which is not the index order
     * used by getColumnIndexes. IF NOT EXISTS makes a repeat call on an existing table do nothing.
     * On an SQLException the SQL is logged and false is returned.
     */
    public static boolean createTable(SQLiteDatabase db, String tableName) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS");
        sb.append(" " + tableName);
        sb.append(" (");
        sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT");//0
        // UNIQUE allows at most one row per file path, which findByPath relies on.
        sb.append(", _data TEXT UNIQUE NOT NULL");//1
        sb.append(", _folder TEXT NOT NULL");//2
        sb.append(", mime_type TEXT");//3
        sb.append(", _display_name TEXT");//4
        sb.append(", _size INTEGER");//5
        sb.append(", date_added LONG");//6
        sb.append(", date_modified LONG");//7
        
        sb.append(", title TEXT");//8
        sb.append(", duration INTEGER");//9
        
        
        sb.append(", title_key TEXT ");//10
        sb.append(", artist TEXT");//11
        sb.append(", artist_key TEXT ");//12
        sb.append(", album TEXT");//13
        sb.append(", _jing INTEGER NOT NULL DEFAULT 0");//14
        // Not written by toContentValues; resetPlayTime sets it to 0, and queryPlaylists selects
        // rows where it is at least 5.
        sb.append(", play_time INTEGER NOT NULL DEFAULT 0");//15
        sb.append(", musicid TEXT ");//16
        sb.append(", lrcId TEXT ");//17
        
        sb.append(", year INTEGER");//18
        sb.append(", track INTEGER");//19
        sb.append(", description TEXT");//20
        sb.append(", genre TEXT");//21
        
        sb.append(", bitrate INTEGER");//22
        sb.append(", samplerate INTEGER");//23
        sb.append(", channels INTEGER");//24
        sb.append(", comment TEXT");//25
        
        sb.append(", bookmark INTEGER");//26
        sb.append(", type INTEGER");//27
        sb.append(", jsondata TEXT");//28
        sb.append(" );");
        boolean ret = false;
        try {
        	db.execSQL(sb.toString());
        	ret = true;
		} catch (SQLException exception) {
			Logger.debug("MediaEntityTable", "create table failed! sql --> " + sb.toString());
		}
        return ret;
    }
	
	/**
	 * Returns positions for the 28 columns readItem reads, in readItem's order; a column missing
	 * from the cursor gets -1. A new field must be added here and in readItem at the same index.
	 */
	public static int[] getColumnIndexes(Cursor cursor) {
		int[] columnIndexes = new int[] {
			cursor.getColumnIndex("_id"),//0
			cursor.getColumnIndex("map_id"),//1
			cursor.getColumnIndex("_display_name"), //2
			cursor.getColumnIndex("_data"),//3
			cursor.getColumnIndex("_folder"),//4
			cursor.getColumnIndex("date_modified"),//5
			cursor.getColumnIndex("artist"),//6
			cursor.getColumnIndex("album"),//7
			cursor.getColumnIndex("_jing"),//8
			cursor.getColumnIndex("_size"),//9
			cursor.getColumnIndex("mime_type"),//10
			cursor.getColumnIndex("title"),//11
			cursor.getColumnIndex("title_key"),//12
			cursor.getColumnIndex("artist_key"),//13
			cursor.getColumnIndex("duration"),//14
			
			cursor.getColumnIndex("musicid"),//15
			cursor.getColumnIndex("lrcId"),//16
			
			cursor.getColumnIndex("year"),//17
			cursor.getColumnIndex("track"),//18
			cursor.getColumnIndex("description"),//19
			cursor.getColumnIndex("genre"),//20
			
			cursor.getColumnIndex("bitrate"),//21
			cursor.getColumnIndex("samplerate"),//22
			cursor.getColumnIndex("channels"),//23
			cursor.getColumnIndex("comment"),//24
			
			cursor.getColumnIndex("bookmark"),//25
			cursor.getColumnIndex("type"),//26
			cursor.getColumnIndex("jsondata")//27
		};
		return columnIndexes;
	}
	
	/**
	 * Returns the provider's count of removed rows.
	 */
	public static int deleteItems(Context context, String selection, String[] selectionArgs) {
		ContentResolver resolver = context.getContentResolver();
		return resolver.delete(mediaUri, selection, selectionArgs);
	}
	
	/**
	 * Reads the matching rows; local media whose file no longer exists on a
	 * mounted card are left out and deleted from the table.
	 */
    public static Vector queryItems(Context context, Uri uri, String[] projection, 
    		String selection, String[] selectionArgs, String sortOrder) {
    	// Sorting in Java happens only when the SQL order mentions title_key: each kept track then
    	// gets an index letter from its title key, and the Vector is re-sorted by MusicTrack's
    	// natural order.
    	boolean sort = false;
    	if (sortOrder != null && sortOrder.contains("title_key")){
    		sort = true;
    	}
    	Vector data = null;
    	MusicTrack item = null;
    	List deleteids = null;
    	Cursor cursor = query(context, uri, projection, selection, selectionArgs, sortOrder);
		if (cursor != null && cursor.getCount() > 0) {
			int[] columnIndexes = null;
			if (cursor.moveToFirst()) {
				// Indexes are resolved once for the whole cursor.
				columnIndexes = getColumnIndexes(cursor);
			}
			data = new Vector();
	    	deleteids = new ArrayList();
	    	boolean pathExists;
	    	// With no card mounted, no file is checked and every row is kept, so rows are not
	    	// deleted while storage is absent.
	    	boolean mounted = FileUtils.isSdCardMounted();
	    	cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				item = readItem(cursor, columnIndexes);
				// Only trackType 0 rows are checked against the file system; other types are kept
				// whatever their path.
				if (mounted && item.trackType == 0) {
					pathExists = new File(item.path).exists();
					if (!pathExists) {
						deleteids.add(item.id);
						cursor.moveToNext();
						continue;
					}
				}
				data.add(item);
				if (sort) 
					item.sortKey = TextUtil.getIndexLetter(item.titleKey);
				cursor.moveToNext();
			}
			Logger.debug("MediaEntityTable", "list.size( = " + data.size());
			if (deleteids.size() > 0) {
				StringBuilder builder = new StringBuilder();
				builder.append("(");
				for (Iterator localIterator = deleteids.iterator(); localIterator.hasNext();) {
					String id = (String) localIterator.next();
					builder.append(id).append(",");
				}
				// Removes the trailing comma: ids 4 and 9 give "(4,9)".
				builder.replace(builder.length() - 1, builder.length(), "");
				builder.append(")");
				// Missing-file rows are removed through MusicDatabase, not through deleteItems.
				MusicDatabase.getInstance().delete(context, "_id in " + builder.toString(), null, false);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		// data is null when nothing matched, so callers must handle null.
		if (data != null && sort) {
			Collections.sort(data);
        }
    	return data;
    } 
    
    /**
     * Reads id, title, path and album by position 0 to 3. For each row it runs a second query for
     * the highest _jing among rows whose album equals that row's title, and stores it in position.
     * The first column is split as text: its first four characters become songId and the rest
     * playlistId, so it must be at least four characters long and all digits, or the parse throws.
     */
    public static Vector queryAlbums(Context context, String[] projection,
            String selection, String sortOrder) {
    	Cursor cursor1;
    	MusicKey musickey = null;
    	Vector localvector = null;
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(mediaUri, projection, selection, null, sortOrder);
		if (cursor != null && cursor.getCount() > 0) {
			localvector = new Vector();
			
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				musickey = new MusicKey();
				String tpId = cursor.getString(0);
				musickey.songId = Integer.parseInt(tpId.substring(0, 4));
				musickey.playlistId = Integer.parseInt(tpId.substring(4, tpId.length()));
				musickey.title = cursor.getString(1);
				musickey.path = cursor.getString(2);
				musickey.album = cursor.getString(3);
				cursor1 = query(context, null, new String[] { "_jing" }, "album=?",
							new String[] { musickey.title }, "_jing desc  limit 0,1");
				// position keeps its default when no row matches.
				if (cursor1.getCount() > 0) {
					cursor1.moveToNext();
					musickey.position = cursor1.getInt(0);
				}
				if (cursor1 != null) {
					cursor1.close();
				}
				localvector.add(musickey);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
    	return localvector;
    }
}
