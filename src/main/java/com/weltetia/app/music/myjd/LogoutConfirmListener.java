/*
 * Runs the confirmed logout: shows a loading indicator, starts the logout request with a
 * LogoutCallback, registers the request with the page and closes the dialog.
 */
package com.weltetia.app.music.myjd;

import android.view.View;

import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.RequestManager;
import com.weltetia.app.music.lib.util.ui.DialogHelper;

final class LogoutConfirmListener implements View.OnClickListener

{
	final MyJDPage owner;
	private final DialogHelper dialog;

	LogoutConfirmListener(MyJDPage page, DialogHelper d) {
		owner = page;
		dialog = d;
	}

	@Override
	public final void onClick(View view) {
		owner.showDefaultLoading();
		HttpResponseHandler leftCallback = new LogoutCallback(owner);
		HttpRequest request = RequestManager.getInstance().newRequestNoParams("login_logout.action", leftCallback);
		request.startUnlessCancelled();
		// LogoutCallback hides the loading indicator shown above when the reply arrives, so the
		// two calls pair up.
		owner.addRequest(request);
		dialog.dismiss();
	}

}
