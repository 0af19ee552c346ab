/*
 * Handles the confirm button of the new-folder dialog: a name that is not blank is appended to the
 * page's current path and passed to DownloadPathPage.reload, then the keyboard is hidden and the
 * dialog closed.
 */
package com.weltetia.app.music.settings;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.weltetia.app.music.lib.util.ui.DialogHelper;

/**
 * 新建文件夹：确定监听
 */
final class CreateFolderConfirmListener implements View.OnClickListener {
    final DownloadPathPage page;
	private final EditText input;
	private final InputMethodManager inputMethods;
	private final DialogHelper dialog;

	CreateFolderConfirmListener(DownloadPathPage page, EditText input, InputMethodManager inputMethods,
			DialogHelper dialog) {
        this.page = page;
		this.input = input;
		this.inputMethods = inputMethods;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		String folderName = input.getText().toString();
		// A blank or whitespace-only name skips the reload, but the dialog still closes below; the
		// name itself is not trimmed, so " a" under /x gives "/x/ a".
		if (!folderName.trim().equals("")) {
            // reload makes this the current path, and listFolders then creates the missing folder
            // with mkdirs.
            String folderPath = page.currentPath + "/" + folderName;
            page.reload(false, folderPath);
		}
		inputMethods.hideSoftInputFromWindow(input.getWindowToken(), 0);
		dialog.dismiss();
	}
}
