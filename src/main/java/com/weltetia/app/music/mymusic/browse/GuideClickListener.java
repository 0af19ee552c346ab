/*
 * Retry action for an empty artist list. It opens GuideMusicActivity through the owning page's
 * activity, using startActivityAnimation.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.Intent;
import android.view.View;

import com.weltetia.app.music.mymusic.GuideMusicActivity;

final class GuideClickListener implements View.OnClickListener {

    final ArtistLoadTask task;

    GuideClickListener(ArtistLoadTask loadTask) {
        task = loadTask;
    }

    @Override
    public final void onClick(View v) {
        task.owner.activity.startActivityAnimation(new Intent(task.owner.activity, GuideMusicActivity.class));
    }
    
}
