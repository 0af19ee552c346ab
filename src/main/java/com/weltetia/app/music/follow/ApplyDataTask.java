/*
 * Runnable that DataCallback posts after a login result. When it runs, it passes its stored page,
 * track and quality item to FollowHelper.applyData, and owner keeps the callback that created it.
 */
package com.weltetia.app.music.follow;

import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.model.QualityItem;
import com.weltetia.app.music.ui.MyPage;

final class ApplyDataTask implements Runnable {
    final DataCallback owner;
    private final QualityItem detail;
    private final MyPage panel;
    private final MusicTrack track;

    ApplyDataTask(DataCallback loginResultCallback, MyPage page, MusicTrack newstMusicInfo, QualityItem songDetail) {
        this.owner = loginResultCallback;
        this.panel = page;
        this.track = newstMusicInfo;
        this.detail = songDetail;
    }

    @Override
    public final void run() {
        FollowHelper.applyData(this.panel, this.track, this.detail);
    }
}
