/*
 * A lazily created singleton that adds no behavior to PinyinConverter. Its instance is separate
 * from the one that PinyinConverter.getInstance returns.
 */
package com.weltetia.app.music.lib.util;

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
