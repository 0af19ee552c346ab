/*
 * Click listener for the cancel button of the unfollow confirmation dialog built by
 * confirmUnfollow; it only dismisses the dialog and leaves the follow unchanged.
 */
package com.weltetia.app.music.follow;

import android.view.View;

import com.weltetia.app.music.lib.util.ui.DialogHelper;

/**
 * 关闭取消关注的确认弹窗
 */
final class CancelDialogListener implements View.OnClickListener
{
    private final DialogHelper dialog;

    CancelDialogListener(DialogHelper dialogHelper)
    {
        dialog = dialogHelper;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}//CancelDialogListener
