/*
 * Shows and hides a modal message over the activity's root frame layout. The container and the
 * inflated view are created lazily, once, and then reused. show and hideNow hold the object lock,
 * update the showing and hidePosted flags, and post runnables to the activity. ModalShowRunnable
 * adds the view. ModalHideRunnable removes it and clears showing. While the toast is showing, a
 * ModalTextRunnable carries the new text instead.
 */
package com.weltetia.app.music.ui;

import android.view.ViewGroup;
import android.widget.TextView;

import com.weltetia.app.music.R;

final class ModalToast implements Runnable 
{
	private ViewGroup container;// 显示的framework页面
	private ViewGroup modalView;// 显示的框架
	TextView messageText;// 显示的文字信息
	final ToastController host;// toast的管理者
	boolean showing;// 是否正在显示
	/**
	 * Set when a hide is posted and cleared by the next show that re-adds the view;
	 * ModalHideRunnable clears showing only while this is still set.
	 */
	boolean hidePosted;

	// 默认显示的消息
	String defaultText;

	private ModalToast(ToastController toastcontroller) 
	{
		host = toastcontroller;
		defaultText = "";
		showing = false;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	ModalToast(ToastController toastcontroller, byte byte0) {
		this(toastcontroller);
	}

	/**
	 * 绑定framework
	 */
	private ViewGroup getContainer() {
		if (container != null)
			return container;
		// Fetched from the activity on first use and cached for the object's lifetime.
		container = host.activity.getRootFrameLayout();
		return container;
	}

	/**
	 * 立即显示toast
	 */
	final synchronized void show(String s) {
		// Without an activity nothing is posted and neither flag changes.
		if (host.activity == null)
			return;
		// While already showing, the message goes to ModalTextRunnable instead of adding the view
		// again, unless a hide is queued: the view is then added again after it.
		if(showing && !hidePosted){
			host.activity.post(new ModalTextRunnable(this, s));
			return;
		}
		// Example: hide posts H and sets hidePosted; show then clears it and posts S. H removes
		// the view but leaves showing true, and S adds the view again.
		showing = true;
		hidePosted = false;
		ViewGroup viewgroup = getContainer();
		ViewGroup viewgroup1 = getModalView();
		host.activity.post(new ModalShowRunnable(this, viewgroup1, s, viewgroup));
		return;
	}

	/**
	 * 获取要显示的view
	 */
	private ViewGroup getModalView() {
		if (modalView != null)
			return modalView;
		// Inflated with no parent; the layout params are supplied later by addView in
		// ModalShowRunnable.
		modalView = (ViewGroup) host.activity.getLayoutInflater().inflate(R.layout.toast, null);
		messageText = (TextView) modalView.findViewById(R.id.message);
		return modalView;
	}

	final synchronized void hideNow() {
		// Hiding is run() executed under this object's lock.
		run();
	}

	@Override
	public final void run() {
		// Without an activity, a hide posts nothing and hidePosted stays unchanged.
		if (host.activity != null) {
			ViewGroup viewgroup = getContainer();
			ViewGroup viewgroup1 = getModalView();
			hidePosted = true;
			host.activity.post(new ModalHideRunnable(this, viewgroup1, viewgroup));
		}
	}

}
