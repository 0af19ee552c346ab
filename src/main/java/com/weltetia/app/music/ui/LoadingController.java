package com.weltetia.app.music.ui;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.music.R;

/**
 * A page's overlay: either the loading view (progress and text) or the error view (picture,
 * message and an optional retry hint, the whole view taking the click: a tap with a listener
 * closes the error view and calls the listener). It covers the page's content container
 * (MyPage.getContainer).
 */
final class LoadingController implements View.OnClickListener {
	final MyPage page;
	private View overlay;
	private View.OnClickListener errorListener;

	LoadingController(MyPage page) {
		this.page = page;
	}

	/**
	 * Shows the loading view, or only changes its text when it is already showing.
	 */
	final void showText(final String message) {
		if (Looper.myLooper() != Looper.getMainLooper()) { // callers on request threads (sign-in, register): the view work runs on the UI thread
			page.activity.runOnUiThread(new Runnable() {
				public void run() {
					showText(message);
				}
			});
			return;
		}
		if (overlay == null) {
			overlay = LayoutInflater.from(page.activity).inflate(R.layout.page_loading, null);
			attach();
		}
		TextView text = (TextView) overlay.findViewById(R.id.loading_text);
		if (text != null)
			text.setText(message);
	}

	final void showError(MissionState state, boolean showHint, View.OnClickListener listener) {
		dismissIfShowing();
		overlay = LayoutInflater.from(page.activity).inflate(R.layout.page_error, null);
		((ImageView) overlay.findViewById(R.id.error_icon)).setImageResource(state.iconRes);
		((TextView) overlay.findViewById(R.id.error_text)).setText(state.message);
		overlay.findViewById(R.id.error_hint).setVisibility(showHint ? View.VISIBLE : View.GONE);
		errorListener = listener;
		overlay.setOnClickListener(this);
		attach();
	}

	private void attach() {
		ViewGroup container = MyPage.getContainer(page);
		if (container != null)
			container.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public final void onClick(View v) {
		View.OnClickListener listener = errorListener;
		if (listener != null) {
			dismissIfShowing();
			listener.onClick(v);
		}
	}

	final boolean isShowing() {
		return overlay != null;
	}

	final void dismissIfShowing() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			page.activity.runOnUiThread(new Runnable() {
				public void run() {
					dismissIfShowing();
				}
			});
			return;
		}
		if (overlay == null)
			return;
		ViewGroup parent = (ViewGroup) overlay.getParent();
		if (parent != null)
			parent.removeView(overlay);
		overlay = null;
	}
}
