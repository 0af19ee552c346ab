/*
 * Keeps the five most recent search words, newest first, and saves them in a file under the app's
 * files directory. The constructor loads the file, addWord updates the list and rewrites the whole
 * file, and clear empties the list and deletes the file. The file holds an int count followed by
 * that many strings in DataOutputStream's UTF format, read by readWords and written by writeWords.
 */
package com.weltetia.app.music.model;

import android.content.Context;
import android.text.TextUtils;

import com.weltetia.app.music.lib.util.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class SearchHistory {
    private Context context;
    private String filesDir;
    private static String HISTORY_FILE_NAME = "search_history_words.txt";
    /**
     * Starts empty and is replaced by readWords when a saved history exists.
     */
    public ArrayList words = new ArrayList(0);

    public SearchHistory(Context context) {
        this.context = context;
        filesDir = this.context.getFilesDir().getAbsolutePath();
        loadHistory();
    }

    private void readWords(DataInputStream in) throws IOException {
        int size = in.readInt();

        // A count of zero or less leaves the list as it was.
        if (size > 0) {
            words = new ArrayList(size);
            for (int i = 0; i < size; i++) {
                String str = in.readUTF();
                words.add(str);
            }
        }
    }

    private void writeWords(DataOutputStream out) throws IOException {
        // An empty list writes no bytes. Reading such a file fails at readInt, which makes
        // loadHistory delete it.
        if (words != null && words.size() > 0) {
            out.writeInt(words.size());
            for (Iterator iter = words.iterator(); iter.hasNext(); ) {
                String s = (String) iter.next();
                out.writeUTF(s);
            }
        }
    }

    private boolean loadHistory() {
        File path = null;
        try {
            path = new File(filesDir + File.separator + HISTORY_FILE_NAME);
            if (path.exists()) {
                FileInputStream is = new FileInputStream(path);
                DataInputStream in = new DataInputStream(is);
                try {
                    readWords(in);
                } finally {
                    in.close();
                }
                Logger.log("SearchHistoryInfo", "read success");
                return true;
            }
        } catch (Exception e) {
            // Any read failure, such as a truncated file, deletes the file, so later starts begin
            // with an empty history.
            Logger.log("SearchHistoryInfo", e.toString());
            if (path != null && path.exists()) {
                path.delete();
            }
        }
        return false;
    }

    public final void clear() {
        try {
            words.clear();
            File path = new File(filesDir + File.separator + HISTORY_FILE_NAME);
            if (path.exists()) {
                path.delete();
            }
        } catch (Exception e) {
        }
    }

    public final void addWord(String word) {
        // Null or empty words are ignored.
        if (!TextUtils.isEmpty(word)) {
            if (words != null) {
                // Removing an equal word first moves a repeat to the front instead of adding a
                // duplicate. For example, [a,b,c,d,e] plus c gives [c,a,b,d,e], while plus f gives
                // [f,a,b,c,d] after trimming to five.
                words.remove(word);
            }
            words.add(0, word);
            if (words.size() > 5) {
                ArrayList newWords = new ArrayList(5);
                for (int i = 0; i < 5; i++) {
                    newWords.add((String) words.get(i));
                }
                words = newWords;
            }
            File path = null;
            try {
                path = new File(filesDir + File.separator + HISTORY_FILE_NAME);
                if (path.exists()) {
                    path.delete();
                } else {
                    path.createNewFile();
                }
                FileOutputStream os = new FileOutputStream(path);
                DataOutputStream out = new DataOutputStream(os);
                try {
                    writeWords(out);
                    out.flush();
                } finally {
                    out.close();
                }
                os.flush();
                os.close();
                Logger.log("SearchHistoryInfo", "save sussces");
            } catch (Exception e) {
                // If writing fails, the partial file is deleted, but the new word stays in the
                // list for this session.
                e.printStackTrace();
                Logger.log("SearchHistoryInfo", e.getMessage());
                if (path != null && path.exists()) {
                    path.delete();
                }
            }
        }
    }
}
