/*
 * Click listener that flips the checked state of the checkbox it holds, so a click on another view
 * toggles that checkbox.
 */
package com.weltetia.app.music.dialogs;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxToggleListener implements View.OnClickListener {
    private final CheckBox checkBox;

    CheckBoxToggleListener(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
	public final void onClick(View paramView) {
        this.checkBox.setChecked(!this.checkBox.isChecked());
    }
}
