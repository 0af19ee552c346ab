package com.weltetia.app.music.lib.util;

/**
 * Converter used before API 14 (TextUtil picks it by SDK level); it tokenizes as PinyinConverter.
 */
public final class LegacyPinyinConverter extends PinyinConverter {
	private static LegacyPinyinConverter instance;

	public static synchronized LegacyPinyinConverter getInstance() {
		if (instance == null)
			instance = new LegacyPinyinConverter();
		return instance;
	}

	private LegacyPinyinConverter() {
	}
}
