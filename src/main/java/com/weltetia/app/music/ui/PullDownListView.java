/*
 * Frame that stacks a pull-down header above a ListView and moves both together during vertical
 * drags, starting a refresh when the header is released past its resting line. dispatchTouchEvent
 * feeds each event to a GestureDetector, whose onScroll calls scrollHeader. On release,
 * handleRelease either sends the header to offset 0 or collapses it to -headerHeight. Reaching 0
 * makes scrollHeader's done branch switch to loading and call the listener's onActivate. onLayout
 * places both children from scrollOffset, which scrollHeader keeps equal to the header's top.
 * finishRefresh collapses the header again, and a MoreView footer can be added or removed.
 */
package com.weltetia.app.music.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.weltetia.app.music.R;

public class PullDownListView extends FrameLayout implements GestureDetector.OnGestureListener,
        Animation.AnimationListener {

    /**
     * Static, so setupView in any instance resets it for every instance. It holds the header's
     * pixel height from the more_height_long dimension.
     */
    public static int headerHeight = 0;

    // 正在加载
    private static final int STATE_LOADING = 1;
    // 头部正在收起
    private static final int STATE_DONE_UP = 2;
    // 头部正在滚动到刷新位置
    private static final int STATE_DONE_DOWN = 3;
    private PullDownHeader headerHolder;
    private PageLifecycle listener;
    private GestureDetector gestureDetector;
    private PullDownScroller scroller;
    private RelativeLayout headerLayout;
    private View headerView;
    private MoreView footerView;
    boolean footerAdded = false;
    boolean pullEnabled = true;
    public ListView listView;
    /**
     * Where a scripted header move stops: 0 for the refresh position, -headerHeight for fully
     * hidden.
     */
    private int targetOffset;
    /**
     * Header top used by onLayout. It is updated after each move so that a relayout does not undo
     * a drag.
     */
    private int scrollOffset;
    /**
     * While true, every event except a down is dropped and dispatchTouchEvent returns false.
     */
    boolean ignoreTouch;
    /**
     * Holds one of the STATE_ constants, or 0 before any pull or refresh.
     */
    int state;
    private float lastY;
    /**
     * Header top from the previous updateHeaderState call, used to detect when the header crosses
     * 0 so the arrow animations can play.
     */
    private int lastTop;
    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;
    SimpleDateFormat dateFormat;
    /**
     * When set, the next release is swallowed once and the flag is cleared.
     */
    boolean skipRelease = false;
    private boolean longPressCancelled = false;
    private PullDownLongPressCheck longPressTask = new PullDownLongPressCheck(
            this, (byte) 0);
    PullDownLongPressRunnable deferredTask = new PullDownLongPressRunnable(
            this, (byte) 0);
    String tag = "PullDownListView";
    MotionEvent downEvent;
    private boolean scrollListenerAttached = false;

    public PullDownListView(Context paramContext) {
        super(paramContext);
        gestureDetector = new GestureDetector(paramContext, this);
        scroller = new PullDownScroller(this);
        // setupView must run after the detector exists, because it turns off long press on it.
        setupView();
        initViews();
    }

    public PullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureDetector = new GestureDetector(this);
        this.scroller = new PullDownScroller(this);
        setupView();
        initViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        boolean consumed = false;
        float y = paramMotionEvent.getY();
        int paramAction = paramMotionEvent.getAction();
        boolean top = false;
        // A down always passes the gate; it sets ignoreTouch and then clears it again in case 0.
        if (!this.ignoreTouch || paramAction == 0) {
            if (paramMotionEvent.getAction() == 0) {
                this.ignoreTouch = true;
            }
            boolean flag1 = this.gestureDetector.onTouchEvent(paramMotionEvent);
            // Action values follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel.
            switch (paramAction) {
            case 0:
                downEvent = paramMotionEvent;
                this.ignoreTouch = false;
                // The long-press check fires 100 ms after the system long-press timeout unless the
                // first move removes it.
                postDelayed(this.longPressTask,
                        ViewConfiguration.getLongPressTimeout() + 100);
                longPressCancelled = false;
                super.dispatchTouchEvent(paramMotionEvent);
                break;
            case 1:
                // top is true when the release lies within the list's vertical bounds.
                if (listView.getTop() <= paramMotionEvent.getY()
                        && paramMotionEvent.getY() <= listView.getBottom()) {
                    top = true;
                }
                // The up goes to the children in two cases: a release while loading, or a release
                // inside the list that the detector did not claim while the header is hidden.
                // Otherwise the children never see this up, and the header is released instead.
                if (((!flag1)
                        && (headerLayout.getTop() == -headerHeight) && top)
                        || (state == STATE_LOADING)) {
                    super.dispatchTouchEvent(paramMotionEvent);
                    break;
                }
                handleRelease();
                break;
            case 2:
                // Positive when the finger moves up, e.g. lastY 300 and y 280 give 20.
                float offset = this.lastY - y;
                this.lastY = y;

                if (!longPressCancelled) {
                    removeCallbacks(longPressTask);
                    longPressCancelled = true;
                }
                // With the header hidden and no scroll claimed, the list scrolls as normal. An
                // exception from the children is swallowed and the event counts as consumed.
                if (!flag1) {
                    if (headerLayout.getTop() == -headerHeight) {
                        try {
                            return super.dispatchTouchEvent(paramMotionEvent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return true;
                        }
                    }
                }

                // When the detector moved the header, the list sits pushed down and the finger is
                // moving down, so the children get a cancel and the list stops tracking the drag.
                if ((flag1) && (listView.getTop() > 0)) {
                    if (offset < 0.0f) {
                        paramMotionEvent.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(paramMotionEvent);
                    }
                }
                break;
            case 3:
                handleRelease();
                super.dispatchTouchEvent(paramMotionEvent);
                break;
            default:
                break;
            }
            // Apart from the early return in the move case, any event that passed the gate is
            // reported consumed.
            consumed = true;
        }
        return consumed;
    }

    /**
     * Hands the event to the container itself, past the pull handling of dispatchTouchEvent.
     */
    final boolean superDispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * 通过控制头部UI的偏移量来达到下拉或收起的效果
     *
     * @param paramFloat 偏移量
     * @param done 为true时向targetOffset移动，到达0且状态为STATE_DONE_DOWN时开始加载
     * @return 是否处理了本次偏移
     */
    final boolean scrollHeader(float paramFloat, boolean done) {
        boolean processed = false;
        if ((paramFloat > 0.0f) // 头部已完全收起
                && (headerLayout.getTop() == -headerHeight)) {
            // An upward move against a hidden header only pins scrollOffset and reports the move
            // as not processed.
            scrollOffset = -headerHeight;
        } else if (done) {
            // Example with headerHeight 60: top -20, step 50 and target -60 give -70, so the step
            // becomes 40 and the header lands exactly on -60.
            if (headerLayout.getTop() - paramFloat < targetOffset) {
                // 不越过目标偏移量
                paramFloat = headerLayout.getTop() - targetOffset;
            }
            headerLayout.offsetTopAndBottom((int) -paramFloat);
            listView.offsetTopAndBottom((int) -paramFloat);

            this.scrollOffset = headerLayout.getTop();
            invalidate();
            updateHeaderState();

            // Reaching 0 while heading to 0 in STATE_DONE_DOWN starts the load: the header shows
            // state 3 and the arrow animation is cleared. With no listener, finishRefresh
            // collapses the header at once.
            if ((targetOffset == 0) && (headerLayout.getTop() == 0)
                    ) {

                if (state == STATE_DONE_DOWN) {
                    state = STATE_LOADING;

                    if (listener != null) {
                        this.headerHolder.setState(3, null);
                        listener.onActivate();
                        headerHolder.arrowImage.clearAnimation();
                    } else {
                        finishRefresh(null);
                    }
                }
            }
            processed = true;
        } else {
            // This test reduces to loading with a step that is not positive. While loading, a pull
            // down may only bring the header back to 0; an upward step goes to the else branch and
            // moves freely.
            if ((state == STATE_LOADING)
                    && ((state != STATE_LOADING) || (!(paramFloat > 0.0f)))) {

                if ((state == STATE_LOADING) && (paramFloat < 0.0f)
                        && (headerLayout.getTop() <= 0)) {

                    // Clamps the pull, e.g. top -10 and step -30 become step -10, so the header
                    // stops at 0.
                    if (headerLayout.getTop() - paramFloat > 0.0f) {
                        paramFloat = headerLayout.getTop();
                    }
                    headerLayout.offsetTopAndBottom((int) -paramFloat);
                    listView.offsetTopAndBottom((int) -paramFloat);
                    scrollOffset = headerLayout.getTop();
                }
            } else {
                headerLayout.offsetTopAndBottom((int) -paramFloat);
                listView.offsetTopAndBottom((int) -paramFloat);
                scrollOffset = headerLayout.getTop();
            }

            // A push past the hidden position snaps both views back to exactly -headerHeight and
            // reports the move as not processed.
            if ((paramFloat > 0.0f)
                    && (headerLayout.getTop() <= -headerHeight)) {
                this.scrollOffset = -headerHeight;
                float offset = -headerHeight - headerLayout.getTop();
                headerLayout.offsetTopAndBottom((int) offset);
                listView.offsetTopAndBottom((int) offset);
                scrollOffset = headerLayout.getTop();
                updateHeaderState();
                invalidate();
            } else {
                updateHeaderState();
                invalidate();
                processed = true;
            }
        }

        return processed;
    }

    /**
     * Uses INVISIBLE rather than GONE, so the header keeps its space in the layout.
     */
    private void setHeaderVisible(boolean paramBoolean) {
        if (paramBoolean) {
            this.headerHolder.view.setVisibility(View.VISIBLE);
            return;

        }
        this.headerHolder.view.setVisibility(View.INVISIBLE);
    }

    /**
     * The header is added here, before any XML children, so it is child 0 and an inflated ListView
     * becomes child 1.
     */
    private void initViews() {
        this.footerView = new MoreView(getContext());
        footerView.setOnClickListener(new PullDownRetryListener(this));
        this.rotateUpAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.page_pulldownup);
        this.rotateUpAnimation.setFillEnabled(true);
        this.rotateUpAnimation.setFillAfter(true);
        // Only the up rotation reports its end to this view, where the arrow's animation is
        // cleared. The down rotation keeps its final frame through fill-after.
        this.rotateUpAnimation.setAnimationListener(this);

        this.rotateDownAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.page_pulldowndown);
        this.rotateDownAnimation.setFillEnabled(true);
        this.rotateDownAnimation.setFillAfter(true);

        View localview = LayoutInflater.from(getContext()).inflate(
                R.layout.pulldown, null);
        this.headerLayout = ((RelativeLayout) localview);
        addView(localview);
        this.headerHolder = new PullDownHeader(this);
        this.headerHolder.view = localview.findViewById(R.id.load_state);
        this.headerHolder.arrowImage = ((ImageView) headerLayout
                .findViewById(R.id.pullUpDwonView));
        this.headerHolder.statusText = ((TextView) headerLayout
                .findViewById(R.id.text_state));
        this.headerHolder.timeText = ((TextView) headerLayout
                .findViewById(R.id.text_info));
        this.headerHolder.progressBar = ((ProgressBar) headerLayout
                .findViewById(R.id.loading_progress));
    }

    /**
     * true collapses the header: with top 40 and headerHeight 60 the scroller is asked for 100.
     * false heads for the refresh position, asking for 40.
     */
    private void animateHeader(boolean paramBoolean) {
        if (paramBoolean) {

            this.targetOffset = -headerHeight;
            this.state = STATE_DONE_UP;
            scroller.startScrollBy(headerLayout.getTop() + headerHeight);
        } else {

            this.targetOffset = 0;
            this.state = STATE_DONE_DOWN;
            scroller.startScrollBy(headerLayout.getTop());
        }
    }

    private void setupView() {
        headerHeight = getResources().getDimensionPixelSize(
                R.dimen.more_height_long);
        setDrawingCacheEnabled(false);
        setBackgroundDrawable(null);
        setClipChildren(false);
        this.gestureDetector.setIsLongpressEnabled(false);
        // The header starts fully hidden above the list.
        this.scrollOffset = -headerHeight;
        this.lastTop = -headerHeight;

        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public void onAnimationEnd(Animation paramAnimation) {
        headerHolder.arrowImage.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation paramAnimation) {

    }

    @Override
    public void onAnimationStart(Animation paramAnimation) {

    }

    @Override
    public boolean onDown(MotionEvent paramMotionEvent) {
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only set when the view is inflated from XML, since onFinishInflate is not called
        // otherwise. The list must be the first child declared in XML.
        this.listView = ((ListView) getChildAt(1));
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
            float arg3) {
        return false;
    }

    @Override
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
        // Positions ignore the given bounds. The header runs from scrollOffset down by
        // headerHeight, and the list sits directly below it with the frame's full measured height,
        // so a pulled-down list extends past the bottom edge.
        int i = this.scrollOffset;
        int j = getMeasuredWidth();
        this.headerLayout.layout(0, i, j, i + headerHeight);
        int k = i + getMeasuredHeight() + headerHeight;
        this.listView.layout(0, i + headerHeight, j, k);
    }

    @Override
    public void onLongPress(MotionEvent paramMotionEvent) {

    }

    @Override
    public boolean onScroll(MotionEvent paramMotionEvent1,
            MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
        boolean atTop = true;
        // Scaled so the header moves 90% of the finger's travel, e.g. -20 becomes -18. A negative
        // value means the finger is moving down.
        paramFloat2 = (float) (paramFloat2 * 0.9D);
        // An empty list counts as at the top; otherwise the first visible row must be position 0
        // with its top at 0.
        if (listView.getCount() != 0) {
            View localView = listView.getChildAt(0);
            if (listView.getFirstVisiblePosition() != 0) {
                atTop = false;
            } else if (localView == null) {
                atTop = false;
            } else if (localView.getTop() != 0) {
                atTop = false;
            }
        }
        // 列表在顶部且向下拉动时移动头部
        if ((paramFloat2 < 0.0f) && (atTop) && (Math.abs(paramFloat2) > 10.0f)) {
            // Steps of 10 px or less after scaling do not reach this branch.
            boolean bool1 = scrollHeader(paramFloat2, false);
            boolean bool2 = false;
            if (bool1)
                bool2 = true;
            return bool2;
        }

        // Child 0 is the pull header.
        if (getChildAt(0).getTop() > -headerHeight) {
            // 在header没有完全收起时，继续移动header
            boolean bool3 = scrollHeader(paramFloat2, false);
            boolean bool4 = false;
            if (bool3)
                bool4 = true;
            return bool4;
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent paramMotionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent paramMotionEvent) {
        return false;
    }

    /**
     * 更新下拉头的状态
     */
    private void updateHeaderState() {
        // No listener or an active load leaves the header text alone, and a top of exactly 0
        // changes nothing either.
        if (listener != null
                && state != STATE_LOADING
                ) {
            if (headerLayout.getTop() < 0) {

                this.headerHolder.setState(1, null);
                // The arrow rotates up only when the header crosses back below 0 and is not
                // collapsing, and rotates down only when it crosses above 0.
                if ((lastTop >= 0) && (state != STATE_DONE_UP)){
                    this.headerHolder.arrowImage
                            .startAnimation(this.rotateUpAnimation);
                }
            } else if (headerLayout.getTop() > 0) {
                this.headerHolder.setState(2, null);
                if (lastTop <= 0) {
                    this.headerHolder.arrowImage
                            .startAnimation(this.rotateDownAnimation);
                }
            }
        }

        // Recorded on every call so that the next call can detect a crossing.
        lastTop = headerLayout.getTop();
    }

    /**
     * 释放头部
     *
     * @return 跳过本次释放时为true
     */
    private boolean handleRelease() {
        boolean resetState = true;
        if (skipRelease) {
            skipRelease = false;
            return resetState;
        }

        // Only a header pulled past 0 can start a refresh. A partial pull collapses, and without a
        // listener even a full pull collapses.
        if (this.headerLayout.getTop() > 0) {
            if (this.listener == null) {
                animateHeader(true);
            } else {
                animateHeader(false);
            }

        } else {
            resetHeader();
        }
        this.invalidate();
        resetState = false;
        return resetState;
    }

    /**
     * 收起头部
     */
    private void resetHeader() {
        targetOffset = -headerHeight;
        // Always requests a full headerHeight of movement. Because targetOffset is -headerHeight,
        // scrollHeader's done branch clamps the move so the header stops there.
        scroller.startScrollBy(headerHeight);
    }

    public final void startRefresh() {
        // Sets loading without moving the header. It shows the footer's loading row even when the
        // footer is not attached, then calls onDeactivate on the listener.
        this.state = STATE_LOADING;
        footerView.setState(1);
        if (this.listener != null) {
            listener.onDeactivate();
        }
    }

    public final void setFooterState(int state) {
        // Ignored while the footer is not attached to the list.
        if (footerAdded) {
            footerView.setState(state);
        }
    }

    public final void addHeaderView(View view) {
        // Adds a header row to the list itself, separate from the pull header.
        this.headerView = view;
        listView.addHeaderView(view);
    }

    public final void setListener(PageLifecycle listener) {
        this.listener = listener;
        if (listener == null) {
            // Without a listener the header is hidden, and a release never starts a refresh.
            setHeaderVisible(false);
            return;
        }
        setHeaderVisible(true);
    }

    public final void finishRefresh(Date date) {
        // Leaves STATE_LOADING so that drags move the header freely again. The header shows state
        // 1 with the given date before it collapses.
        this.state = STATE_DONE_UP;
        this.headerHolder.setState(1, date);
        resetHeader();
    }

    public final void setFooterEnabled(boolean isAdd) {
        // Adding or removing twice does nothing, since footerAdded tracks what the list holds.
        if ((isAdd) && (!footerAdded)) {
            footerAdded = true;
            listView.addFooterView(footerView);
            return;
        } else if ((!isAdd) && (footerAdded)) {
            footerAdded = false;
            this.listView.removeFooterView(footerView);
            return;
        }
    }

    public final void enableScrollListener() {
        this.scrollListenerAttached = true;
        // Replaces any scroll listener already set on the list.
        this.listView.setOnScrollListener(new PullDownScrollListener(this));
    }
}
