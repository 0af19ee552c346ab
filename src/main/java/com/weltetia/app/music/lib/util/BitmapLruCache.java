/*
 * Access-ordered LinkedHashMap that keeps the ten most recently used bitmaps strongly. Entries it
 * evicts go into ImageDownloader's shared soft-reference cache, which acts as a second tier.
 */
package com.weltetia.app.music.lib.util;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final class BitmapLruCache extends LinkedHashMap {
    final ImageDownloader owner;

    BitmapLruCache(ImageDownloader owner) {
        // accessOrder true makes get() move an entry to the end, so the eldest entry is the least
        // recently used one.
        super(5, 0.75F, true);
        this.owner = owner;
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry eldest) {
        // On the 11th insertion the eldest entry moves to the soft cache.
        if (size() > 10) {
            ImageDownloader.sBitmapCache.put(eldest.getKey(), new SoftReference(eldest.getValue()));
            return true;
        } else {
            return false;
        }
    }

}
