/*
 * On click, starts GuideMusicActivity through startActivityAnimation, reaching the activity via
 * the LoadMusicTask's page.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.weltetia.app.music.mymusic.GuideMusicActivity;

/**
 * Empty-state action that opens the music guide screen.
 */
final class SongGuideClickListener implements OnClickListener {
   final LoadMusicTask task;

   SongGuideClickListener(LoadMusicTask task) {
       this.task=task;
    }


    @Override
    public final void onClick(View paramView) {
        // The click only navigates; nothing here reloads or rescans the list.
        task.page.activity.startActivityAnimation(new Intent(task.page.activity, GuideMusicActivity.class));
    }
}
