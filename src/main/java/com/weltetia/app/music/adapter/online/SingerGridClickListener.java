/*
 * Opens a SingerDetailPage for the recommended singer tapped in the grid, taking the Album from
 * the adapter at the tapped position.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;
import android.widget.AdapterView;

import com.weltetia.app.music.model.Album;

final class SingerGridClickListener implements AdapterView.OnItemClickListener {

    final SingerListPage owner;

    SingerGridClickListener(SingerListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {

        // 点击了歌手推荐, 开始歌手详情页面.

        final Album singer = (Album)parent.getItemAtPosition(position);
        if (singer != null) {
            // Overwrites the singer's name with category.imageUrl; SingerDetailPage.refresh puts
            // name into its title view.
            singer.name = owner.category.imageUrl; // stash
            SingerDetailPage slp = new SingerDetailPage(owner.activity, owner.host, singer);
            owner.startPage(slp);
        }
    }
}
