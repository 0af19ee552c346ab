/*
 * Builds a single-page activity whose page is a MusicEditPage, handing it the ContentValues "item"
 * extra from the launching intent through an extras map. The static items vector is reset when the
 * activity is destroyed.
 */
package com.weltetia.app.music.mymusic;

import android.content.ContentValues;
import android.content.Intent;

import com.weltetia.app.music.activity.MySinglePageActivity;
import com.weltetia.app.music.mymusic.browse.MusicEditPage;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 编辑用户创建的列表
 */
public class EditMusicActivity extends MySinglePageActivity {

    /**
     * Static, so it outlives any one activity instance; onDestroy sets it back to null.
     */
    public static Vector items;

    @Override
    protected final void setupPage() {
        // 得到上个activity传来的值
        Intent intent = getIntent();
        MusicEditPage editPage = new MusicEditPage(this);
        Map<String, Object> extras = new HashMap<String, Object>();
        // A missing extra yields null, while a Parcelable of another type would throw
        // ClassCastException at this cast.
        extras.put("item", (ContentValues) intent.getParcelableExtra("item"));

        editPage.extras = extras;
        mPage = editPage;
    }

    @Override
    protected void onDestroy() {
        items = null;
        super.onDestroy();
    }

}
