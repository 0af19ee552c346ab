package com.weltetia.app.music.settings;

import android.view.View;

/**
 * Handles clicks on a row's checkbox itself, with the same steps as ScanSettingsItemClickListener.
 */
final class ScanSettingsCheckListener implements View.OnClickListener {
    private final int position;
    final ScanSettingsAdapter adapter;
    
    ScanSettingsCheckListener(ScanSettingsAdapter adapter,int position){
    	this.adapter=adapter;
    	this.position=position;
    }

    @Override
    public final void onClick(View view) {
    	ScanSettingsPage page=adapter.page;
        page.checked[position] = !page.checked[position];
        page.adapter.notifyDataSetChanged();
        String key = "";
        switch (position) {
            case 0 :
                key = "import_60_seconds";
                break;
            default:
                break;
        }
        page.editor.putBoolean(key, page.checked[position]);
        page.editor.commit();
    }
}
