package com.weltetia.app.music.lib.util;

/**
 * One piece of a tokenized string: a run of non-Chinese text (LATIN / UNKNOWN, text = source) or
 * one Chinese character (PINYIN, source = its pinyin in capitals, text = the character), so that
 * TextUtil.toPinyin's key "source text" starts with the pinyin ("BEI 北 JING 京").
 */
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
