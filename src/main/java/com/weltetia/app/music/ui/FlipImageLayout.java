package com.weltetia.app.music.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * Flips between screens side by side. It holds three children: 0 the previous screen, 1 the one
 * shown, 2 the next. A drag (or flipToNext) slides them a whole width; then the screens are
 * rotated so the shown one is child 1 again, and the navigator is told the direction (1 next, -1
 * previous) to refill the screen that came free. Flipping is offered only while the navigator's
 * canGoBack() holds; a touch resets it (stops automatic flipping). While dragging, the enclosing
 * list may not take the gesture.
 */
public class FlipImageLayout extends ViewGroup implements Runnable {
	/** One step of the slide per frame. */
	private static final long FRAME_DELAY = 16L;
	private ListView listView;
	private PageNavigator navigator;
	private final Scroller scroller;
	private final int touchSlop;
	private int offset;
	private float downX;
	private boolean dragging;

	public FlipImageLayout(Context context) {
		this(context, null);
	}

	public FlipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public final void setListView(ListView listView) {
		this.listView = listView;
	}

	public final void setNavigator(PageNavigator navigator) {
		this.navigator = navigator;
	}

	/**
	 * Puts the children back in their places, the middle one shown.
	 */
	public final void layoutChildren() {
		scroller.forceFinished(true);
		removeCallbacks(this);
		offset = 0;
		requestLayout();
	}

	/**
	 * Slides to the next screen.
	 */
	public final void flipToNext() {
		if (canFlip() && scroller.isFinished())
			slideTo(-getWidth());
	}

	private boolean canFlip() {
		return navigator != null && navigator.canGoBack() && getChildCount() >= 3 && getWidth() > 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = Math.max(height, child.getMeasuredHeight());
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
			height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		placeChildren();
	}

	private void placeChildren() {
		int width = getWidth();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = (i - 1) * width + offset;
			child.layout(left, 0, left + width, child.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			dragging = false;
			if (navigator != null)
				navigator.reset();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && canFlip() && scroller.isFinished() && Math.abs(ev.getX() - downX) > touchSlop)
				startDrag();
			break;
		}
		return dragging;
	}

	private void startDrag() {
		dragging = true;
		if (listView != null)
			listView.requestDisallowInterceptTouchEvent(true);
		getParent().requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int width = getWidth();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			if (navigator != null)
				navigator.reset();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && canFlip() && scroller.isFinished() && Math.abs(ev.getX() - downX) > touchSlop)
				startDrag();
			if (dragging) {
				offset = Math.max(-width, Math.min(width, (int) (ev.getX() - downX)));
				placeChildren();
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				if (listView != null)
					listView.requestDisallowInterceptTouchEvent(false);
				// A quarter of the width decides between flipping and springing back.
				if (offset < -width / 4)
					slideTo(-width);
				else if (offset > width / 4)
					slideTo(width);
				else
					slideTo(0);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void slideTo(int target) {
		scroller.startScroll(offset, 0, target - offset, 0, 300);
		removeCallbacks(this);
		postDelayed(this, FRAME_DELAY);
	}

	/**
	 * One step of the slide; at its end the screens are rotated and the navigator told.
	 */
	@Override
	public void run() {
		if (scroller.computeScrollOffset()) {
			offset = scroller.getCurrX();
			placeChildren();
			invalidate();
			postDelayed(this, FRAME_DELAY);
			return;
		}
		int width = getWidth();
		int direction = offset <= -width && width > 0 ? 1 : offset >= width && width > 0 ? -1 : 0;
		offset = 0;
		if (direction == 1) {
			View first = getChildAt(0);
			removeViewInLayout(first);
			addViewInLayout(first, -1, first.getLayoutParams(), true);
		} else if (direction == -1) {
			View last = getChildAt(getChildCount() - 1);
			removeViewInLayout(last);
			addViewInLayout(last, 0, last.getLayoutParams(), true);
		}
		placeChildren();
		invalidate();
		if (direction != 0 && navigator != null)
			navigator.switchTo(direction);
	}
}
