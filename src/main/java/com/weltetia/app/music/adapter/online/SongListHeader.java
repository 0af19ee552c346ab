/*
 * Sets up the album header of a SongListPage from page.data: it binds the cover, play row and play
 * button, then loads the image at imagePathDetail into the cover. A tap on the play button plays
 * page.items through DialogFactory with -1. The play row is kept only when subType is 2, and it
 * forwards its taps to that button.
 */
package com.weltetia.app.music.adapter.online;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.dialogs.DialogFactory;
import com.weltetia.app.music.lib.util.ImageDownloader;

/**
 * 专辑歌曲页顶部的专辑信息.
 */
final class SongListHeader implements View.OnClickListener {

    final SongListPage page;
    
    private SongListHeader(SongListPage songListPage) {
        this.page = songListPage;
    }

    SongListHeader(SongListPage songListPage, byte unused) {
        this(songListPage);
    }

    /**
     * 专辑图片.
     */
    ImageView avatar;

    View playRow;

    Button playButton;

    public void bindViews() {
        Button button;

        avatar = (ImageView) page.findView(R.id.avatar);
        // The frame is hidden, yet the avatar inside it still receives the downloaded image below.
        page.findView(R.id.avatar_frame).setVisibility(View.GONE);

        playRow = page.findView(R.id.action_row);
        // Only subType 2 keeps the row, wired to PlayRowClickListener; every other subType hides
        // it.
        if (page.data.subType == 2) {
            playRow.setOnClickListener(new PlayRowClickListener(this));
        } else {
            playRow.setVisibility(View.GONE);
        }

        button = (Button) page.findView(R.id.more);
        button.setText(page.context.getResources()
                .getString(R.string.mbs_play));
        button.setOnClickListener(this);
        playButton = button;

        Bitmap placehold = BitmapFactory.decodeResource(
                page.context.getResources(), R.drawable.default_head_small);
        ImageDownloader down = new ImageDownloader(page.context, placehold);
        down.display(page.data.imagePathDetail, avatar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This listener is attached only to the play button, so R.id.more is the only id that
            // arrives here.
            case R.id.more:
                DialogFactory.playFreeTracks(page, page.items, -1,
                        playButton);
                break;
        }
    }
}
