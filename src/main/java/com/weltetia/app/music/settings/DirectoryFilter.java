/*
 * Filename filter passed to File.list in DownloadPathPage.listFolders so that only the names of
 * existing subdirectories come back.
 */
package com.weltetia.app.music.settings;

import java.io.File;
import java.io.FilenameFilter;

final class DirectoryFilter implements FilenameFilter {
    final DownloadPathPage page;
    
    DirectoryFilter(DownloadPathPage page){
    	this.page=page;
    }

    @Override
    public final boolean accept(File path, String object) {
        File file = new File(path + "/" + object);
        return file.exists() && file.isDirectory();
    }
}
