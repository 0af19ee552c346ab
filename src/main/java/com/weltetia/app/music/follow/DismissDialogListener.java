/*
 * Click listener that dismisses its dialog; requireDownloadPrivilege attaches it to the cancel
 * button of the monthly-package prompt.
 */
package com.weltetia.app.music.follow;

import android.view.View;

import com.weltetia.app.music.lib.util.ui.DialogHelper;

/**
 * 关闭弹窗
 */
final class DismissDialogListener implements View.OnClickListener
{
    private final DialogHelper dialog;

    DismissDialogListener(DialogHelper dialogHelper)
    {
        dialog = dialogHelper;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}//DismissDialogListener
