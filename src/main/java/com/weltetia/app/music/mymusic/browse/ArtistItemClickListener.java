/*
 * Handles the options list for one artist entry on a SingerPage. Position 0 opens the playlist
 * page with that artist's tracks. Position 1 builds a delete confirmation dialog whose left button
 * is wired to ArtistDeleteClickListener. Any other position only closes the options dialog.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.weltetia.app.music.R;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.dialogs.DialogFactory;
import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.mymusic.bean.NameEntry;
import com.weltetia.app.music.mymusic.media.MusicDatabase;

import java.util.Vector;

final class ArtistItemClickListener implements AdapterView.OnItemClickListener {

    private final NameEntry song;
    private final DialogHelper dialog;
    final SingerPage owner;

    ArtistItemClickListener(SingerPage mySongPage, NameEntry item, DialogHelper loadingDialog) {
        owner = mySongPage;
        song = item;
        dialog = loadingDialog;
    }

    @Override
    public final void onItemClick(AdapterView view, View v, int position, long id) {
        switch (position) {
        case 0: {
            MusicDatabase.getInstance();
            // The entry's title field holds the artist name, which is used as the lookup key here.
            Vector<MusicTrack> list = MusicDatabase.getTracksByArtist(owner.context, song.title);
            DialogFactory.openPlaylistPage(owner, list, null);
            break;
        }
        case 1: {
            DialogHelper loadingDialog = DialogFactory.createDeleteConfirmDialog(owner.activity);
            // The checkbox is looked up now and handed to the delete listener, so its state can be
            // read when the confirm button is pressed.
            final CheckBox deleteCheckBox = (CheckBox) loadingDialog.dialog.findViewById(R.id.btn_checkbox);
            loadingDialog.setLeftButton(null, new ArtistDeleteClickListener(this, song, deleteCheckBox, loadingDialog));
            break;
        }
        default:
            break;
        }
        // The options dialog is closed in every case, including after the confirmation dialog has
        // opened.
        dialog.dismiss();
    }
}
