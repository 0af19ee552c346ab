/*
 * Flips a check box each time the clicked view is tapped, so a tap anywhere on the row changes the
 * box; MyMusicPage attaches it to the row in its delete dialog.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.View;
import android.widget.CheckBox;

final class CheckToggleListener implements android.view.View.OnClickListener
{

    final MyMusicPage page;
    private final CheckBox checkBox;

    CheckToggleListener(MyMusicPage mymusicpage, CheckBox checkbox)
    {
        super();
        page = mymusicpage;
        checkBox = checkbox;
    }

    @Override
    public final void onClick(View view)
    {
        CheckBox checkbox = checkBox;
        boolean flag;
        // The new state is the inverse of the current one: a checked box becomes unchecked and an
        // unchecked box becomes checked.
        if(!checkBox.isChecked())
            flag = true;
        else
            flag = false;
        checkbox.setChecked(flag);
    }
}
