/*
 * Draggable floating shopping-cart button. A tap opens ShoppingCarActivity through the hosting
 * MyActivity; a drag moves the view by rewriting its RelativeLayout margins, and on release the
 * view snaps to the nearer side edge, is clamped into the allowed area and, after a drag, has its
 * position saved to AppPrefs. The limits come from dimension resources, the top of the activity's
 * visible rect and the screen size read once at construction. The view must sit in a
 * RelativeLayout and its context must be a MyActivity, or the casts fail.
 */
package com.weltetia.app.music.lib.util.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.StatisticsAgent;
import com.weltetia.app.music.AppPrefs;
import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.ScreenUtil;
import com.weltetia.app.music.myjd.ShoppingCarActivity;

public class MyFloatView extends RelativeLayout {
	
	/**
	 * Touch-down point inside the view; subtracting it from the raw pointer position keeps the
	 * grabbed spot under the finger while dragging.
	 */
	private float downX = 0;
	private float downY = 0;
	private boolean isDragging = false;
	private float rawX;
	private float rawY;
	/**
	 * Gap kept from each side edge, 0 by default.
	 */
	public float  minMarginLeft = 0;
	/**
	 * The top limit is minMarginTop plus statusBarHeight; bottomOffset is the space kept below the
	 * view.
	 */
	public float minMarginTop;
	public float bottomOffset;
	/**
	 * Raw down point, compared with each move to decide when a drag starts.
	 */
	private float downRawX;
	private float downRawY;
	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * Height sampled at ACTION_DOWN and used for the whole drag.
	 */
	private float viewHeight;
	private int[] screenSize;
	public int statusBarHeight;
	public TextView label;
	public int iconHeight;
	
