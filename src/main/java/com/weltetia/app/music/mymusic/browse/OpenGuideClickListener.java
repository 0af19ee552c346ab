/*
 * Opens GuideMusicActivity through the activity's startActivityAnimation; LocalMusicTabPage
 * attaches this listener to its title bar button in onEnter.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.Intent;
import android.view.View;

import com.weltetia.app.music.mymusic.GuideMusicActivity;

final class OpenGuideClickListener implements android.view.View.OnClickListener {

    final LocalMusicTabPage page;

    OpenGuideClickListener(LocalMusicTabPage localmusicpage)
    {
        super();
        page = localmusicpage;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(page.activity, GuideMusicActivity.class);
        page.activity.startActivityAnimation(intent);
    }
}
