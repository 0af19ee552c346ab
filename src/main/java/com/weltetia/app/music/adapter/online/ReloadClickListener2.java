package com.weltetia.app.music.adapter.online;

import android.view.View;

final class ReloadClickListener2 implements View.OnClickListener {

    final SingerListCallback owner;

    ReloadClickListener2(SingerListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Goes back through loadRecommend, so the recommendations and page 1 both reload.
        owner.owner.loadRecommend();
    }
}
