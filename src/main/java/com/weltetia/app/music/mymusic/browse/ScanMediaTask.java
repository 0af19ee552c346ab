/*
 * Background scan that imports local audio. On a run where scannedFolders is null it builds that
 * set from MediaStore via collectPaths and removes excluded folders. It then reads every audio
 * file in those folders into a MusicTrack, saves them with MusicDatabase.saveTracks, deletes short
 * or excluded rows and notifies the media and playlist URIs. updateProgress posts a
 * ScanProgressUpdater to the page, and the pre and post hooks start and stop the page's scan
 * animation.
 */
package com.weltetia.app.music.mymusic.browse;

import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.data.LocalTrackReader;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.util.BackgroundTask;
import com.weltetia.app.music.lib.util.FileUtils;
import com.weltetia.app.music.mymusic.media.MediaEntityTable;
import com.weltetia.app.music.mymusic.media.MusicDatabase;
import com.weltetia.app.music.mymusic.media.PlaylistEntityTable;
import com.weltetia.app.music.settings.common.MusicScanConfig;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

public final class ScanMediaTask extends BackgroundTask {
    final LocalScanFragment page;
    
    public ScanMediaTask(LocalScanFragment page) {
        this.page = page;
    }
    
    @Override
    protected final Object doInBackground(Object... params) {
        // When import_60_seconds is set, tracks with a duration below 60 are neither collected nor
        // kept in the media table.
        boolean need60 = MusicScanConfig.getBoolean("import_60_seconds");
        String[] excludedFolders = MusicScanConfig.getExcludedFolders();
        StringBuilder pathStr = new StringBuilder();
        // Folder discovery and the excluded-folder list are built only when scannedFolders is
        // still null; on later runs pathStr stays empty, so no _folder deletion happens.
        if (page.scannedFolders == null) {
            Cursor cursor = page.activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
                "_data"
            }, null, null, null);
            page.scannedFolders = page.collectPaths(cursor);
            if (cursor != null)
                cursor.close();
            if (excludedFolders != null) {
                for (int i = 0; i < excludedFolders.length; i++) {
                    page.scannedFolders.remove(excludedFolders[i]);
                    // Each excluded folder is quoted for SQL with inner single quotes doubled, so
                    // /a/b and /it's become '/a/b','/it''s'.
                    pathStr.append("'").append(excludedFolders[i].replace("'", "''")).append("'");
                    if (i != excludedFolders.length - 1)
                        pathStr.append(",");
                }
            }
        }

        Vector<MusicTrack> vector = new Vector();
        AudioFileOnlyFilter filter = new AudioFileOnlyFilter(page, page.audioExtensions);
        for(Iterator<String> it = page.scannedFolders.iterator(); it.hasNext(); ) {
        	File localFile = new File((String) it.next());
        	// An entry that is itself an existing audio file is read directly; entries that are
        	// folders skip this and are listed below.
        	if(localFile.exists() && !localFile.isDirectory()) {
        		if(FileUtils.getAudioExtensions().contains(FileUtils.getPathExtension(localFile.getName()))) {
        			MusicTrack track = LocalTrackReader.readTrack(localFile);
		            if (!need60 || track.duration >= 60L)
		                vector.add(track);
        		}
        	}
            // listFiles returns null for a non-directory or an unreadable folder, and that case is
            // skipped. The filter keeps only visible, non-directory audio files, so subfolders are
            // not scanned.
            File files[] = localFile.listFiles(filter);
            if (files != null) {
            	File file;
            	int length = files.length;
            	for (int j = 0; j < length; j++) {
            		file = files[j];
		            // Cancellation is checked per file and returns null before anything is saved
		            // or notified.
		            if (isCancelled())
		                return null;
		            MusicTrack track = LocalTrackReader.readTrack(file);
		            if (!need60 || track.duration >= 60L)
		                vector.add(track);
            	}
            }
        }
        
        MusicDatabase.getInstance();
        MyActivity myactivity = page.activity;
        Handler handler = this.handler;
        MusicDatabase.saveTracks(myactivity, vector, this);
        
        // Drop short tracks and tracks from excluded folders from the media table
        StringBuilder selectionBuilder = new StringBuilder();
        // Example selections: need60 with excluded folders gives duration < 60 OR _folder IN
        // ('/x'); need60 alone gives duration < 60; with neither, no delete is issued.
        if (need60)
            selectionBuilder.append("duration < 60");
        if (pathStr.length() > 0) {
            if (need60)
                selectionBuilder.append(" OR ");
            selectionBuilder.append((new StringBuilder("_folder IN (")).append(pathStr.toString()).append(")").toString());
        }
        if (selectionBuilder.length() > 0)
            MediaEntityTable.deleteItems(page.context, selectionBuilder.toString(), null);
        // Both URIs are notified even when nothing changed, which wakes observers such as
        // MusicListFragment's MediaChangeObserver.
        page.context.getContentResolver().notifyChange(MediaEntityTable.mediaUri, null);
        page.context.getContentResolver().notifyChange(PlaylistEntityTable.playlistsUri, null);
        return null;
    }
    
    @Override
    protected final void onPreExecute() {
        // Relies on scanAnimation, which LocalScanFragment.refresh sets before it starts the task.
        page.scanAnimation.start();
    }
    
    public final void updateProgress(int songCount, String lastPath) {
        page.postToUi(new ScanProgressUpdater(this, songCount, lastPath));
    }

    @Override
    protected final void onPostExecute(Object obj) {
        page.statusText.setText("\u626b\u63CF\u7ED3\u675F");
        // Once the scan ends, the cancel button becomes clickable and its text turns white.
        page.cancelButton.setClickable(true);
        page.cancelButton.setTextColor(page.activity.getResources().getColor(R.color.white));
        page.scanAnimation.stop();
    }
}
