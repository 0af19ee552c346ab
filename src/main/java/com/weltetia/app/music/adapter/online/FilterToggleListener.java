/*
 * Toggles the singer list's filter dialog on each tap. The dialog is created on first use if the
 * page has none, and the page's dialogShowing flag is flipped after showing or dismissing it.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;

final class FilterToggleListener implements View.OnClickListener {

    final SingerListPage owner;

    FilterToggleListener(SingerListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.filterDialog == null) {
            owner.createFilterDialog(); // fetch filterDialog
        }

        if (owner.dialogShowing) {
            owner.filterDialog.dismiss();
        } else {
            owner.filterDialog.show();
        }

        // Flipped after the call, so the next tap does the opposite.
        owner.dialogShowing = !owner.dialogShowing;
    }

}
