/*
 * Counts plays of a track. recordPlay reads the track's play_time column by numeric _id and writes
 * it back incremented by one. It then passes the track, alone in a Vector, to
 * PlaylistManager.moveSongs with the code 2.
 */
package com.weltetia.app.music.play.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.mymusic.media.MediaEntityTable;
import com.weltetia.app.music.mymusic.media.MusicDatabase;
import com.weltetia.app.music.mymusic.media.PlaylistManager;

import java.util.Vector;

public final class PlayTimeStats {
    public static int uploadType = 2;
    public static boolean statsEnabled = false;
    public static boolean logEnabled = false;
    public static String tableName;

    public static void recordPlay(Context context, MusicTrack mediaEntity) {

        if (mediaEntity == null) {
            return;
        }

        // only checks that the id is numeric
        try {
            // A non-numeric id returns early, so only digits reach the where clause built below.
            Integer.valueOf(mediaEntity.id);
        } catch (Exception e1) {
            return;
        }
        String where = "_id=" + mediaEntity.id;

        // Starts from 0 if the query returns no row; for example, a stored 4 is written back as 5.
        int play_time = 0;
        Cursor queryRows = MediaEntityTable.query(context, MediaEntityTable.mediaUri, new String[]{"play_time"},
                where, null, null);
        if (queryRows.moveToNext()) {
            play_time = queryRows.getInt(0);
        }
        if (queryRows != null) {
            queryRows.close();
        }

        ContentValues values = new ContentValues();
        play_time++;
        values.put("play_time", play_time);
        MusicDatabase.getInstance();
        MediaEntityTable.updateRows(context, values, where, null);

        PlaylistManager.getInstance();
        Vector<MusicTrack> ve = new Vector<MusicTrack>();
        ve.add(mediaEntity);
        // The track is wrapped in a one-element Vector because moveSongs takes a collection.
        PlaylistManager.moveSongs(context, ve, 2);
        Logger.debug("statistics", "@@@@@@@@@" + mediaEntity + ":" + play_time);

    }
}
