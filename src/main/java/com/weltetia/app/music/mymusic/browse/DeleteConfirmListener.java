/*
 * Handles the confirm button of the playlist delete dialog built by MyMusicPage.showDeleteDialog.
 * The dialog's check box chooses the path: when it is checked, a loading indicator is shown and a
 * PlaylistSongRemover thread is started with the values; otherwise the playlist with the values'
 * id is deleted directly. In both cases the dialog is dismissed right away.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.ContentValues;
import android.view.View;
import android.widget.CheckBox;

import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.mymusic.media.PlaylistEntityTable;

final class DeleteConfirmListener implements android.view.View.OnClickListener
{

    final MyMusicPage page;
    private final CheckBox checkBox;
    private final ContentValues values;
    private final DialogHelper dialog;

    DeleteConfirmListener(MyMusicPage mymusicpage, CheckBox checkbox, ContentValues contentvalues, DialogHelper dialoghelper)
    {
        super();
        page = mymusicpage;
        checkBox = checkbox;
        values = contentvalues;
        dialog = dialoghelper;
    }

    @Override
    public final void onClick(View view)
    {
        if(checkBox.isChecked())
        {
            page.showLoading("\u6B63\u5728\u5904\u7406...");
            (new PlaylistSongRemover(this, values)).start();
        } else
        {
            // values must hold an integer "id"; getAsInteger returns null when it is missing, and
            // intValue would then throw.
            PlaylistEntityTable.deletePlaylist(page.context, values.getAsInteger("id").intValue());
        }
        dialog.dismiss();
    }
}
