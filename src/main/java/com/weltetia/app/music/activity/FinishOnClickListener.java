/*
 * Click handler that finishes the given CloudMessageActivity, so any view it is attached to closes
 * that screen.
 */
package com.weltetia.app.music.activity;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
	final CloudMessageActivity mActivity;

    FinishOnClickListener(CloudMessageActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        mActivity.finish();
    }
}
