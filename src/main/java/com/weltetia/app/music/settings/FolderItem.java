/*
 * One row of the download-path browser: the folder's display name and full path, filled in by
 * DownloadPathPage.listFolders. equals and hashCode both use path and name, with null matching
 * null, so two items are equal only when both fields match; page is not compared.
 */
package com.weltetia.app.music.settings;

public final class FolderItem {
    public String name;
    public String path;
    final DownloadPathPage page;
    
    public FolderItem(DownloadPathPage page){
    	this.page=page;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        FolderItem other = (FolderItem) obj;
        if (path == null) {
            if (other.path != null)
                return false;
        } else if (!path.equals(other.path))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if(!name.equals(other.name))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Standard 31-multiplier combination where a null field adds 0, e.g. both fields null
        // gives 31*(31*1+0)+0 = 961.
        result = prime * result + ((path == null) ? 0 : path.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }
    
    
}
