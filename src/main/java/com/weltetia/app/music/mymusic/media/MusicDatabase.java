/*
 * Reads and writes track rows through MediaEntityTable. Every save path fills upper-cased pinyin
 * sort keys and a dateAdded in seconds. saveTrack and saveTracks match an existing row by file
 * path and update it only when the incoming dateModified is newer, while upsertTrack matches by
 * music id and type through findLocalPath. saveTrack and delete notify content observers so
 * cursors can refresh. The getInstance singleton holds no state, and every other member is static.
 */
package com.weltetia.app.music.mymusic.media;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.weltetia.app.music.activity.MyPlayActivity;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.TextUtil;
import com.weltetia.app.music.mymusic.browse.ScanMediaTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public final class MusicDatabase {

    private static MusicDatabase instance;
    
    /**
     * Lazily creates the instance; synchronized so two threads making the first call together
     * cannot create two.
     */
    public static synchronized MusicDatabase getInstance() {
        if (instance == null)
            instance = new MusicDatabase();

        return instance;
    }
    
    public static String saveTrack(Context context, MusicTrack track){
        
        // Sort keys are the pinyin of title and artist, upper-cased below so letter case does not
        // split the ordering; a null pinyin result stays null.
        track.titleKey = TextUtil.toPinyin(track.title);
        track.artistKey = TextUtil.toPinyin(track.artist);
        
        if(track.titleKey != null)
            track.titleKey = track.titleKey.toUpperCase();
        
        if(track.artistKey != null)
            track.artistKey = track.artistKey.toUpperCase();
            
        // Seconds, not milliseconds: a clock reading of 5500 ms gives 5.
        track.dateAdded = System.currentTimeMillis()/1000;
        
        String musicId = null;
        
        // A row with the same _data path decides update versus insert, so saving the same file
        // again updates rather than adds.
        MusicTrack localTrack = MediaEntityTable.findByPath(context, track.path);
        
        if(localTrack != null){
            
            if (localTrack.dateModified < track.dateModified) {
                // The date check is repeated in the where clause so the database skips the row
                // unless its stored date_modified is still older; the date is appended as a
                // number, the path passed as an argument.
                MediaEntityTable.updateItem(context, "_data=? and date_modified < "
                        + track.dateModified, new String[] { track.path }, track);
            }
            // The existing id is returned even when no update was needed.
            musicId = localTrack.id;            
        }else{
            Uri rUri = MediaEntityTable.insertItem(context, track);
            
            // parseId reads the numeric last segment of the inserted row's Uri, e.g. a Uri ending
            // in /42 gives "42".
            musicId = ContentUris.parseId(rUri) + "";
        }
        
        context.getContentResolver().notifyChange(MediaEntityTable.mediaUri, null);
        
        return musicId;
    }
    
    // Inserts the track unless one with the same music id and type exists; returns its row id
    public static String upsertTrack(Context context, MusicTrack track){
        
        track.titleKey = TextUtil.toPinyin(track.title);
        track.artistKey = TextUtil.toPinyin(track.artist);
        
        if(track.titleKey != null)
            track.titleKey = track.titleKey.toUpperCase();
        
        if(track.artistKey != null)
            track.artistKey = track.artistKey.toUpperCase();
            
        track.dateAdded = System.currentTimeMillis()/1000;
        
        String musicId = null;
        
        musicId = findLocalPath(context, track);
        
        // A null or empty result means no row with this music id and type exists yet.
        if(TextUtils.isEmpty(musicId)){
            
            if (TextUtils.isEmpty(track.path)) {
                // A track without a file gets a made-up path of musicId plus a random double, e.g.
                // musicId 7 and 0.25 give "70.25"; no change notification follows this insert.
                track.path = track.musicId + String.valueOf(Math.random());
            }
            
            Uri rUri = MediaEntityTable.insertItem(context, track);
            
            musicId = ContentUris.parseId(rUri) + "";
        }
        
        return musicId;
    }
    
    public static Vector getAllTracks(Context context){
        // Only type 0 rows, ordered by title_key with locale-aware collation.
        return MediaEntityTable.queryMediaItems(context, "type=0", null, 
                "title_key  COLLATE LOCALIZED asc");
    }
    
    
    public static MusicTrack getTrackById(Context context, String trackId){
        // A null or empty id returns null without querying.
        return TextUtils.isEmpty(trackId) ? null : MediaEntityTable.queryItem(context, 
                "_id=?", new String[]{trackId});
    }
    
    public static Vector getTracksByArtist(Context context, String artistName){
        return TextUtils.isEmpty(artistName) ? null : MediaEntityTable.queryMediaItems(context, 
                "artist=? and type=0", new String[]{artistName}, 
                "artist_key  COLLATE LOCALIZED asc ");
    }
    
    public static Vector findByMusicId(Context context, String musicId){
        return MediaEntityTable.queryMediaItems(context, "musicid=?", new String[]{musicId}, null);
    }
    
    public static MusicTrack findByPath(Context context, String path){
        return MediaEntityTable.queryItem(context, "_data=?", new String[]{path});
    }
    
    public static Vector getTracksByAlbum(Context context, String albumName){
        // Album tracks are ordered by the track column, not by title.
        return TextUtils.isEmpty(albumName) ? null : MediaEntityTable.queryMediaItems(context, 
                "album=? and type=0", new String[]{albumName}, 
                "track asc ");
    }
    
    
    /**
     * Batch form of saveTrack for a scan: stops once task reports cancellation, converts each
     * distinct artist to pinyin once, and reports 1-based progress, e.g. updateProgress(1, path)
     * after the first item. task must be non-null whenever items is non-empty, and no change
     * notification is sent.
     */
    public static void saveTracks(Context context, Vector items, ScanMediaTask task){
        
        Map multiValues = new HashMap();
        
        if(items!=null && items.size() > 0){
            for (int i = 0; i < items.size() && !task.isCancelled(); i++) {
                
                MusicTrack track = (MusicTrack)items.get(i);
                
                track.titleKey = TextUtil.toPinyin(track.title);
                // The cache holds raw pinyin, upper-cased below on every use; HashMap accepts a
                // null artist as a key.
                if(multiValues.containsKey(track.artist)){
                    track.artistKey = (String) multiValues.get(track.artist);
                }else{
                    track.artistKey = TextUtil.toPinyin(track.artist);
                    multiValues.put(track.artist, track.artistKey);
                }
                
                if(track.titleKey != null)
                    track.titleKey = track.titleKey.toUpperCase();
                
                if(track.artistKey != null)
                    track.artistKey = track.artistKey.toUpperCase();
                    
                track.dateAdded = System.currentTimeMillis()/1000;
                
                MusicTrack localTrack = MediaEntityTable.findByPath(context, track.path);
                if (localTrack != null) {
                    
                    if (localTrack.dateModified < track.dateModified) {
                        MediaEntityTable.updateItem(context, "_data=? and date_modified < "
                                + track.dateModified, new String[] { track.path }, track);
                    }
                }else{
                    MediaEntityTable.insertItem(context, track);
                }
                
                task.updateProgress(i+1, track.path);
                
            }
        }
    }
    
    public static int count(Context context, String column, String selection){
        int count = 0;
        // "*" becomes count(*); any other column counts its distinct non-null values, e.g.
        // "artist" gives count( DISTINCT artist), read from the single result row.
        Cursor cursor = MediaEntityTable.query(context, null, new String[]{("*".equals(column)?"count(*)":"count( DISTINCT "+column+")")}, selection, null, null);
        cursor.moveToNext();
        count = cursor.getInt(0);
        cursor.close();
        return count;
    }
    
    public static int delete(Context context, String selection, String[] selectionArgs, boolean deleteFile){
        // Paths are read with the same selection before the rows go, since they cannot be looked
        // up afterwards; a failed File.delete is ignored.
        if(deleteFile){
            Cursor cursor = MediaEntityTable.query(context, null, new String[]{"_data"}, selection, selectionArgs, null);
            try{
                if(cursor!=null && cursor.getCount() > 0){
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        File file = new File(cursor.getString(0));
                        file.delete();
                        cursor.moveToNext();
                    }
                }
            }finally{
                if(cursor!=null){
                    cursor.close();
                }
            }
           
        }
        int result = MediaEntityTable.deleteItems(context, selection, selectionArgs);
        
        
        // When called from MyPlayActivity, removeIfMissing runs after the deletion; its exceptions
        // are only logged so the count is still returned.
        if(context instanceof MyPlayActivity){
        	MyPlayActivity myPlayActivity = (MyPlayActivity) context;
        	try {
        		myPlayActivity.removeIfMissing();
			} catch (Exception e) {
				Logger.logError(e);
			}
        }
        
        
        // Media and playlist observers are told only when at least one row was deleted.
        if(result > 0){
        	
            context.getContentResolver().notifyChange(MediaEntityTable.mediaUri, null);
            context.getContentResolver().notifyChange(PlaylistEntityTable.playlistsUri, null);
            
        }
        return result;
    }
    
    /**
     * Returns the _id of the first row matching the track's musicid and type, read as an int and
     * turned into a string, or null when none match.
     */
    public static String findLocalPath(Context context, MusicTrack track) {
        // SQL 查询语句
        StringBuilder where = new StringBuilder();
        String musicId = null;

        where.append("musicid=?")
                .append(" and ")
                .append("type=?");
        Cursor cursor = MediaEntityTable.query(context, null, new String[] { "_id" }, where
                .toString(), new String[] { String.valueOf(track.musicId), String.valueOf(track.trackType) },
                null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int id = cursor.getInt(0);
                Logger.debug("MediaDBHelper", "id = " + id);
                musicId = String.valueOf(id);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return musicId;
    }
}
