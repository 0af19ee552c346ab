/*
 * Caches one song row's title, subtitle, icon and check box views so CheckableSongAdapter.getView
 * can rebind a recycled row without looking them up again.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

final class CheckableSongHolder
{

    TextView title;
    TextView subtitle;
    View icon;
    CheckBox checkBox;
    final CheckableSongAdapter owner;

    CheckableSongHolder(CheckableSongAdapter checkablesongadapter)
    {
        owner = checkablesongadapter;
    }
}
