/*
 * Footer for a list that switches between a loading row and a hint row according to an integer
 * state. setState records the previous state and updates the holder's views. A tap on the inflated
 * layout goes through MoreViewClick. triggerLoad calls the listener stored by setOnClickListener,
 * which is kept in a field instead of being registered on the view.
 */
package com.weltetia.app.music.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.lib.util.Logger;

/**
 * 该View用于加载更多逻辑的处理，放置于ListView的footer中
 * 
 */
public class MoreView extends LinearLayout {

	private LayoutInflater inflater;
	private MoreViewHolder holder;
	private String loadingText, errorText, emptyText, endText;
	private Context context;
	private int state = 0; // 0、1 显示加载布局；2、4 及其他显示提示布局
	/**
	 * Starts equal to state, so both read 0 before the first setState.
	 */
	private int previousState = state;
	private OnClickListener clickListener;

	public MoreView(Context context) {
		this(context, null);
	}

	public MoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		Logger.log("MoreView", "initView");
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		loadingText = context.getString(R.string.state_loading);
		errorText = context.getString(R.string.state_click_retry);
		// The state 2 hint shows the state_error resource, while the retry resource fills
		// errorText for the default branch.
		emptyText = context.getString(R.string.state_error);
		endText = context.getString(R.string.state_nomore);

		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.more, null);
		holder = new MoreViewHolder(this);
		holder.loadingLayout = (LinearLayout) layout
				.findViewById(R.id.load_state);
		holder.loadingText = (TextView) layout.findViewById(R.id.text_state);
		holder.errorText = (TextView) layout.findViewById(R.id.text_info);
		holder.errorLayout = (LinearLayout) layout
				.findViewById(R.id.error_layout);
		// Made clickable so that taps on the layout reach MoreViewClick.
		layout.setClickable(true);
		layout.setOnClickListener(new MoreViewClick(this));

		addView(layout);
	}

	public final void triggerLoad() {
		// A load is not started again while state is 1. Any other state, such as 0 or an error
		// state, calls the listener with this view.
		if (state != 1 && clickListener != null) {
			clickListener.onClick(this);
		}
	}

	/**
	 * The old state is saved before the new one is applied. The views are only touched while the
	 * holder exists. Any value other than 0, 1, 2 or 4 falls to the default branch and shows
	 * errorText in the hint layout.
	 */
	public final void setState(int state) {
		this.previousState = this.state;
		this.state = state;
		if (holder != null) {
			// Clears any selected highlight before the rows are switched.
			holder.owner.setSelected(false);
			switch (state) {
			case 1:
			case 0:
				holder.loadingLayout.setVisibility(View.VISIBLE);
				holder.errorLayout.setVisibility(View.GONE);
				holder.loadingText.setText(holder.owner.loadingText);
				break;
			case 2:
				holder.loadingLayout.setVisibility(View.GONE);
				holder.errorLayout.setVisibility(View.VISIBLE);
				holder.errorText.setText(holder.owner.emptyText);
				break;
			case 4:
				holder.loadingLayout.setVisibility(View.GONE);
				holder.errorLayout.setVisibility(View.VISIBLE);
				holder.errorText.setText(holder.owner.endText);
				break;
			default:
				holder.loadingLayout.setVisibility(View.GONE);
				holder.errorLayout.setVisibility(View.VISIBLE);
				holder.errorText.setText(holder.owner.errorText);
				break;
			}
		}
	}

	/**
	 * Returns only the current state; previousState is not exposed here.
	 */
	public final int getState() {
		return state;
	}

	@Override
	protected void finalize() {
		inflater = null;
		holder = null;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		clickListener = l;
	}
}
