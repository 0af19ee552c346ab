/*
 * Confirms an album delete: on click it asks the shared MusicDatabase to delete the media rows
 * whose album column equals the album's title, passing along whether the dialog's checkbox is
 * ticked, then dismisses the confirm dialog.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.View;
import android.widget.CheckBox;

import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.mymusic.bean.MusicKey;
import com.weltetia.app.music.mymusic.media.MusicDatabase;

final class AlbumDeleteClickListener implements View.OnClickListener {
    private final CheckBox checkBox;
    private final MusicKey album;
    private final DialogHelper dialog;
    /**
     * Used here only to reach its page's context for the delete.
     */
    final MenuItemClickListener parent;
    AlbumDeleteClickListener(MenuItemClickListener parent, MusicKey album, 
            CheckBox checkBox, DialogHelper dialog) {
        this.parent = parent;
        this.album = album;
        this.checkBox=checkBox;
        this.dialog=dialog;
    }

    @Override
    public final void onClick(View v) {
        MusicDatabase.getInstance().delete(parent.page.context, "album=?", new String[]{album.title}, checkBox.isChecked());
        dialog.dismiss();
    }
}
