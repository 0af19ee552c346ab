/*
 * Content provider that routes URIs to the tables DatabaseHelper creates: the download, media,
 * playlist, playlist-map and commodity tables, plus two join views. The static UriMatcher turns a
 * URI into an integer code, and query, insert, update and delete each switch on that code; id
 * forms add a _id condition through appendIdSelection. insert upserts download and commodity rows
 * by calling this provider's own query and then update. Those four methods catch any exception,
 * including the one for an unknown URI, and return null or -1, while getType throws.
 */
package com.weltetia.app.music.data.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.weltetia.app.music.lib.util.Logger;

public final class JDMusicProvider extends ContentProvider {
	
    /**
     * Base URI shared with the table classes; CommodityTable appends commodityTable to it to form
     * the URI matched as code 11.
     */
    public static final Uri contentUri = Uri.parse("content://com.jidong.app.music.provider");
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Created in onCreate and closed in finalize; each request asks it for a writable database,
     * which it opens on first use.
     */
    private DatabaseHelper dbHelper;
    
    static {
    	// Codes 9 and 10 are join URIs. Their second path segment names the linked table and is
    	// checked in query, the only method that handles them. The first match wins, so
    	// mediaTable's id form (code 4) comes before its join.
        uriMatcher.addURI("com.jidong.app.music.provider", "mediaTable/#", 4);
    	uriMatcher.addURI("com.jidong.app.music.provider", "mediaTable/*", 9);
    	// Playlists have no numeric id form, so playlistTable/123 also matches code 10, and query
    	// then returns null because its second segment is not playlistmapTable.
    	uriMatcher.addURI("com.jidong.app.music.provider", "playlistTable/*", 10);
        uriMatcher.addURI("com.jidong.app.music.provider", "downloadTable", 1);
        uriMatcher.addURI("com.jidong.app.music.provider", "downloadTable/#", 2);
        uriMatcher.addURI("com.jidong.app.music.provider", "commodityTable", 11);
        uriMatcher.addURI("com.jidong.app.music.provider", "commodityTable/#", 12);
        
        uriMatcher.addURI("com.jidong.app.music.provider", "mediaTable", 3);
        uriMatcher.addURI("com.jidong.app.music.provider", "playlistTable", 5);
        uriMatcher.addURI("com.jidong.app.music.provider", "playlistmapTable", 6);
    }
    
    
    /**
     * Combines the caller's selection with the id at the end of the URI: selection "state = 1" and
     * .../downloadTable/7 give "state = 1 AND _id = 7". An id of 0 or less, or a last segment that
     * cannot be parsed, leaves the selection as given. The id is added as a literal, so
     * selectionArgs still line up with the caller's placeholders.
     */
    private static String appendIdSelection(String selection, Uri uri) {
        final StringBuilder selectionBuilder = new StringBuilder();
        boolean hasSelection = false;
        if (!TextUtils.isEmpty(selection)) {
            selectionBuilder.append(selection);
            hasSelection = true;
        }
        try {
            final Long id = ContentUris.parseId(uri);
            if (id != null && id > 0) {
                if (hasSelection) {
                    selectionBuilder.append(" AND ");
                }
                selectionBuilder.append(BaseColumns._ID).append(" = ").append(id);
            }
        } catch (UnsupportedOperationException ignore) {
        } catch (NumberFormatException ignore) {
        }
        return selectionBuilder.toString();
    }
    
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Unknown codes, including the join codes 9 and 10, throw inside the try, so the catch
        // logs the error and -1 is returned.
        final int match = uriMatcher.match(uri);
        final String where;
        
