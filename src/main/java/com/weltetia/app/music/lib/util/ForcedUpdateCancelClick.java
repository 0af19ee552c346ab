/*
 * Declining a forced update dismisses the dialog, then calls MyApplication.exitApp. Unlike
 * UpdateCancelClick, it saves no no-prompt choice.
 */
package com.weltetia.app.music.lib.util;

import android.view.View;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.lib.util.ui.DialogHelper;

final class ForcedUpdateCancelClick implements View.OnClickListener {
    private final DialogHelper dialogHelper;

    ForcedUpdateCancelClick(DialogHelper dialogHelper) {
        this.dialogHelper = dialogHelper;
    }

    @Override
    public final void onClick(View v) {
        dialogHelper.dismiss();
        MyApplication.exitApp();
    }
}
