/*
 * Identifies a folder entry by name and path. Neither the owner nor the selected flag takes part
 * in equals or hashCode, so toggling selection keeps a key's hash stable.
 */
package com.weltetia.app.music.mymusic.browse;

public final class ItemKey {

  /**
   * Path and name are public and mutable, so change them only while the key is not in a hashed
   * collection.
   */
  public String path;

  public String name;

  final FolderScanView owner;

  public boolean selected;

  public ItemKey(FolderScanView v) {
    this.owner = v;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    ItemKey other = (ItemKey) obj;
    if (name == null) {
      if (other.name != null) {
        return false;
      }
    } else if (!name.equals(other.name)) {
      return false;
    }
    if (path == null) {
      if (other.path != null) {
        return false;
      }
    } else if (!path.equals(other.path)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    int i = 0;
    int result = ((name == null) ? 0 : name.hashCode());
    // The hash is 31 * (nameHash + 31) + pathHash; with both fields null it is 961.
    int res = 31 * (result + 31);
    result = ((path == null) ? i : path.hashCode());
    return res + result;
  }

}