        int ret = -1;
        
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
	        switch (match) {
	            case 1:
	                ret = db.delete("downloadTable", selection, selectionArgs);
	                break;
	            case 2:
	                where = appendIdSelection(selection, uri);
	                ret = db.delete("downloadTable", where, selectionArgs);
	                break;
	            case 3:
	            	Logger.debug("JDMusicProvider", "match  MEDIA_ENTITY_TABLE~~~~~~~~~~~~~~~~");
	                // Deleting media or playlist rows also fires the triggers from
	                // DatabaseHelper.onCreate, which remove the matching playlistmapTable rows.
	                ret = db.delete("mediaTable", selection, selectionArgs);
	                break;
	            case 4:
	            	where = appendIdSelection(selection, uri);
	            	Logger.debug("JDMusicProvider", "match  MEDIA_ENTITY_TABLE~~~~~~~~~~~~~~~~");
	                ret = db.delete("mediaTable", where, selectionArgs);
	                break;
	            case 5:
	            	Logger.debug("JDMusicProvider", "match  PLAYLIST_ENTITY_TABLE~~~~~~~~~~~~~~~~");
	            	ret = db.delete("playlistTable", selection, selectionArgs);
	                 break;
	            case 6:
	            	Logger.debug("JDMusicProvider", "match  PLAYLISTMAP_ENTITY_TABLE~~~~~~~~~~~~~~~~");
	            	ret = db.delete("playlistmapTable", selection, selectionArgs);
	                 break;
	            case 11:
	                // Deletes by any column go through this whole-table code;
	                // CartDatabase.deleteProduct uses it with an _id selection.
	                ret = db.delete("commodityTable", selection, selectionArgs);
	                break;
	            case 12:
	                where = appendIdSelection(selection, uri);
	                ret = db.delete("commodityTable", where, selectionArgs);
	                break;
	            default:
	                throw new IllegalArgumentException("Unknown URI: " + uri);
	        }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        return ret;
    }

    @Override
    protected void finalize() throws Throwable {
        // Closing the helper closes any database it opened.
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
        super.finalize();
    }

    @Override
    public String getType(Uri uri) {
    	String ret = "";
        // Only the download, media and commodity codes have a MIME type here; the playlist, map
        // and join codes fall to default and throw, because this switch is not inside a try.
        switch (uriMatcher.match(uri)) {
        	case 1:
        		ret = "vnd.android.cursor.dir/downloadTable";
                break;
            case 2:
            	ret = "vnd.android.cursor.item/downloadTable";
                break;
            case 3:
            	ret = "vnd.android.cursor.dir/mediaTable";
                break;
            case 4:
            	ret = "vnd.android.cursor.item/mediaTable";
                break;
            case 11:
            	ret = "vnd.android.cursor.dir/commodityTable";
                break;
            case 12:
            	ret = "vnd.android.cursor.item/commodityTable";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        return ret;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // rowId stays -1 unless a row is inserted or updated, and -1 makes the method return null;
        // only the whole-table codes 1, 3, 5, 6 and 11 accept inserts.
        final int match = uriMatcher.match(uri);
        long id = -1, rowId = -1;
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        StringBuilder whereClause = new StringBuilder();
        String musicId ;
        Cursor exsitCursor = null;
        Logger.debug("JDMusicProvider", "insert  ~~~~~~~~~~~~~~~~");
        try {
	        switch (match) {
	            case 1:
	            	Logger.debug("JDMusicProvider", "match  DOWNLOAD_ENTITY_TABLE~~~~~~~~~~~~~~~~");
	            	 // 已存在相同 musicId 的行时更新该行,否则插入
	            	 musicId = values.getAsString("musicId");
	            	 // The value is quoted and escaped, so musicId abc gives musicId = 'abc'; a
	            	 // missing value becomes the text 'null'.
	            	 whereClause.append("musicId").append(" = ");
	            	 DatabaseUtils.appendEscapedSQLString(whereClause, String.valueOf(musicId));
	            	 // This calls the provider's own query with the same whole-table URI, so code
	            	 // 1 runs and the selection is used as built.
	            	 exsitCursor = query(uri, new String[]{BaseColumns._ID, "musicId"}, whereClause.toString(), null,null);
	            	 if (exsitCursor != null && exsitCursor.getCount() > 0 && exsitCursor.moveToFirst()) {
		                int idColumn = exsitCursor.getColumnIndex(BaseColumns._ID);
		                id = exsitCursor.getInt(idColumn);
		                // Appending the found id turns the URI into code 2, so update writes only
		                // that row; for example, id 5 updates .../downloadTable/5 and the method
		                // returns a URI ending in 5.
		                Uri _uri = ContentUris.withAppendedId(uri, id);
		                // If update returns 0 or -1, rowId stays -1, so the caller gets null even
		                // though the row exists.
		                rowId = update(_uri, values, null, null) > 0 ? id : -1;
		                if (null != exsitCursor) {
	            			exsitCursor.close();
	            		}
	                } else{
	                	 if (null != exsitCursor) {
	                		 exsitCursor.close();
	                	 }
	                	 // db.insert returns -1 on failure, which becomes a null result.
	                	 rowId =  db.insert("downloadTable", null, values);
	                }
	            	 break;
	            case 3:
	            	Logger.debug("JDMusicProvider", "match  MEDIA_ENTITY_TABLE~~~~~~~~~~~~~~~~");
	            	 rowId = db.insert("mediaTable", null, values);
	            	 break;
	            case 5:
	            	Logger.debug("JDMusicProvider", "match  PLAYLIST_ENTITY_TABLE~~~~~~~~~~~~~~~~");
	            	 rowId = db.insert("playlistTable", null, values);
	            	 break;
	            case 6:
	            	Logger.debug("JDMusicProvider", "match  PLAYLISTMAP_ENTITY_TABLE~~~~~~~~~~~~~~~~");
	            	 rowId = db.insert("playlistmapTable", null, values);
	            	 break;	 
	            case 11:
	                Logger.debug("JDMusicProvider", "match  COMMODITY_ENTITY_TABLE~~~~~~~~~~~~~~~~");
	                // 已存在相同 cid 的行时更新该行,否则插入
	                musicId = values.getAsString(CommodityTable.COLUMN_CID);
	           	 	// The found row is updated through code 12 and its own URI is returned, so
	           	 	// CartDatabase.addProduct gets the existing row back.
	           	 	whereClause.append(CommodityTable.COLUMN_CID).append(" = ");
	           	 	DatabaseUtils.appendEscapedSQLString(whereClause, String.valueOf(musicId));
	           	 	exsitCursor = query(uri, new String[]{BaseColumns._ID, CommodityTable.COLUMN_CID}, whereClause.toString(), null,null);
	           	 	if (exsitCursor != null && exsitCursor.getCount() > 0 && exsitCursor.moveToFirst()) {
		                int idColumn = exsitCursor.getColumnIndex(BaseColumns._ID);
		                id = exsitCursor.getInt(idColumn);
		                Uri _uri = ContentUris.withAppendedId(uri, id);
		                rowId = update(_uri, values, null, null) > 0 ? id : -1;
		                if (null != exsitCursor) {
	            			exsitCursor.close();
	            		}
	                } else{
	                	 if (null != exsitCursor) {
	                		 exsitCursor.close();
	                	 }
	                	 rowId =  db.insert("commodityTable", null, values);
	                }
	            	break;
	            default:
	                throw new IllegalArgumentException("Unknown URI: " + uri);
	        }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        // No change notification is sent here; CartDatabase.addProduct sends it for commodity
        // inserts.
        return rowId > -1 ? ContentUris.withAppendedId(uri, rowId) : null;
    }
    
    @Override
    public boolean onCreate() {
        // Only builds the helper; the database file is opened or created on the first request.
        // Returning true marks the provider as loaded.
        dbHelper = new DatabaseHelper(getContext());
        
        return true;
    }
    
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, 
            String[] selectionArgs, String sortOrder) {
        final int match = uriMatcher.match(uri);
        String where;
        Cursor cursor = null;
        
        // The first call here may run DatabaseHelper.onCreate or onUpgrade.
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        try {
	        switch (match) {
	            case 1:
	                qb.setTables("downloadTable");
	                cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	                break;
	            case 2:
	            	where = appendIdSelection(selection, uri);
	            	qb.setTables("downloadTable");
		            cursor = qb.query(db, projection, where, selectionArgs, null, null, sortOrder);
		            break;
	            case 3:
	            	qb.setTables("mediaTable");
	            	cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	                break;
	            case 4:
	            	where = appendIdSelection(selection, uri);
	            	qb.setTables("mediaTable");
		            cursor = qb.query(db, projection, where, selectionArgs, null, null, sortOrder);
		            break;
	            case 5:
	            	qb.setTables("playlistTable");
	            	cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	                break;
	            case 6:
	            	qb.setTables("playlistmapTable");
	            	cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	                break;
	            case 9:
	                 // The matcher gives code 9 only for mediaTable/<segment>, so the real test
	                 // here is on the second segment; anything other than playlistmapTable returns
	                 // null.
	                 String path = uri.getPathSegments().get(0);
	                 String linktable = uri.getPathSegments().get(1);
	                 String whereClause = "";
	                 if (path.equalsIgnoreCase("mediaTable") && linktable.equals("playlistmapTable")) {
	                     // An implicit inner join: with selection "playlist_id = ?" the final
	                     // clause is "playlist_id = ? AND mediaTable._id =
	                     // playlistmapTable.media_id".
	                     whereClause = path + "._id = " + linktable + ".media_id";
	                     if (!TextUtils.isEmpty(selection) && selection.length() > 0) {
	                         whereClause = selection + " AND " + whereClause;
	                     }
	                 }else{
	                	 return null;
	                 }
	                 // The caller's projection is replaced by all columns plus the map row's _id
	                 // as map_id, which keeps it apart from mediaTable's _id in the result.
	                 cursor = db.query(linktable + " , " + path, new String[] {
	            		linktable + "._id as map_id , *" }, whereClause, selectionArgs, null, null, sortOrder);
	                 break;
	            case 10:
	            	 String tablePath = uri.getPathSegments().get(0);
	                 String linkTablePath = uri.getPathSegments().get(1);
	                 String onWhereClause = "";
	                 if (tablePath.equalsIgnoreCase("playlistTable") && linkTablePath.equals("playlistmapTable")) {
	                     onWhereClause = tablePath + "._id = " + linkTablePath + ".playlist_id";
	                 }else{
	                	 return null;
	                 }
	                 // A left join grouped by playlistTable._id: each playlist yields one row,
	                 // including playlists with no map rows; the caller's projection and selection
	                 // are passed through.
	                 cursor = db.query(tablePath + "  left   join " + linkTablePath + " on "+ onWhereClause, projection, selection, 
	                		 selectionArgs, "playlistTable._id",null, sortOrder);
	                 break;
	            case 11:
	                qb.setTables("commodityTable");
	                cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	                break;
	            case 12:
	            	where = appendIdSelection(selection, uri);
	            	qb.setTables("commodityTable");
		            cursor = qb.query(db, projection, where, selectionArgs, null, null, sortOrder);
		            break;
	            default:
	                // An unknown URI throws inside the try, so it is logged and null is returned.
	                throw new IllegalArgumentException("Unknown URI: " + uri);
	        }
        } catch (Exception e) {
        	e.printStackTrace();
        }

        return cursor;
    }
    
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final int match = uriMatcher.match(uri);
        final String where;
        
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        // Returns the number of rows changed, or -1 when the URI is unknown or an error was
        // caught; insert needs a value above 0 to report an upsert as successful.
        int ret = -1;
        
        try {
	        switch (match) {
	            case 1:
	                ret = db.update("downloadTable", values, selection, selectionArgs);
	                break;
	            case 2:
	                where = appendIdSelection(selection, uri);
	                ret = db.update("downloadTable", values, where, selectionArgs);
	                break;
	            case 3:
	                ret = db.update("mediaTable", values, selection, selectionArgs);
	                break;
	            case 4:
	                where = appendIdSelection(selection, uri);
	                ret = db.update("mediaTable", values, where, selectionArgs);
	                break;
	            case 5:
                 ret = db.update("playlistTable", values, selection, selectionArgs);
                 break;
	            case 6:
	                ret = db.update("playlistmapTable", values, selection, selectionArgs);
	                break;
	            case 11:
	                ret = db.update("commodityTable", values, selection, selectionArgs);
	                break;
	            case 12:
	                where = appendIdSelection(selection, uri);
	                ret = db.update("commodityTable", values, where, selectionArgs);
	                break;
	            default:
	                throw new IllegalArgumentException("Unknown URI: " + uri);
	        }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return ret;
    }
}