	public MyFloatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.screenSize = ScreenUtil.getScreenSize();	
		initSizes(context);
	}
	
	
	public MyFloatView(Context context, AttributeSet attrs) {		
		super(context, attrs);		
		this.screenSize = ScreenUtil.getScreenSize();		
		initSizes(context);
	}

	/*
	 * context 决定是那个Activity上下文
	 */
	public MyFloatView(Context context) {
		super(context);		
		this.screenSize = ScreenUtil.getScreenSize();
		initSizes(context);
	}
	
	/**
	 * Reads the limits once at construction; the status bar height is taken as the top of the
	 * activity's visible rect, so the context must be a MyActivity.
	 */
	private void initSizes(Context context) {	
		bottomOffset = context.getResources().getDimension(R.dimen.cart_bottom_space);
		Logger.log("MyFloatView", "bottom_offset1 = " + bottomOffset);
		
		Drawable dr = context.getResources().getDrawable(R.drawable.shopcar);		
		iconHeight = dr.getIntrinsicHeight();
		
		Rect frame = ((MyActivity)context).getVissibleRet();
		statusBarHeight	= frame.top;	
		Logger.log("MyFloatView", "statusHeight = " + statusBarHeight);
		
		Logger.log("MyFloatView", "frame.bottom = " + frame.bottom);		
		minMarginTop = context.getResources().getDimension(R.dimen.cart_top_space);
	}
	
	/**
	 * Pulls the current margins into the allowed box. The top margin stays between minMarginTop +
	 * statusBarHeight and screen height - bottomOffset - 3 * iconHeight; the maximum is tested
	 * first, so it wins if the two limits cross. Example: height 1920, bottomOffset 100 and
	 * iconHeight 80 give a maximum top of 1580. Horizontally iconHeight stands in for the view
	 * width, keeping the view minMarginLeft from each edge.
	 */
	public final void clampPosition() {
		this.layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
		float topMargin = this.layoutParams.topMargin;
		float leftMargin = this.layoutParams.leftMargin;
		
		/*minMargin只是定义该图标距离上下左右的一个最小距离，多的需要自由滑动*/
		if (topMargin >= ((screenSize[1]) - bottomOffset - iconHeight * 3)) {
			topMargin = (screenSize[1]) - bottomOffset - iconHeight * 3;
		} 
		else if (topMargin <= (minMarginTop + statusBarHeight)) {
			topMargin = minMarginTop + statusBarHeight;
		}
		
		if (leftMargin <= minMarginLeft) {
			leftMargin = minMarginLeft;
		}
		
		else if (leftMargin + minMarginLeft + iconHeight> (screenSize[0])) {
			leftMargin = (screenSize[0]) - minMarginLeft - iconHeight;
		}
		
		/*保证其处在左右边界之间*/
		this.layoutParams.topMargin = (int) topMargin;
		this.layoutParams.leftMargin = (int) leftMargin;
		setLayoutParams(layoutParams);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Raw coordinates are screen-based, so moving the view does not shift them the way
		// view-local coordinates would.
		rawX = event.getRawX();
		rawY = event.getRawY();
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each gesture starts as a tap until movement passes the threshold below.
			isDragging = false;
			downX = event.getX();
			downY = event.getY();
			downRawX = rawX;
			downRawY = rawY;
			viewHeight = getHeight();
			break;
		case MotionEvent.ACTION_MOVE:
			
			/*即使滑动事件，同样需要确保滑动事件不能太短，如果小于一个阈值也不予触发*/
			if (!isDragging) {
				// A drag starts once the pointer is 50 px or more from the down point on either
				// axis; once set it stays on until ACTION_UP.
				isDragging = Math.abs(downRawX - rawX) >= 50 || Math
						.abs(downRawY - rawY) >= 50;
			}
			
			if (isDragging) {
				layoutParams = (RelativeLayout.LayoutParams) this
						.getLayoutParams();				
				
				// New left is the pointer minus the grab offset, clamped to [minMarginLeft, screen
				// width - minMarginLeft - width]. Example: width 1080, a 100 px view, raw x 1050
				// and grab offset 20 give 1030, over the limit, so left becomes 980.
				float leftMarginTemp = (rawX - downX <= minMarginLeft ? minMarginLeft : (((rawX - downX + minMarginLeft+ getWidth()) > screenSize[0]) ? (screenSize[0] - minMarginLeft - getWidth()): rawX - downX));
				layoutParams.leftMargin = (int) leftMarginTemp; 
				
				// Top is the pointer y minus the grab offset, clamped between minMarginTop +
				// statusBarHeight and screen height - bottomOffset - viewHeight, then reduced by
				// statusBarHeight.
				int topMargin = (int) ((int) (rawY - downY + bottomOffset + viewHeight) >= screenSize[1] ? screenSize[1]
						- bottomOffset
						- viewHeight
						: rawY - downY <= minMarginTop + statusBarHeight ? minMarginTop + statusBarHeight
								: rawY - downY)-statusBarHeight;
				// A second limit keeps top + viewHeight + bottomOffset + statusBarHeight below
				// screen height. Example: height 1920, view 100, offset 100, status 50 give a top
				// of at most 1670.
				topMargin = (topMargin + viewHeight + bottomOffset + statusBarHeight) >=(int)screenSize[1]?(int)(screenSize[1]-(viewHeight+bottomOffset+statusBarHeight)):topMargin; 
				layoutParams.topMargin = topMargin;
				
				setLayoutParams(layoutParams);
			}
			break;
		case MotionEvent.ACTION_UP:
			// A gesture that never passed the threshold counts as a tap: it records a statistics
			// event and opens the cart screen with MyActivity's transition.
			if (!isDragging) {
				//采集信息 
				StatisticsAgent.onEvent(getContext(), "wdjd_gwc_pv");

				
				Intent intent = new Intent(getContext(),ShoppingCarActivity.class);
				((MyActivity)getContext()).startActivityAnimation(intent);
			} else {
				//当松开的时候，确保化的位置左，右2个边为左右边界
				rawX = event.getRawX();
				rawY = event.getRawY();
				
				layoutParams = (RelativeLayout.LayoutParams) MyFloatView.this.getLayoutParams();
				
				float leftMarginTemp =  layoutParams.leftMargin;
				// The view goes to whichever edge is nearer its centre. Example: screen width 1080
				// and a 100 px view at left 500 give a centre of 550 > 540, so the view snaps
				// right. The saved position is taken after clampPosition runs.
				layoutParams.leftMargin = (int) (leftMarginTemp + getWidth()/2 > screenSize[0] / 2 ? screenSize[0] - minMarginLeft - getWidth() : minMarginLeft);
				setLayoutParams(layoutParams);
				
			}
			// Runs after taps as well as drags, so a tap also re-applies the bounds.
			clampPosition();
			// Only a drag writes the stored position; a tap leaves it as it was.
			if (isDragging) {
				AppPrefs.setCartPosition(layoutParams.leftMargin, layoutParams.topMargin);
			}
			isDragging = false;
			break;
		}
		
		// Every event is consumed, so the view keeps receiving the rest of each gesture it
		// started.
		return true;
	}
	
	
}
