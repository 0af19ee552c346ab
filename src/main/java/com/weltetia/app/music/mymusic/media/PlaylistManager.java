/*
 * Static helpers that change playlist mapping rows in PlaylistMapTable and the bookmark column of
 * the media table. After a change they notify observers of PlaylistEntityTable.playlistsUri. The
 * moveSongs method splits the given tracks into those not yet in playlist 2 and those already in
 * it. It appends the new ones through addToPlaylist and then pushes the existing ones to the end
 * through updatePlayOrder. Appends always take play_order values above the playlist's current
 * maximum, and playlist 2 is trimmed from its lowest play_order once it passes 100 rows.
 */
package com.weltetia.app.music.mymusic.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.weltetia.app.music.AppPrefs;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.util.ToastUtil;

import java.util.Vector;

/**
 * Manages local playlists: song listing, adding songs, reordering songs and
 * bookmarking songs.
 */
public final class PlaylistManager {

    /**
     * Removes the playlist entries of the specified songs and returns the number of deleted rows.
     */
    public static int deleteSongs(Context context, Vector<MusicTrack> tracks) {
        // Each track's sequence is used as a mapping row _id. The result is the total number of
        // rows deleted. Observers are notified whenever the vector is non-empty, even if no row
        // matched.
        int deleted = 0;
        for (int i = 0; i < tracks.size(); i++) {
            deleted += PlaylistMapTable.deleteById(context, ((MusicTrack) (tracks.get(i))).sequence);
        }
        if (tracks.size() > 0) {
            notifyPlaylistChanged(context);
        }
        return deleted;
    }

    private static PlaylistManager instance;

    /**
     * Queries songs from media library matching the optional where clause.
     */
    public static Vector<MusicTrack> querySongs(Context context, String keyword, String order) {
        // The keyword is passed through as the selection and order as the sort order.
        Vector<MusicTrack> mediaList = PlaylistMapTable.queryMediaList(context, null, keyword,
                null, order);
        return mediaList;
    }

    /**
     * The instance is created lazily under the class lock, so concurrent first calls share one
     * instance.
     */
    public static synchronized PlaylistManager getInstance() {
        if (instance == null) {
            instance = new PlaylistManager();
        }
        return instance;
    }

    private static void notifyPlaylistChanged(Context context) {
        context.getContentResolver().notifyChange(PlaylistEntityTable.playlistsUri, null);
    }

    /**
     * Adds the songs to playlist 2; songs already in it are moved to the end.
     */
    public static void moveSongs(Context context, Vector<MusicTrack> songs, int playlist) {
        if (songs == null)
            return;
        Vector<MusicTrack> addsongs = new Vector<MusicTrack>();
        Vector<MusicTrack> moveSongs = new Vector<MusicTrack>();
        int size = songs.size();
        getInstance();
        MusicTrack j = null;
        for (int i = 0; i < size; i++) {
            // Track ids are stored as strings and parsed here, so a non-numeric id throws
            // NumberFormatException. A result of 0 means no mapping exists.
            int id = PlaylistMapTable.findMapId(context, Integer.parseInt(songs.get(i).id), 2);
            if (id == 0) {
                j = songs.get(i);
                addsongs.add(j);
            } else {
                moveSongs.add(songs.get(i));
            }
        }
        // New tracks are appended before existing ones are moved. Example: with a current maximum
        // of 5, new track A gets 6, and existing track B is then given 7.
        addToPlaylist(context, addsongs, 2);
        updatePlayOrder(context, moveSongs, 2);
    }

    public static void setBookmarked(Context context, boolean flag, MusicTrack... items) {
        if (items == null || items.length == 0) {
            return;
        }

        MusicDatabase.getInstance();

        for (int i = 0; i < items.length; i++) {
            ContentValues values = new ContentValues();
            // The flag is written one row at a time, keyed by the track's _id.
            values.put("bookmark", flag);
            MediaEntityTable.updateRows(context, values, "_id=" + items[i].id, null);
        }
        // The hint toast appears only once, on the first bookmark, because the preference is set
        // right after it is shown.
        if (flag && !AppPrefs.isAddMyLoveShown()) {
            ToastUtil.showToast("歌曲已经添加到我的音乐-我的最爱，请去我的最爱查看。");
            AppPrefs.setAddMyLoveShown();
        }
        notifyPlaylistChanged(context);
    }

    public static boolean isBookmarked(Context context, String path) {
        MusicDatabase.getInstance();
        // The path is used as the lookup key. An unknown track counts as not bookmarked.
        MusicTrack track = MusicDatabase.getTrackById(context, path);
        return track == null ? false : track.favorite;
    }

    public static void addToPlaylist(Context context, Vector<MusicTrack> songList, int playlist) {
        if (songList == null)
            return;
        Cursor cursor = PlaylistMapTable.queryMaxPlayOrder(context, playlist);
        // local stays 0 when the query returns no row, so numbering then starts at 1.
        int local = 0;
        if (cursor.moveToNext()) {
            local = cursor.getInt(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        for (int i = 0; i < songList.size(); i++) {

            // Play order is i + 1 + local. Example: with a maximum of 5, three songs get 6, 7 and
            // 8.
            PlaylistMapTable.insertMapping(context, Integer.parseInt(songList.get(i).id),
                    playlist, i + 1 + local);
            // The trim runs after each insert. Starting from 100 rows, each new row makes 101, and
            // the row with the lowest play_order is deleted.
            if (playlist == 2) {
                // keep at most 100 entries: drop the oldest one
                context.getContentResolver().delete(PlaylistMapTable.contentUri,
                        "playlist_id=" + playlist + " and (SELECT count(*) from  playlistmapTable where playlist_id="
                                + playlist + ") >" + 100 + " and play_order = (SELECT min(play_order) from  playlistmapTable  where playlist_id="
                                + playlist + ")", null);
            }
        }
        if (songList.size() > 0) {
            notifyPlaylistChanged(context);
        }
    }

    /**
     * Gives each track the playlist's current maximum play_order plus one, so the tracks end up
     * last, in the order given.
     */
    private static void updatePlayOrder(Context context, Vector<MusicTrack> songList, int playlist) {
        if (songList == null)
            return;
        for (int i = 0; i < songList.size(); i++) {
            String where = "media_id=" + Integer.parseInt(songList.get(i).id) + " and playlist_id="
                    + playlist;
            // The maximum is queried again on every pass because the previous update raised it.
            // Example: with a maximum of 7, B gets 8 and C then gets 9.
            Cursor cursor = PlaylistMapTable.queryMaxPlayOrder(context, playlist);

            int local = 0;
            if (cursor.moveToNext()) {
                local = cursor.getInt(0);
            }

            if (cursor != null) {
                cursor.close();
            }

            ContentValues values = new ContentValues();
            values.put("play_order", local + 1);
            if (context.getContentResolver()
                    .update(PlaylistMapTable.contentUri, values, where, null) > 0) {
                notifyPlaylistChanged(context);
            }
        }
        if (songList.size() > 0) {
            notifyPlaylistChanged(context);
        }
    }
}
