/*
 * Implements DialogCallback by putting the message text in a padded 15sp TextView and showing it
 * through DialogHelper. The left button runs okAction and then dismisses the dialog. The right
 * button only dismisses it.
 */
package com.weltetia.app.music;

import android.app.Activity;
import android.widget.TextView;

import com.jd.app.lib.cloudmsg.receiver.DialogCallback;
import com.weltetia.app.music.lib.util.ui.DialogHelper;

final class MusicDialogCallback implements DialogCallback {
	@Override
	public final void showDialog(Activity activity, String msgText, Runnable okAction) {
	    // A null activity shows nothing, so okAction is never run.
	    if (activity != null) {
	        DialogHelper dialogHelper = new DialogHelper();
	        TextView messageView = new TextView(activity);
	        messageView.setTextSize(15.0f);
	        messageView.setTextColor(activity.getResources().getColor(R.color.black1));
	        messageView.setText(msgText);
	        messageView.setPadding(20, 20, 20, 20);
	        dialogHelper.showDialog(activity, "\u6e29\u99a8\u63d0\u793a", messageView);
	        dialogHelper.setLeftButton("\u786e\u5b9a", new ConfirmClickListener(this, okAction, dialogHelper));
	        dialogHelper.setRightButton("\u53d6\u6d88", new CancelClickListener(this, dialogHelper));
	    }
	}
}
