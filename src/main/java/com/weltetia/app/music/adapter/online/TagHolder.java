/*
 * Caches a tag's text view and the container whose background and click listener TagAdapter sets
 * on each bind.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;
import android.widget.TextView;

final class TagHolder {

    private TagHolder(TagAdapter owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; it only forwards to the private constructor.
     */
    TagHolder(TagAdapter owner, byte b) {
        this(owner);
    }

    TextView nameView;
    View container;
    final TagAdapter owner;
}
