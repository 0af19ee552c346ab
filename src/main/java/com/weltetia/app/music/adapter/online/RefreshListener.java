/*
 * Handles pull-to-refresh on HotWordPage by clearing loaded hot words and singer groups and
 * reloading both without the cache.
 */
package com.weltetia.app.music.adapter.online;

import com.weltetia.app.music.ui.PageLifecycle;

final class RefreshListener implements PageLifecycle {

    RefreshListener(HotWordPage owner) {
        this.owner = owner;
    }
    final HotWordPage owner;
    
    @Override
    public void onActivate() {
        // Set before loading so canUseCache returns false for both new requests.
        owner.refreshing = true;
        if (null != owner.hotWords) {
            // The tag adapter holds this same list after setTags, so clearing it empties the tags
            // before the notify below.
            owner.hotWords.clear();
        }
        owner.tagAdapter.notifyDataSetChanged();
        if (null != owner.singerGroups) {
            owner.singerGroups.clear();
        }
        owner.singerAdapter.notifyDataSetChanged();
        owner.loadHotWordsAndSingers();
    }

    @Override
    public void onDeactivate() {
        
    }
    
}
