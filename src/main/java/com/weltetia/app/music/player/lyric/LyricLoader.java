/*
 * Supplies Lyric objects for tracks and requests them over the network when none is on disk.
 * getLyric first checks a title-keyed cache of soft references, then parses the track's file at
 * getLrcPath. If both fail, it registers the caller's LrcResultCallback and, when auto-load is
 * enabled, sends a search or select request whose reply goes to searchCallback.
 * notifyLoadListeners and showLyricChooser are static and take the loader explicitly. One shared
 * instance follows the current MyActivity, and switching activity drops the registered callbacks.
 */
package com.weltetia.app.music.player.lyric;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.MusicRequests;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.play.lyricselect.LyricListAdapter;
import com.weltetia.app.music.settings.common.MusicScanConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * LRC歌词工具类,介绍如何使用
 */
public final class LyricLoader {
    /**
     * Maps a track title to a SoftReference to its parsed Lyric, so the garbage collector may drop
     * entries under memory pressure. Tracks with the same title share one entry; guarded by lock.
     */
    HashMap softCache = new HashMap();
    private ArrayList loadedSongs = new ArrayList(0);

    /**
     * Read lock for cache lookups, write lock for inserts; parsing runs with no lock held, so two
     * threads may parse the same file and the later put wins.
     */
    ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Callbacks that notifyLoadListeners calls; each is added at most once, and the list is
     * cleared when the activity changes.
     */
    ArrayList loadListeners = new ArrayList(0);
    MyActivity activity;
    /**
     * Reply handler for the requests sent by getLyric and requestLyricByInfo.
     */
    HttpResponseHandler searchCallback = new LrcLoadListener(this);
    private static LyricLoader instance = null;

    private LyricLoader(MyActivity mMusicActivity) {
        this.activity = mMusicActivity;
    }

    public static LyricLoader getInstance(MyActivity context) {
        if (instance == null) {
            instance = new LyricLoader(context);
        }
        // A different activity replaces the stored one and clears loadListeners, so callbacks
        // registered under the previous activity are no longer notified.
        if (context != instance.activity) {
            Logger.debug("LrcHelper", "getInstanse context != sInstanse.mMyActivity");
            instance.activity = context;
            instance.loadListeners.clear();
        } else {
            Logger.debug("LrcHelper", "getInstanse context == sInstanse.mMyActivity");
        }
        return instance;
    }

    private Lyric loadCachedLyric(MusicTrack mediaEntity) {
        String id = mediaEntity.title;

        lock.readLock().lock();
        try {
            SoftReference lyricreference = (SoftReference) softCache.get(id);
            // A cleared soft reference counts as a miss and falls through to parsing the file
            // again.
            if (lyricreference != null && lyricreference.get() != null) {
                return (Lyric) lyricreference.get();
            }
        } finally {
            lock.readLock().unlock();
        }

        Lyric lyric = parseLrcFile(mediaEntity);

        // Failed parses are not cached, so a missing file is checked again on every call.
        if (lyric != null) {
            lock.writeLock().lock();
            try {

                softCache.put(id, new SoftReference(lyric));

            } finally {
                lock.writeLock().unlock();
            }
        }
        return lyric;
    }


    /**
     * 清空歌词缓存并释放实例
     */
    public static void clearCache() {
        // The next getInstance after this builds a fresh loader with an empty cache and no
        // listeners.
        if (instance != null) {
            instance.softCache.clear();
            instance.loadedSongs.clear();
        }
        instance = null;
    }

    /**
     * 通知所有歌词加载监听者
     */
    static void notifyLoadListeners(LyricLoader loader, int status, Lyric lyric, MusicTrack entity) {
        // Calls each registered callback in insertion order, on the caller's thread, with the same
        // status, lyric and track.
        if (loader.loadListeners != null) {
            for (LrcResultCallback callback : (ArrayList<LrcResultCallback>) loader.loadListeners) {
                callback.onResult(status, lyric, entity);
            }
            return;
        }
    }

    /**
     * 弹出歌词选择列表
     */
    static void showLyricChooser(LyricLoader loader, Vector lyrics, MusicTrack entity) {
        // Does nothing for a null or empty list. Otherwise it shows a dialog listing the
        // candidates, and item clicks and cancel are handled with the same track.
        if (lyrics != null && !lyrics.isEmpty()) {
            DialogHelper dialog = new DialogHelper();
            ListView listView = (ListView) LayoutInflater.from(loader.activity).inflate(R.layout.layout_dialog_listview, null);
            listView.setAdapter(new LyricListAdapter(loader.activity, lyrics));
            dialog.showDialog(loader.activity, "请选择对应的歌词", listView);
            listView.setOnItemClickListener(new LrcItemClickListener(loader, lyrics, entity, dialog));
            LrcCancelListener cancelListener = new LrcCancelListener(loader, entity);
            dialog.dialog.setOnCancelListener(cancelListener);
        }
    }


