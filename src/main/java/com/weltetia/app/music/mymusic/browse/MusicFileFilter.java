/*
 * Accepts a directory entry if it exists and is either a directory or a file whose extension is in
 * FileUtils.getAudioExtensions.
 */
package com.weltetia.app.music.mymusic.browse;

import com.weltetia.app.music.lib.util.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Set;

final class MusicFileFilter implements FilenameFilter {


    final FolderScanView scanView;

    MusicFileFilter(FolderScanView view) {
        scanView = view;
    }

    @Override
    public final boolean accept(File dir, String name) {
        File sel = new File(dir + "/" + name);
        // The set of extensions is fetched again for every entry that is tested.
        Set<String> audioFormats = FileUtils.getAudioExtensions();
        return sel.exists() && (sel.isDirectory() || audioFormats.contains(FileUtils.getPathExtension(name)));
    }

}
