/*
 * Handles the confirm button of the artist delete dialog. It deletes the media rows whose artist
 * equals the entry's title, passes the dialog checkbox state as the final flag, and then dismisses
 * the dialog.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.View;
import android.widget.CheckBox;

import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.mymusic.bean.NameEntry;
import com.weltetia.app.music.mymusic.media.MusicDatabase;

final class ArtistDeleteClickListener implements View.OnClickListener {

    private final NameEntry song;
    private final CheckBox checkBox;
    private final DialogHelper dialog;
    final ArtistItemClickListener parent;

    ArtistDeleteClickListener(ArtistItemClickListener artistItemClickListener, NameEntry nameEntry,
            CheckBox deleteCheckBox, DialogHelper loadingDialog) {
        parent = artistItemClickListener;
        song = nameEntry;
        checkBox = deleteCheckBox;
        dialog = loadingDialog;
    }

    @Override
    public final void onClick(View v) {
        MusicDatabase.getInstance();
        MusicDatabase.delete(parent.owner.context, "artist=?", new String[] {
            song.title
        }, checkBox.isChecked());
        dialog.dismiss();
    }
}
