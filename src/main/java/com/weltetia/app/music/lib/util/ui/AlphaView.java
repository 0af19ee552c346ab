/*
 * Vertical index bar with 27 equal slots, A to Z plus "#". Touches map their Y position to a slot,
 * report that letter to the StringCallback and redraw with the slot highlighted. setSelectedLetter
 * moves the highlight from code without calling the listener.
 */
package com.weltetia.app.music.lib.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.weltetia.app.music.R;

/**
 * 点击A-Z字母查询索引View
 * 
 */
public class AlphaView extends View {

	/**
	 * The array order is the top-to-bottom drawing order and the order used by the touch index
	 * math; the last entry, "#", is the fallback in setSelectedLetter.
	 */
	String[] letters = new String[] { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z", "#" };

	StringCallback listener;

	/**
	 * -1 highlights nothing, so the first touch on any slot counts as a change.
	 */
	int selectedIndex = -1;

	Paint paint = new Paint();

	int textSize = 16;

	boolean touching = false;

	public AlphaView(Context context) {
		super(context);
	}

	public AlphaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlphaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setOnLetterChangedListener(StringCallback l) {
		listener = l;
	}

	public final void setSelectedLetter(String letter) {
		int defaultIndex = letters.length - 1;
		// Matching ignores case. Anything that matches no entry, such as "3", selects "#", and a
		// null letter throws NullPointerException.
		String l = letter.toUpperCase();
		int index = defaultIndex;
		for (int i = 0; i < letters.length; i++) {
			if (l.equals(letters[i])) {
				index = i;
				break;
			}
		}
		selectedIndex = index;
		invalidate();
	}

	public final boolean isTouching() {
		return touching;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int current = event.getAction();
		float y = event.getY();
		int oldIndex = selectedIndex;
		StringCallback notifier = listener;
		// The slot index is the touch fraction times 27, truncated: with height 540 and y 110,
		// 110/540×27 = 5.5 gives 5, "F". Truncation toward zero also maps slightly negative y to
		// 0, while y at or below the bottom gives 27 and is rejected.
		int newIndex = (int) (y / getHeight() * letters.length);
		switch (current) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			// The letter is reported only when the slot changes, and selection is updated only
			// when a listener is set.
			if (oldIndex != newIndex) {
				if (notifier != null && newIndex >= 0
						&& newIndex < letters.length) {
					notifier.onResult(letters[newIndex]);
					selectedIndex = newIndex;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (oldIndex != newIndex) {
				if (notifier != null && newIndex >= 0
						&& newIndex < letters.length) {
					notifier.onResult(letters[newIndex]);
					selectedIndex = newIndex;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			touching = false;
			if (oldIndex != newIndex) {
				if (notifier != null && newIndex >= 0
						&& newIndex < letters.length) {
					notifier.onResult(letters[newIndex]);
					selectedIndex = newIndex;
					invalidate();
				}
			}
			break;
		default:
			break;
		}
		// Returning true consumes every event, so MOVE and UP keep arriving after DOWN.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The text size is read from resources on every draw and replaces the default of 16.
		textSize = getContext().getResources().getDimensionPixelSize(
				R.dimen.text_size7);
		float height = getHeight();
		float width = getWidth();
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#FFFFFF"));
		// The second call replaces white with fully transparent, so the rounded background is
		// painted with no visible color.
		paint.setColor(0x00000000);
		canvas.drawRoundRect(new RectF(0, 0, width, height), width / 2,
				width / 2, paint);
		float singleHeight = height / letters.length;
		int color = getContext().getResources().getColor(R.color.white);
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(color);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setTextSize(textSize);
			paint.setAntiAlias(true);
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#A0DE48"));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			Rect rect = new Rect();
			paint.getTextBounds(letters[i], 0, 1, rect);
			// This centers each glyph in its slot. Height 540 gives a slot of 20; a glyph 12 high
			// leaves top = 4, so letter 0 has its baseline at 20 − 4 = 16.
			float top = (singleHeight - Math.abs(rect.height())) / 2;
			float yPos = (i * singleHeight) + singleHeight - top;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// reset clears the highlight color and fake bold, so every property is set again at
			// the start of each iteration.
			paint.reset();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
}