    /**
     * 选择某一个歌词
     */
    public static void requestLyric(LrcItem info, final MusicTrack entity, HttpResponseHandler cb) {
        // Sends a select request built from the chosen candidate's id, name, singer and album; the
        // reply goes to the given handler, not to searchCallback.
        MusicRequests.requestSelectLrc(info.lrcId, info.lyricName, info.singer, info.album, "", cb)
                .send(entity);
    }

    /**
     * Returns null when the file does not exist or reading fails, and a filled Lyric otherwise.
     */
    private Lyric parseLrcFile(MusicTrack mediaEntity) {
        StringBuilder lyricText = new StringBuilder();
        File lrcFile = new File(mediaEntity.getLrcPath());
        Lyric lyricsProcess = null;
        // 先查找sd卡中是否已有该歌词文件
        if (lrcFile.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(lrcFile);
                InputStreamReader isr = new InputStreamReader(fis, "utf-8");
                BufferedReader br = new BufferedReader(isr);

                lyricsProcess = new Lyric(mediaEntity);
                String line;
                while ((line = br.readLine()) != null) {

                    // An [offSet=N] line sets offsetMs from the text between the prefix and the
                    // last character, so [offSet=500] gives 500. A non-numeric value gives 0, and
                    // the line is left out of the lyric text.
                    if (line.startsWith("[offSet=")) {
                        try {
                            lyricsProcess.offsetMs = Integer.parseInt(line.substring(8, line.length() - 1));
                        } catch (Exception e) {
                            lyricsProcess.offsetMs = 0;
                        }

                        Logger.debug("LrcHelper", "-----offSet------" + line + "--LrcProcess--" + toString());
                        continue;
                    }

                    // Every other line is kept with a newline and handed whole to setLyric once
                    // reading ends.
                    lyricText.append(line).append("\n");
                }
                br.close();
                isr.close();
                fis.close();

                Logger.debug("LrcHelper", lyricText.toString());
                lyricsProcess.setLyric(lyricText.toString());

                return lyricsProcess;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                lyricText.append("没有歌词文件，赶紧去下载...");
            } catch (Exception e) {
                e.printStackTrace();
                lyricText.append("没有读取到歌词啊");
                lyricsProcess = null;
            } finally {
                // Closing again in finally covers the exception paths, where the closes above are
                // skipped.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return lyricsProcess;
    }

    /**
     * Returns the lyric at once when it is cached or on disk; otherwise it returns null after
     * registering cb and, when auto-load is on, starting a request.
     */
    public final Lyric getLyric(MusicTrack entity, LrcResultCallback cb) {
        Lyric lrcProcess = loadCachedLyric(entity);
        if (lrcProcess == null) {
            // cb is registered even when auto-load is off, and it stays registered until the
            // activity changes.
            if (!loadListeners.contains(cb)) {
                Logger.debug("LrcHelper", "lrcLoadListeners no contain listener");
                loadListeners.add(cb);
            } else {
                Logger.debug("LrcHelper", "lrcLoadListeners contain listener");
            }
            if (MusicScanConfig.isLyricAutoLoadEnabled(activity)) {
                if (entity != null) {

                    String musicTitle = entity.title;
                    String musicSinger = entity.artist;
                    String albumName = entity.album;
                    // Placeholder artist and album names are replaced by empty strings before the
                    // request.
                    if ("<未知>".equals(musicSinger)
                            || "<unknown>".equals(musicSinger)) {
                        musicSinger = "";
                    }
                    if ("<未知>".equals(albumName)
                            || "<unknown>".equals(albumName))
                        albumName = "";

                    // Without a lyricUrl, the track is searched by title, singer, album and
                    // musicId; with one, that value is sent as the lrcId of a select request.
                    if (TextUtils.isEmpty(entity.lyricUrl))
                        MusicRequests.requestLyric(musicTitle, musicSinger, albumName, entity.musicId, entity.lyricUrl, searchCallback)
                                .send(entity);
                    else
                        MusicRequests.requestSelectLrc(entity.lyricUrl, musicTitle, musicSinger, albumName, "",
                                        searchCallback)
                                .send(entity);

                }
                lrcProcess = null;
            } else {
                lrcProcess = null;
            }
        }
        return lrcProcess;
    }

    /**
     * Searches with caller-supplied fields regardless of the cache and the auto-load setting,
     * registering cb first; the fifth request argument is an empty string.
     */
    public final void requestLyricByInfo(String musicTitle, String musicSinger, String albumName, String musicId, MusicTrack entity, LrcResultCallback cb) {
        if (!loadListeners.contains(cb)) {
            Logger.debug("LrcHelper", "lrcLoadListeners no contain listener");
            loadListeners.add(cb);
        } else
            Logger.debug("LrcHelper", "lrcLoadListeners contain listener");
        MusicRequests.requestLyric(musicTitle, musicSinger, albumName, musicId, "", searchCallback).send(entity);

    }
}
