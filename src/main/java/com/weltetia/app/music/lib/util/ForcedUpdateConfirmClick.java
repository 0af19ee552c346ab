/*
 * Accepting a forced update dismisses the dialog and starts the package download for the given
 * VersionInfo. Unlike UpdateConfirmClick, it stores no no-prompt choice.
 */
package com.weltetia.app.music.lib.util;

import android.view.View;

import com.weltetia.app.music.data.model.VersionInfo;
import com.weltetia.app.music.lib.util.ui.DialogHelper;

final class ForcedUpdateConfirmClick implements View.OnClickListener {
    private final DialogHelper dialogHelper;
    private final VersionInfo versionInfo;

    ForcedUpdateConfirmClick(DialogHelper dialogHelper, VersionInfo versionInfo) {
        this.dialogHelper = dialogHelper;
        this.versionInfo = versionInfo;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed before the download is started.
        dialogHelper.dismiss();
        AppUpdater.startDownloadPackage(versionInfo);
    }
}
