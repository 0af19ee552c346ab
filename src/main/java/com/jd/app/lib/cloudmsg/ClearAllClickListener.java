/*
 * Handles the clear-all button: an empty message list only shows a short toast, otherwise the list
 * goes to the activity's confirmClearAll, which asks for confirmation first.
 */
package com.jd.app.lib.cloudmsg;

import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

final class ClearAllClickListener implements View.OnClickListener {

	final CloudMsgActivity activity;
	
	ClearAllClickListener( CloudMsgActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
    	ListView listView = activity.msgListView;
    	if (listView.getAdapter().getCount() == 0) {
    		Toast.makeText(activity, activity.getString( CloudMsgStrings.NO_MESSAGE ) , Toast.LENGTH_SHORT).show();
    	} else {
    		activity.confirmClearAll(listView);
    	}
	}

}
