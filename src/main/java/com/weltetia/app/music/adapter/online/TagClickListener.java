/*
 * Opens search results for one hot keyword when its tag is tapped, after recording the tap with
 * the analytics agent; the keyword is fixed when the listener is created.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;

import com.analytics.agent.StatisticsAgent;
import com.weltetia.app.music.model.Keyword;

final class TagClickListener implements View.OnClickListener {

    private final Keyword tag;

    TagClickListener(TagAdapter owner, Keyword keyword) {
        this.owner = owner;
        tag = keyword;
    }

    final TagAdapter owner;

    @Override
    public void onClick(View v) {
        StatisticsAgent.onEvent(owner.owner.context, "flss_rc_pv");
        owner.owner.openSearchResult(tag.text);
    }
}
