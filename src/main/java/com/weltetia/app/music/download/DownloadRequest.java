/*
 * Queue entry for one download task, stamped with its creation time. NetworkThread polls these
 * from the service queue and starts a task only when shouldStart finds a startable stored state.
 * compare orders entries by time, and equals matches them by entity id.
 */
package com.weltetia.app.music.download;

import com.weltetia.app.music.download.db.DownloadDbManager;

import java.util.Comparator;

final class DownloadRequest implements Comparator {
    final DownloadService service;
    private final long time;
    final DownloadEntity entity;

    private DownloadRequest(DownloadService service, DownloadEntity entity) {
        this.service = service;
        this.time = System.currentTimeMillis();
        this.entity = entity;
    }
    
    /**
     * The byte argument is unused; this only delegates to the private constructor.
     */
    DownloadRequest(DownloadService service, DownloadEntity entity, byte b) {
        this(service, entity);
    }

    // true when the stored state of the entity is 0 or 1
    boolean shouldStart() {
        // Reads the state from the database rather than the entity field, so a pause stored after
        // queuing stops the start.
        if (entity != null) {
            int downState = DownloadDbManager.getInstance()
                    .getState(service.appContext, entity.id);
            if (downState == 1 || downState == 0) {
                return true;
            }
        }
        return false;
    }

    public final int compare(Object lhs, Object rhs) {
        // Earlier requests sort first; the millisecond difference is cast to int.
        return (int) (((DownloadRequest) lhs).time - ((DownloadRequest) rhs).time);
    }

    public final boolean equals(Object o) {
        if (o != null && o instanceof DownloadRequest) {
            // Two requests are equal when their entities share an id, whatever their times.
            return entity.equals(((DownloadRequest) o).entity);
        }
        return false;
    }

    public final String toString() {
        return "";
    }
}
