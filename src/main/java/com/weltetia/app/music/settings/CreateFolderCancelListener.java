/*
 * Handles the cancel button of the new-folder dialog that DownloadPathPage builds: it hides the
 * soft keyboard opened for the name field, then dismisses the dialog without changing the current
 * path or the list.
 */
package com.weltetia.app.music.settings;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.weltetia.app.music.lib.util.ui.DialogHelper;

/**
 * 新建文件夹：取消监听
 */
final class CreateFolderCancelListener implements View.OnClickListener {
    private final InputMethodManager inputMethods;
    final DownloadPathPage page;
    private final EditText input;
    private final DialogHelper dialog;
    
    CreateFolderCancelListener(DownloadPathPage page,InputMethodManager inputMethods,EditText input,DialogHelper dialog){
    	this.page=page;
    	this.inputMethods=inputMethods;
    	this.input=input;
    	this.dialog=dialog;
    }
	
    @Override
    public final void onClick(View v) {	
		// The field's window token picks out the keyboard tied to this dialog's input.
		inputMethods.hideSoftInputFromWindow(input.getWindowToken(), 0);
		dialog.dismiss();
	}
}
