/*
 * Handles a tap on a quality row the same way TimbreCheckListener handles a tap on its box: only
 * that flag left set, its hintImage value committed under "timbre_set_list", list redrawn.
 */
package com.weltetia.app.music.settings;

import android.view.View;
import android.widget.AdapterView;

final class TimbreItemClickListener implements AdapterView.OnItemClickListener {
    private final TimbreSetPage page;

    TimbreItemClickListener(TimbreSetPage page) {
        this.page = page;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        for (int i = 0; i < page.checked.length; i++) {
            page.checked[i] = false;
        }
        page.checked[position] = true;
        page.editor.putString("timbre_set_list", page.hintImage[position]);
        page.editor.commit();
        page.adapter.notifyDataSetChanged();
    }
}
