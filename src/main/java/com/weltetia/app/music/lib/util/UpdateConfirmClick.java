/*
 * Accepting an optional update saves the checkbox as the no-prompt-update setting, dismisses the
 * dialog and starts the package download for versionInfo.
 */
package com.weltetia.app.music.lib.util;

import android.view.View;

import com.weltetia.app.music.AppPrefs;
import com.weltetia.app.music.data.model.VersionInfo;
import com.weltetia.app.music.lib.util.ui.DialogHelper;

final class UpdateConfirmClick implements View.OnClickListener {
    private final DialogHelper dialogHelper;
    private final VersionInfo versionInfo;

    UpdateConfirmClick(DialogHelper dialogHelper, VersionInfo versionInfo) {
        this.dialogHelper = dialogHelper;
        this.versionInfo = versionInfo;
    }

    @Override
    public final void onClick(View v) {
        // The checkbox is saved on accept as well as on cancel, so ticking it takes effect
        // whichever button is pressed.
        AppPrefs.setNoPromptUpdate(dialogHelper.isCheckBoxChecked());
        dialogHelper.dismiss();
        AppUpdater.startDownloadPackage(versionInfo);
    }
}
