/*
 * Dismisses the dialog on click and does nothing else: no setting is saved and no download starts.
 */
package com.weltetia.app.music.lib.util;

import android.view.View;

import com.weltetia.app.music.lib.util.ui.DialogHelper;

final class CancelClick implements View.OnClickListener {
    private final DialogHelper dialogHelper;

    CancelClick(DialogHelper dialogHelper) {
        this.dialogHelper = dialogHelper;
    }

    @Override
    public final void onClick(View v) {
        dialogHelper.dismiss();
    }
}
