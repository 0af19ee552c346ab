/*
 * ListView that, while scrolling, shows an optional overlay view beside the scroll bar, keeps it
 * centered on the thumb, and schedules hideRunnable for when the scroll bars begin to fade. It is
 * its own scroll listener and forwards each callback to the listener passed to
 * setOnScrollListener. onMeasure sizes the overlay, onScroll and onLayout position it, and
 * dispatchDraw paints it, because it is never added as a child. Like AmazingListView, it requires
 * a LoadMoreAdapter and owns a MoreView.
 */
package com.weltetia.app.music.lib.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.ui.MoreView;

public class ExtendedListView extends ListView implements
        AbsListView.OnScrollListener, AdapterObserver {
    /**
     * Receives the forwarded callbacks, because this view occupies the list's real scroll-listener
     * slot.
     */
    private OnScrollListener externalScrollListener = null;
    /**
     * 悬浮View
     */
    View overlayView = null;
    /**
     * Cached in onMeasure so that onScroll can measure the overlay again; they stay 0 until a
     * measure runs with an adapter set.
     */
    private int measureWidthSpec;
    private int measureHeightSpec;
    /**
     * 悬浮View的顶部位置
     */
    private int overlayTop = 0;
    /**
     * 当前Item的位置
     */
    private int currentSection = -1;
    private Animation showAnimation = null;
    /**
     * Its duration is set to the scroll bar fade duration, and ExtendedAnimationEndListener
     * receives its events.
     */
    Animation hideAnimation = null;
    private final Handler handler = new Handler();
    /**
     * Rescheduled on each scroll-bar wake-up and removed on detach.
     */
    private final Runnable hideRunnable = new ExtendedStartAnimationTask(this);

    /**
     * 当前选中项的回调
     */
    private SelectionListener tipCallback;
    private TextView tipView;

    LoadMoreAdapter adapter;

    boolean loadingMore = false;

    MoreView moreView;

    public ExtendedListView(Context context, AttributeSet attrs) {
        // Defaults defStyle to the platform listViewStyle so that the two-argument constructor
        // keeps the standard list look.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ExtendedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls super because the override below only stores the listener; calling the override
        // here would register nothing.
        super.setOnScrollListener(this);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ExtendedListView);
        /**
         * 悬浮View的布局资源
         */
        int overlayId = a.getResourceId(0, -1);
        a.recycle();
        if (overlayId != -1) {
            // Inflating with this as parent but not attaching gives the overlay layout params
            // without making it a list child.
            overlayView = LayoutInflater.from(getContext()).inflate(overlayId,
                    this, false);
            overlayView.setVisibility(View.GONE);
            requestLayout();
        }
        int duration = ViewConfiguration.getScrollBarFadeDuration();
        showAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.anim_fade_in);
        hideAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.anim_fade_out);
        hideAnimation.setDuration(duration);
        hideAnimation
                .setAnimationListener(new ExtendedAnimationEndListener(this));

        moreView = new MoreView(getContext());
        moreView.setOnClickListener(new ExtendedLoadMoreClickListener(this,
                moreView));
    }

    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        // super returns true when the scroll bars were woken. Each such call shows the overlay and
        // pushes the hide back to the new fade start.
        boolean res = super.awakenScrollBars(startDelay, invalidate);
        if (res && overlayView != null) {
            /*
             * 滚动时显示悬浮View
             */
            if (overlayView.getVisibility() == View.GONE) {
                overlayView.setVisibility(View.VISIBLE);
                overlayView.startAnimation(showAnimation);
            }
            handler.removeCallbacks(hideRunnable);
            // currentAnimationTimeMillis uses the uptime clock, the same base as postAtTime.
            handler.postAtTime(hideRunnable,
                    AnimationUtils.currentAnimationTimeMillis() + startDelay);
        }
        return res;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (overlayView != null) {
            if (overlayView.getVisibility() == View.VISIBLE) {
                // Drawn after the list's children so that it appears on top, and only while
                // VISIBLE.
                drawChild(canvas, overlayView, getDrawingTime());
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes a pending hide so it does not run after detach.
        handler.removeCallbacks(hideRunnable);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (overlayView != null) {
            // Right-aligned just left of the scroll bar, at the overlayTop set by the last
            // onScroll.
            int left = getMeasuredWidth() - overlayView.getMeasuredWidth()
                    - getVerticalScrollbarWidth();
            overlayView.layout(left, overlayTop, left
                    + overlayView.getMeasuredWidth(), overlayTop
                    + overlayView.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (overlayView != null) {
            // Without an adapter, the overlay is not measured and the cached specs are not set.
            if (getAdapter() != null) {
                this.measureWidthSpec = widthMeasureSpec;
                this.measureHeightSpec = heightMeasureSpec;
                measureChild(overlayView, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        /**
         * 滚动时让悬浮View跟随scroll bar移动
         */
        if (overlayView != null) {
            if (overlayView != null) {
                // Needs an overlay, and an empty list moves nothing. Height 800,
                // extent 400, range 1600 gives thumb 200, track 600; offset 600 gives position 600
                // × 600 / 1200 = 300.
                if (totalItemCount > 0) {
                    // 计算scroll bar大小
                    int thumbHeight = Math.round((float) getMeasuredHeight()
                            * computeVerticalScrollExtent()
                            / computeVerticalScrollRange());

                    // 计算scroll bar位置
                    int trackSize = getMeasuredHeight() - thumbHeight;
                    int thumbPosition = Math.round((float) trackSize
                            * computeVerticalScrollOffset()
                            / (computeVerticalScrollRange() - computeVerticalScrollExtent()));

                    int scrollBarWidth = getVerticalScrollbarWidth();
                    // The thumb has a minimum height of two scroll bar widths (width 10 turns 12
                    // into 20). The clamp comes after thumbPosition, so it moves only the
                    // half-height offset.
                    thumbHeight = thumbHeight < (scrollBarWidth * 2) ? (scrollBarWidth * 2)
                            : thumbHeight;
                    int position = thumbPosition + (thumbHeight / 2);
                    int counts = getChildCount();
                    // Looks for the visible child whose span strictly contains position; its
                    // adapter position is firstVisibleItem plus the child index.
                    for (int i = 0; i < counts; i++) {
                        View child = getChildAt(i);

                        // 找出与当前scroll bar目前position相应的Item

                        if (child != null
                                && (position > child.getTop() && position < child
                                .getBottom())) {
                            // The overlay is measured again only when the section changes, using
                            // the specs cached in onMeasure.
                            if (currentSection != (firstVisibleItem + i)) {
                                currentSection = firstVisibleItem + i;
                                measureChild(overlayView, measureWidthSpec,
                                        measureHeightSpec);
                            }
                            break;
                        }
                    }
                    // Centers the overlay on position: position 300 and overlay height 40 give top
                    // 280.
                    overlayTop = position - overlayView.getMeasuredHeight() / 2;
                    int left = getMeasuredWidth() - overlayView.getMeasuredWidth()
                            - getVerticalScrollbarWidth();
                    overlayView.layout(left, overlayTop, left
                            + overlayView.getMeasuredWidth(), overlayTop
                            + overlayView.getMeasuredHeight());
                }
            }
        }
        // Forwarded after the overlay update, on every scroll callback.
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!(adapter instanceof LoadMoreAdapter)) {
            throw new IllegalArgumentException(
                    ExtendedListView.class.getSimpleName() + " must use adapter "
                            + "of type " + LoadMoreAdapter.class.getSimpleName());
        }
        // Only the observer is cleared; the scroll listener stays because this view is its own
        // listener.
        if (this.adapter != null) {
            this.adapter.setObserver(null);
        }
        this.adapter = (LoadMoreAdapter) adapter;
        ((LoadMoreAdapter) adapter).setObserver(this);
        /**
         * 先添加一个占位footer再设置adapter，然后删去
         */
        View footerView = new View(getContext());
        // Same placeholder-footer step as AmazingListView: it keeps ListView's footer wrapper so
        // footers can be added later, then the placeholder is removed.
        super.addFooterView(footerView);
        super.setAdapter(adapter);
        super.removeFooterView(footerView);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the listener instead of registering it, so this view stays the list's real
        // listener; null stops forwarding.
        this.externalScrollListener = l;
    }
}
