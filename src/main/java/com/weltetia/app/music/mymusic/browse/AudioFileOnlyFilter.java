/*
 * File filter that ScanMediaTask uses when listing a folder: it accepts only visible,
 * non-directory entries whose extension is in the given set.
 */
package com.weltetia.app.music.mymusic.browse;

import com.weltetia.app.music.lib.util.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.Set;

public final class AudioFileOnlyFilter implements FileFilter {
    final LocalScanFragment page;
    Set allowedExtensions;

    public AudioFileOnlyFilter(LocalScanFragment page, Set allowedExtensions) {
        this.page = page;
        this.allowedExtensions = allowedExtensions;
    }
    
    @Override
    public final boolean accept(File file) {
        // Directories are rejected, so listing with this filter never descends into subfolders.
        if (file.isDirectory() || file.isHidden())
            return false;
        else
            return allowedExtensions.contains(FileUtils.getFileExtension(file));
    }
}
