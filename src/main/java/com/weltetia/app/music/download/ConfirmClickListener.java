/*
 * Runs when the user confirms deleting one download. It removes that entity's task through the
 * adapter's owner, deletes the matching music database row, and closes the dialog.
 */
package com.weltetia.app.music.download;

import android.view.View;
import android.widget.CheckBox;

import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.mymusic.media.MusicDatabase;

final class ConfirmClickListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    private final DownloadEntity entity;
    private final String id;
    private final CheckBox checkBox;
    private final DialogHelper dialog;

    ConfirmClickListener(DownloadListAdapter downloadListAdapter, DownloadEntity downloadEntity, String str, CheckBox checkBox, DialogHelper dialogHelper) {
        this.adapter = downloadListAdapter;
        this.entity = downloadEntity;
        this.id = str;
        this.checkBox = checkBox;
        this.dialog = dialogHelper;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.owner.removeTask(this.entity);
        MusicDatabase.getInstance();
        // The checkbox is read at click time, so what is passed is its state when the user
        // confirms. The selection matches the row whose _id equals the stored id.
        MusicDatabase.delete(this.adapter.context, "_id=" + this.id, null, this.checkBox.isChecked());
        this.dialog.dismiss();
    }
}
