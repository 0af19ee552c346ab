package com.weltetia.app.music.lib.util;

// A Chinese character is a PINYIN token whose source is its pinyin and text the character.
public final class PinyinToken {
    public static final int LATIN = 1;
    public static final int PINYIN = 2;
    public static final int UNKNOWN = 3;

    public int type;
    public String source;
    public String text;

    public PinyinToken(int type, String source, String text) {
        this.type = type;
        this.source = source;
        this.text = text;
    }
}
