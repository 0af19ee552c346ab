/*
 * Splits a string into tokens. Each Han character becomes its own PINYIN token carrying its
 * transliteration. Runs of other characters become LATIN tokens (code below 128) or UNKNOWN
 * tokens. ICU turns Han into Latin, strips accents to ASCII and uppercases the result.
 */
package com.weltetia.app.music.lib.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

public class PinyinConverter {
    private static PinyinConverter instance;
    private Transliterator transliterator;

    public static synchronized PinyinConverter getInstance() {
        if (instance == null)
            instance = new PinyinConverter();
        return instance;
    }

    protected PinyinConverter() {
        try {
            // If the transliterator cannot be built, the error is logged and toPinyin returns null
            // for every character, so all input ends up in LATIN or UNKNOWN runs.
            transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Upper");
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public ArrayList tokenize(String input) {
        ArrayList tokens = new ArrayList();
        if (input == null || input.length() == 0)
            return tokens;
        StringBuilder run = new StringBuilder();
        // For "ab中c", the run "ab" is flushed as LATIN before the PINYIN token for 中. "c" then
        // starts a new run, which is flushed at the end, giving three tokens.
        int runType = PinyinToken.LATIN;
        int length = input.length();
        for (int i = 0; i < length; i++) {
            char c = input.charAt(i);
            String pinyin = toPinyin(c);
            if (pinyin != null) {
                addRun(tokens, run, runType);
                tokens.add(new PinyinToken(PinyinToken.PINYIN, pinyin, String.valueOf(c)));
                continue;
            }
            int type = c < 128 ? PinyinToken.LATIN : PinyinToken.UNKNOWN;
            // A change of type flushes the run. For example, "a" followed by a Cyrillic letter
            // gives LATIN "a" and then an UNKNOWN token.
            if (type != runType)
                addRun(tokens, run, runType);
            runType = type;
            run.append(c);
        }
        // Flushes the last run. Null or empty input has already returned an empty list.
        addRun(tokens, run, runType);
        return tokens;
    }

    private static void addRun(ArrayList tokens, StringBuilder run, int type) {
        if (run.length() > 0) {
            String s = run.toString();
            tokens.add(new PinyinToken(type, s, s));
            run.setLength(0);
        }
    }

    private String toPinyin(char c) {
        if (transliterator == null || Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN)
            return null;
        String s = transliterator.transliterate(String.valueOf(c));
        // An empty result, or one equal to the input, means nothing was transliterated, so the
        // character is treated as non-Han.
        if (s == null || s.length() == 0 || s.equals(String.valueOf(c)))
            return null;
        return s.trim();
    }
}
