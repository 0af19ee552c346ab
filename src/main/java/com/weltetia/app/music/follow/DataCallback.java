/*
 * Login callback that ignores the outcome and its arguments. It hides the page's loading
 * indicator, then posts an ApplyDataTask through the page's activity so FollowHelper.applyData
 * later runs with the page, track and quality item captured here.
 */
package com.weltetia.app.music.follow;

import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.user.LoginResultCallback;
import com.weltetia.app.music.model.QualityItem;
import com.weltetia.app.music.ui.MyPage;

final class DataCallback implements LoginResultCallback {
    private final MyPage panel;
    private final QualityItem detail;
    private final MusicTrack track;

    DataCallback(MyPage page, MusicTrack newstMusicInfo, QualityItem songDetail) {
        this.panel = page;
        this.track = newstMusicInfo;
        this.detail = songDetail;
    }

    @Override
    public final void onLoginResult(boolean loginmark, boolean logining, String account) {
        this.panel.hideLoading();
        this.panel.activity.post(new ApplyDataTask(this, this.panel, this.track, this.detail));
    }
}
