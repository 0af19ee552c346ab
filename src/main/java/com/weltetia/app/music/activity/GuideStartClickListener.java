/*
 * Handles the start button on the last guide page: it records that the guide was shown, opens
 * JDActivity, and then closes the guide.
 */
package com.weltetia.app.music.activity;

import android.content.Intent;
import android.view.View;

import com.weltetia.app.music.lib.user.UserHelper;

final class GuideStartClickListener implements View.OnClickListener {
	final NewFunctionActivity mActivity;
	GuideStartClickListener(NewFunctionActivity activity){
		mActivity = activity;
	}

    @Override
    public final void onClick(View view) {
    	UserHelper.setNewFunctionShown();
    	Intent intent = new Intent(mActivity, JDActivity.class);
    	// MyActivity.startActivity also copies this activity's launch extras into the intent.
    	mActivity.startActivity(intent);
    	mActivity.finish();
    }
}
