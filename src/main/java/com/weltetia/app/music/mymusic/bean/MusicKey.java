/*
 * A serializable key for one song within a playlist. Equality and hashing use only songId and
 * playlistId, so album, title, path and position can differ between keys that are equal.
 */
package com.weltetia.app.music.mymusic.bean;

import java.io.Serializable;

public final class MusicKey implements Serializable {
    public Integer songId;
    public Integer playlistId;
    public String album;
    public String title;
    public String path;

    public int position;

    @Override
    public final boolean equals(Object object) {
        if (object instanceof MusicKey) {
            final MusicKey other = (MusicKey) object;
            if (other == this) {
                return true;
            }
            // Null songId or playlistId values compare equal only to null, matching hashCode.
            return (this.songId == null ? other.songId == null : this.songId.equals(other.songId))
                    && (this.playlistId == null ? other.playlistId == null
                            : this.playlistId.equals(other.playlistId));
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Example: songId 5 with a null playlistId gives 37 * (37 * 7 + 5) + 0 = 37 * 264 = 9768.
        // Any key with the same two ids hashes the same, whatever its other fields hold.
        int hash = 7;
        hash = 37 * hash + (songId != null ? songId.hashCode() : 0);
        hash = 37 * hash + (playlistId != null ? playlistId.hashCode() : 0);
        return hash;
    }

}
