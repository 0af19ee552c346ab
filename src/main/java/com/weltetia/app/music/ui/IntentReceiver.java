package com.weltetia.app.music.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Account-change receiver of a page: hands the intent to MyPage.onNewIntent.
 */
final class IntentReceiver extends BroadcastReceiver {
	final MyPage page;

	IntentReceiver(MyPage mypage) {
		page = mypage;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		page.onNewIntent(intent);
	}
}
