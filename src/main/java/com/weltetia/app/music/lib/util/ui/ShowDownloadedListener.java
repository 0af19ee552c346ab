/*
 * Checkbox listener that copies the checked state into MusicListControl's showDownloadedOnly flag
 * before calling refresh, since refresh reads that flag to choose the list.
 */
package com.weltetia.app.music.lib.util.ui;

import android.widget.CompoundButton;

final class ShowDownloadedListener implements CompoundButton.OnCheckedChangeListener
{
	final MusicListControl control;
	
	ShowDownloadedListener(MusicListControl control)
	{
		this.control = control;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) 
	{
		this.control.showDownloadedOnly = isChecked;
		this.control.refresh();
	}
	
}
