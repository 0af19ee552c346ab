/*
 * Builds and shows a dialog from a custom layout, with an optional message and an optional
 * embedded view, and lets callers add left and right buttons to it afterwards. showDialog must run
 * before dismiss, the button setters, isCheckBoxChecked and bindBackKey, since they all read the
 * dialog field it creates. disableCancelOnTouchOutside takes effect only if it is called before
 * showDialog, because showDialog copies the flag into each new dialog.
 */
package com.weltetia.app.music.lib.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.lib.util.ScreenUtil;

public final class DialogHelper {
	public Dialog dialog;
	private boolean canceledOnTouchOutside = true;
	private boolean cancelable = true;

	public final Dialog showDialog(Context activity, String s, View v) {
		if (v != null) {
			v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		ViewGroup dialogGroup = (ViewGroup) LayoutInflater.from(activity)
				.inflate(R.layout.layout_custom_dialog, null);

		if (!TextUtils.isEmpty(s)) {

			TextView message = (TextView) dialogGroup.findViewById(R.id.alert_content);
			message.setText(s);
		} else {
			// A null or empty message hides the message view (8 is View.GONE) so it takes no
			// space.
			dialogGroup.findViewById(R.id.alert_content).setVisibility(8);
		}

		if (v != null) {
			ViewGroup container = (ViewGroup) dialogGroup
					.findViewById(R.id.alert_container);
			container.addView(v);
		}

		this.dialog = new Dialog(activity, R.style.CustomDialogStyle);
		this.dialog.setCancelable(this.cancelable);
		this.dialog.setContentView(dialogGroup);
		// The width is 87% of the first ScreenUtil.getScreenSize value; for 1080 that is (int)
		// 939.6 = 939 px.
		this.dialog.getWindow().setLayout(
				(int) (ScreenUtil.getScreenSize()[0] * 0.87),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
		this.dialog.show();
		return this.dialog;
	}

	public final void dismiss() {
		if (this.dialog.isShowing()) {
			this.dialog.dismiss();
		}

	}

	/**
	 * Call after showDialog; the layout's button container starts hidden or shown by the layout,
	 * and this makes it visible (0 is View.VISIBLE).
	 */
	public final void setLeftButton(CharSequence text, View.OnClickListener l) {
		ViewGroup container = (ViewGroup) this.dialog.findViewById(R.id.alert_container_left);
		// The container's first child is taken as its button; a null or empty text keeps the label
		// the layout gives it.
		Button btn = (Button) container.getChildAt(0);
		if (!TextUtils.isEmpty(text)) {
			btn.setText(text);
		}

		btn.setOnClickListener(l);
		container.setVisibility(0);
	}

	public final void disableCancelOnTouchOutside() {
		this.canceledOnTouchOutside = false;
	}

	public final void setRightButton(CharSequence text, View.OnClickListener l) {
		ViewGroup container = (ViewGroup) this.dialog.findViewById(R.id.alert_container_right);
		Button btn = (Button) container.getChildAt(0);
		if (!TextUtils.isEmpty(text)) {
			btn.setText(text);
		}

		btn.setOnClickListener(l);
		container.setVisibility(0);
	}

	/**
	 * Returns false when the layout has no checkbox with that id or the checkbox is not on screen,
	 * so a hidden checkbox is never reported as checked.
	 */
	public final boolean isCheckBoxChecked() {
		CheckBox cb = (CheckBox) this.dialog.findViewById(R.id.alert_msg_cb);
		return cb != null && cb.isShown() && cb.isChecked();
	}

	public final void bindBackKey() {
		// Call after showDialog; this replaces any key listener the dialog already had.
		this.dialog.setOnKeyListener(new DialogKeyBlocker(this));
	}
}
