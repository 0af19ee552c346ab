/*
 * Shows a confirmation dialog when the logout button is clicked, with a confirm button that starts
 * the logout and a cancel button that only closes the dialog.
 */
package com.weltetia.app.music.myjd;

import android.view.View;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.lib.util.ui.DialogHelper;

final class LogoutClickListener implements View.OnClickListener {
	final MyJDPage owner;

	LogoutClickListener(MyJDPage input) {
		owner = input;
	}

	@Override
	public final void onClick(View v) {
		DialogHelper dialog = new DialogHelper();
		TextView text = new TextView(owner.activity);
		text.setTextSize(15f);
		text.setTextColor(owner.activity.getResources().getColor(R.color.text_black_color));
		text.setText("是否退出登录？");
		text.setPadding(20, 20, 20, 20);
		dialog.showDialog(owner.activity, "提示", text);
		// Both button listeners get this same dialog instance so either one can dismiss it.
		dialog.setLeftButton("确定", new LogoutConfirmListener(owner, dialog));
		dialog.setRightButton("取消", new DialogDismissListener(owner,dialog));
	}
}
