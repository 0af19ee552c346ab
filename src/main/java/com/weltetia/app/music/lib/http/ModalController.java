package com.weltetia.app.music.lib.http;

import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltetia.app.music.R;

/**
 * 模态窗口控制类
 * 
 */
final class ModalController implements Runnable {
	final MusicRequestHolder owner;
	String loadingText = "数据加载中...";
	TextView messageText;
	boolean pending = false;
	boolean hidePosted = false;
	private ViewGroup rootFrame;
	private ViewGroup modalView;
	private RelativeLayout.LayoutParams modalParams;

	ModalController(final MusicRequestHolder owner) {
		this.owner = owner;
		modalParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		modalParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	}

	private ViewGroup getRootFrame() {
		if (rootFrame != null) {
			return rootFrame;
		}

		rootFrame = owner.activity.getRootFrameLayout();
		return rootFrame;
	}

	/**
	 * If the modal is already pending and no removal is queued, only its text is updated.
	 * Otherwise it is marked pending and added to the root on the UI thread, after any queued
	 * removal.
	 */
	final synchronized void show(final String text) {
		if (owner.activity != null) {
			if (pending && !hidePosted) {
				owner.activity.post(new ModalTextUpdater(this, text));
				return;
			}

			pending = true;
			hidePosted = false;
			final ViewGroup rootFrame = getRootFrame();
			final ViewGroup modalView = getModalView();
			owner.activity.post(new ModalShowTask(this, modalView, text, rootFrame));
		}
	}

	/**
	 * The modal is inflated once and reused. messageText is only assigned here, so the posted
	 * tasks rely on this having run first.
	 */
	private ViewGroup getModalView() {
		if (modalView != null) {
			return modalView;
		}

		modalView = (ViewGroup) owner.activity.getLayoutInflater().inflate(R.layout.common_modal,
				null);
		modalView.setClickable(true);
		messageText = (TextView) modalView.findViewById(R.id.tv_modal);

		return modalView;
	}

	final synchronized void refresh() {
		run();
	}

	/**
	 * Posts the removal to the UI thread. pending stays true until the hide task runs, so a show
	 * before then adds the modal again after the removal.
	 */
	@Override
	public final synchronized void run() {
		if (owner.activity != null) {
			final ViewGroup rootFrame = getRootFrame();
			final ViewGroup modalView = getModalView();
			hidePosted = true;
			owner.activity.post(new ModalHideTask(this, modalView, rootFrame));
		}
	}
}
