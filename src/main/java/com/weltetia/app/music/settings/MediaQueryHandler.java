/*
 * Receives the asynchronous MediaStore audio query started by ScanFolderPage.refresh and turns it
 * into the folder list that page shows. Each returned file path is cut to its parent folder and
 * kept only if the file exists and its FileUtils.getPathExtension result is in
 * page.selectedFolders; a set keeps each folder once. Each folder becomes a ContentValues row with
 * "name" and "checked", where checked means it matches page.excludedFolders, and the rows go into
 * a new ScanFolderAdapter.
 */
package com.weltetia.app.music.settings;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.weltetia.app.music.lib.util.FileUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

final class MediaQueryHandler extends AsyncQueryHandler {

    final ScanFolderPage page;

    public MediaQueryHandler(ScanFolderPage page, ContentResolver cr) {
        super(cr);
        this.page = page;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // The HashSet drops duplicates, so ten songs in one folder yield one row; row order
        // follows set iteration and is not sorted.
        Set allPath = new HashSet();
        // With a null cursor nothing is shown and page.adapter stays unset.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The query projects only DATA, so this column holds the file path.
                int dataColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
                do {
                    String filePath = cursor.getString(dataColumn);
                    if(!TextUtils.isEmpty(filePath)){
                        String folder = filePath;
                        try {
                            // Parent folder by last slash, e.g. /sdcard/m/a.mp3 gives /sdcard/m;
                            // with no slash, lastIndexOf is -1, substring throws, and folder stays
                            // the full path.
                            folder = filePath.substring(0, filePath.lastIndexOf('/'));
                        } catch (Exception e) {

                        }
                        File file = new File(filePath);
                        // Skips files that are gone from disk or whose extension is not in the
                        // page's set.
                        if(file.exists() && page.selectedFolders.contains(FileUtils.getPathExtension(filePath))) {
                            allPath.add(folder);
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();

            Iterator iterator = allPath.iterator();
            Vector data = new Vector();
            while (iterator.hasNext()) {
                ContentValues item = new ContentValues();
                String name = (String) iterator.next();
                boolean check = false;
                // excludedFolders may be null or empty, and then every row starts unchecked;
                // matching ignores case, so /SDCARD/M matches /sdcard/m.
                if (page.excludedFolders != null && page.excludedFolders.length > 0) {
                    for (String ex : page.excludedFolders) {
                        if (ex.equalsIgnoreCase(name)) {
                            check = true;
                            break;
                        }
                    }
                }
                item.put("checked", check);
                item.put("name", name);
                data.add(item);
            }
            // Assigns page.adapter, which onPageUnload and onItemClick rely on.
            page.listView.setAdapter(page.adapter = new ScanFolderAdapter(page, page.activity, data));
        }
    }
}
