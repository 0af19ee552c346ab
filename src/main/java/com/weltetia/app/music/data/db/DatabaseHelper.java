/*
 * Creates and upgrades the single SQLite database file that the provider serves. onCreate builds
 * five tables through each table class's createTable and adds two triggers. onUpgrade migrates
 * older schemas in one transaction and, if that fails, drops everything and calls onCreate again.
 */
package com.weltetia.app.music.data.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltetia.app.music.download.db.DownloadTable;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.mymusic.media.MediaEntityTable;
import com.weltetia.app.music.mymusic.media.PlaylistEntityTable;
import com.weltetia.app.music.mymusic.media.PlaylistMapTable;

final class DatabaseHelper extends SQLiteOpenHelper {
	
    private static final String DATABASE_NAME = "jdMusic.db";
    /**
     * SQLiteOpenHelper calls onCreate when no database file exists and onUpgrade when the stored
     * version is below this number.
     */
    private static final int DATABASE_VERSION = 4;
    
    /**
     * Opens nothing yet; the file is created or opened on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    protected DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        
    }
    
    @Override
    public void onCreate(final SQLiteDatabase db) {
        // Only SQLiteDatabaseCorruptException is caught here; any other error from these
        // statements propagates out of onCreate.
        try{
	    	DownloadTable.createTable(db, "downloadTable");
	    	CommodityTable.createTable(db, "commodityTable");
	    	
	    	MediaEntityTable.createTable(db, "mediaTable");
	    	PlaylistMapTable.createTable(db, "playlistmapTable");
	    	PlaylistEntityTable.createTable(db, "playlistTable");
	    	
	    	// Deleting a playlist or a media row first removes the playlistmapTable rows that
	    	// point at it, so the map keeps no links to rows that are gone.
	    	db.execSQL("CREATE TRIGGER playlist_cleanup BEFORE DELETE ON playlistTable BEGIN"+ 
	    	          " DELETE FROM playlistmapTable WHERE playlist_id = old._id;"+
	    	           " END");

	    	db.execSQL("CREATE TRIGGER media_delete BEFORE DELETE ON mediaTable BEGIN "+
	    	               "DELETE FROM playlistmapTable WHERE media_id = old._id;"+
	    	               " END");
	    }catch (SQLiteDatabaseCorruptException ex) {
	        Logger.debug("JDMusicProvider", "CreateDataBaseFailed");
            ex.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldV, final int newV) {
        Logger.debug("JDMusicProvider", "oldVersion = " + oldV);
        Logger.debug("JDMusicProvider", "newVersion = " + newV);
        if (oldV < 4) {
            // The transaction makes the migration all or nothing: without
            // setTransactionSuccessful, endTransaction rolls back every ALTER.
            db.beginTransaction();
            try {
                // Version 2 lacks bookmark and also the version 3 columns, so it goes on to the
                // next step as version 3.
                if (oldV == 2) {
                    db.execSQL("ALTER TABLE mediaTable add bookmark INTEGER DEFAULT 0");
                    oldV = 3;
                }

                // This runs inside the transaction, so a failure rolls back these ALTERs. For a
                // version 2 or 3 database it also leaves oldV at 3.
                if (oldV == 3) {
                    db.execSQL("ALTER TABLE mediaTable add type INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE mediaTable add jsondata TEXT");
                    db.execSQL("ALTER TABLE commodityTable add hq INTEGER DEFAULT 0");
                }
                db.setTransactionSuccessful();
                // oldV becomes 4 only after the commit is marked, so the check below can tell
                // whether the migration got through.
                oldV = 4;
            } catch (SQLException ex) {
                Logger.error("JDMusicProvider", "Update DB failed.", ex);
            } finally {
                db.endTransaction();
            }
        }

        // Reached only when the version 2 or 3 migration failed; every table is then dropped and
        // rebuilt empty.
        if (oldV != 4) {
            // SQLite drops a table's triggers along with the table, so onCreate can create both
            // triggers again under the same names.
            db.execSQL("DROP TABLE IF EXISTS downloadTable");
            db.execSQL("DROP TABLE IF EXISTS commodityTable");
            db.execSQL("DROP TABLE IF EXISTS mediaTable");
            db.execSQL("DROP TABLE IF EXISTS playlistmapTable");
            db.execSQL("DROP TABLE IF EXISTS playlistTable");
            onCreate(db);
        }
    }
}
