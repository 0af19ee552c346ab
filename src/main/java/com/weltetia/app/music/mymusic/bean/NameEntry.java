/*
 * A serializable name row that carries title, path, key, artist, album and sortKey, and sorts by
 * sortKey. Both entries being compared need a non-null sortKey.
 */
package com.weltetia.app.music.mymusic.bean;

import java.io.Serializable;

public final class NameEntry implements Serializable, Comparable {
    public String title;
    public String path;
    public String key;
    public String artist;
    public String album;
    public String sortKey;

    /**
     * Orders by sort key, placing the "#" group after all others.
     */
    @Override
    public final int compareTo(Object object) {
        final NameEntry entry = (NameEntry) object;
        int result = sortKey.compareTo(entry.sortKey);
        if (result == 0) {
            return 0;
        } else if ("#".equals(sortKey) || "#".equals(entry.sortKey)) {
            if ("#".equals(sortKey)) {
                return 1;
            }

            return -1;
        }

        return result;
    }
}
