/*
 * Holds a cover container view and its image for a TopicPage; both view fields start null and are
 * filled by the caller after construction.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;
import android.widget.ImageView;

final class CoverHolder {
    View rootView;// 封面容器
    ImageView imageView;// 封面
    final TopicPage owner;

    private CoverHolder(TopicPage owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    CoverHolder(TopicPage owner, byte b) {
        this(owner);
    }
}
