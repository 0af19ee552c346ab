/*
 * Makes the tapped check box's row the only chosen quality: clears every flag, sets this position,
 * commits its hintImage value under "timbre_set_list", and redraws so the other boxes uncheck.
 */
package com.weltetia.app.music.settings;

import android.view.View;

final class TimbreCheckListener implements View.OnClickListener {
    private final int position;
    final TimbreAdapter adapter;
    
    TimbreCheckListener(TimbreAdapter adapter,int position){
    	this.adapter=adapter;
    	this.position=position;
    }

    @Override
    public final void onClick(View view) {
    	TimbreSetPage page=adapter.page;
        for (int i = 0; i < page.checked.length; i++) {
            page.checked[i] = false;
        }
        page.checked[this.position] = true;
        page.editor.putString("timbre_set_list", page.hintImage[this.position]);
        page.editor.commit();
        page.adapter.notifyDataSetChanged();
    }
}
