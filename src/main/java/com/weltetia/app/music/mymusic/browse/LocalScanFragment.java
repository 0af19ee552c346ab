/*
 * Scan progress page. refresh binds the status, count and cancel views and starts ScanMediaTask,
 * which reads audioExtensions and scannedFolders from this page and calls collectPaths to find
 * music folders. collectPaths walks a MediaStore cursor and returns the parent folders of files
 * that still exist and have an audio extension. recycle cancels the scan task that refresh
 * created, so refresh must run first.
 */
package com.weltetia.app.music.mymusic.browse;

import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.lib.util.BackgroundTask;
import com.weltetia.app.music.lib.util.FileUtils;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public final class LocalScanFragment extends MyPage implements View.OnClickListener {
    TextView statusText, countText;
    Button cancelButton;
    AnimationDrawable scanAnimation;
    private ImageView scanImage;
    private BackgroundTask scanTask;
    Set audioExtensions;
    /**
     * ScanMediaTask fills this on a run that finds it null; later scans reuse the same set.
     */
    public Set scannedFolders;
    
    public LocalScanFragment(MyActivity activity, RootPage page) {
        super(activity, page);
        setContentLayout(R.layout.local_scan);
        audioExtensions = FileUtils.getAudioExtensions();
    }
    
    public final Set collectPaths(Cursor cursor) {
        Set paths = new HashSet();
        // A null cursor gives null, while an empty cursor gives an empty set.
        if (cursor == null)
            paths = null;
        else if (cursor.moveToFirst())
            do {
                String s = cursor.getString(cursor.getColumnIndex("_data"));
                Logger.log("url", (new StringBuilder(String.valueOf(s))).append("abcdefg").toString());
                if (!TextUtils.isEmpty(s)) {
                    String pathName;
                    // Example: /sdcard/Music/a.mp3 gives /sdcard/Music; a path with no slash makes
                    // lastIndexOf return -1, substring throws, and the whole path is used instead.
                    try {
                        pathName = s.substring(0, s.lastIndexOf('/'));
                    } catch (Exception e) {
                        pathName = s;
                    }
                    // The file itself must exist and carry a listed extension; the set keeps each
                    // folder once, however many files it holds.
                    if ((new File(s)).exists() && audioExtensions.contains(FileUtils.getPathExtension(s)))
                        paths.add(pathName);
                }
            } while (cursor.moveToNext());
        return paths;
    }
    
    @Override
    public final void onPageLoad() {
    }
    
    @Override
    public final void onPageUnload() {
    }
    
    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.cancelButton:
            activity.finish();
            break;
        default:break;
        }
    }
    
    @Override
    public final void onEnter() {
        setTitleBar("正在扫描", View.GONE);
    }
    
    @Override
    public final void recycle() {
        // scanTask is assigned only in refresh, so this needs refresh to have run.
        scanTask.cancel();
        super.recycle();
    }
    
    @Override
    public final void refresh() {
        scanImage = (ImageView) findView(R.id.scanImage);
        cancelButton = (Button) findView(R.id.cancelButton);
        countText = (TextView) findView(R.id.countText);
        statusText = (TextView) findView(R.id.statusText);
        // The scan image's drawable must be an AnimationDrawable; ScanMediaTask starts and stops
        // it.
        scanAnimation = (AnimationDrawable) scanImage.getDrawable();
        findView(R.id.cancelButton).setOnClickListener(this);
        // Each refresh starts a new scan task and replaces the stored one.
        scanTask = (new ScanMediaTask(this)).execute(new Void[] { null });
    }
}
