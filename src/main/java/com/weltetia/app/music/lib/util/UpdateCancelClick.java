/*
 * Declining an optional update saves the dialog's checkbox state as the no-prompt-update setting,
 * then dismisses the dialog.
 */
package com.weltetia.app.music.lib.util;

import android.view.View;

import com.weltetia.app.music.AppPrefs;
import com.weltetia.app.music.lib.util.ui.DialogHelper;

final class UpdateCancelClick implements View.OnClickListener {
    private final DialogHelper dialogHelper;

    UpdateCancelClick(DialogHelper dialogHelper) {
        this.dialogHelper = dialogHelper;
    }

    @Override
    public final void onClick(View v) {
        AppPrefs.setNoPromptUpdate(dialogHelper.isCheckBoxChecked());
        dialogHelper.dismiss();
    }
}
