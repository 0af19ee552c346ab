/*
 * Builds a single-page activity whose page is an AddSongView, handing it the integer "id" extra
 * from the launching intent through an extras map. The static items vector is reset when the
 * activity is destroyed.
 */
package com.weltetia.app.music.mymusic;

import android.content.Intent;

import com.weltetia.app.music.activity.MySinglePageActivity;
import com.weltetia.app.music.mymusic.browse.AddSongView;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 添加歌曲到列表
 */
public class AddMusicActivity extends MySinglePageActivity {
    
    /**
     * Static, so it outlives any one activity instance; onDestroy sets it back to null.
     */
    public static Vector items;
    
    
    @Override
    protected final void setupPage() {
        // 得到上个activity传来的值
        Intent intent = getIntent();
        AddSongView addSongView = new AddSongView(this);
        Map<String, Object> extras = new HashMap<String, Object>();
        // A missing "id" extra becomes 0.
        extras.put("id", intent.getIntExtra("id", 0));
        addSongView.extras = extras;
        mPage = addSongView;
    }
    
    
    @Override
    protected void onDestroy() {
        items = null;
        super.onDestroy();
    }
}
