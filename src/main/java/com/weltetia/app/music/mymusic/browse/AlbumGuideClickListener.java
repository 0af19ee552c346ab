/*
 * Click handler for the album list's empty-data view: it reaches through the load task to its
 * fragment's activity and opens GuideMusicActivity with that activity's startActivityAnimation.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.Intent;
import android.view.View;

import com.weltetia.app.music.mymusic.GuideMusicActivity;

final class AlbumGuideClickListener implements View.OnClickListener
{

    final AlbumLoadTask owner;

    AlbumGuideClickListener(AlbumLoadTask albumloadtask)
    {
        owner = albumloadtask;
    }

    @Override
    public final void onClick(View view)
    {
        owner.owner.activity.startActivityAnimation(new Intent(owner.owner.activity, GuideMusicActivity.class));
    }
}
