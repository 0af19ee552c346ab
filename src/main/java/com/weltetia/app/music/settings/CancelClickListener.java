/*
 * Gives a dialog button that does nothing on its own, so pressing it only lets the dialog close.
 */
package com.weltetia.app.music.settings;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final SleepTimerPage mPage;

    CancelClickListener(SleepTimerPage page) {
        mPage = page;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
