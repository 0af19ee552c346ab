package com.weltetia.app.music.lib.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

/**
 * Text helpers.
 */
public final class StringUtil {
	/**
	 * Text for EditText.setError, drawn dark so it reads on the light error popup.
	 */
	public static CharSequence asError(CharSequence text) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		ssb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ssb.length(), 0);
		return ssb;
	}
}
