/*
 * TextView drawn rotated about its centre by a whole-degree angle read once from an integer
 * "rotate" layout attribute, 0 when absent. Only drawing turns; measuring and touch keep the
 * unrotated bounds. attrs must be non-null, so the view is built from layout XML.
 */
package com.weltetia.app.music.lib.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotatableTextView extends TextView {
	private int rotation;

	public RotatableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rotation = attrs.getAttributeIntValue(
				"http://www.ywlx.net/apk/res/easymobi", "rotate", 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.rotate(rotation, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
		super.onDraw(canvas);
	}
}
