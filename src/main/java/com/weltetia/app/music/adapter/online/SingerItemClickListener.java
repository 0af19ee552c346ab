/*
 * Opens a SingerDetailPage for a tapped row of the main singer list.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;
import android.widget.AdapterView;

import com.weltetia.app.music.model.Album;

final class SingerItemClickListener implements AdapterView.OnItemClickListener {
    final SingerListPage owner;

    SingerItemClickListener(SingerListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {

        // The Album comes from the row's view holder rather than from position, which the
        // recommend header added to the ListView would shift.
        Album singer = owner.listAdapter.singerOf(view);

        if (singer != null) {
            singer.name = owner.category.imageUrl; // stash
            SingerDetailPage slp = new SingerDetailPage(owner.activity, owner.host, singer);
            owner.startPage(slp);
        }
    }
}
