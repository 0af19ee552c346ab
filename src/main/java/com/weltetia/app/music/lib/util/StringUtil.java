package com.weltetia.app.music.lib.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public final class StringUtil {
    // Dark text, so that EditText.setError reads on the light popup.
    public static CharSequence asError(CharSequence text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ssb.length(), 0);
        return ssb;
    }
}
