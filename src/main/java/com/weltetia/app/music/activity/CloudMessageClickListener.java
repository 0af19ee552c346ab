/*
 * Click handler for the clear-all control of CloudMessageActivity. When the message list adapter
 * holds no items, it shows a short toast instead of a confirmation. Otherwise it asks the activity
 * to confirm clearing that list.
 */
package com.weltetia.app.music.activity;

import android.view.View;
import android.widget.Toast;

import com.weltetia.app.music.R;

final class CloudMessageClickListener implements View.OnClickListener {

	final CloudMessageActivity activity;

	CloudMessageClickListener(CloudMessageActivity cloudMessageActivity) {
		this.activity = cloudMessageActivity;
	}

	@Override
	public final void onClick(View arg0) {
		if (this.activity.messageList.getAdapter().getCount() == 0)
			Toast.makeText(
					this.activity,
					this.activity
							.getString(R.string.message_frame_clear_invalid),
					Toast.LENGTH_SHORT).show();
		else
			this.activity.confirmClearAll(this.activity.messageList);
	}
}
