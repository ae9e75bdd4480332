/*
 * Caches rendered page bitmaps with LRU eviction, sizing each entry in kilobytes so the capacity
 * passed in is a KB budget.
 */
package app.ui;

import android.graphics.Bitmap;
import android.util.LruCache;

/** An LRU of rendered page bitmaps, sized in kilobytes. */
public final class BitmapCache extends LruCache<String, Bitmap> {
    public BitmapCache(int maxKb) { super(maxKb); }

    @Override
    public int sizeOf(String key, Bitmap value) {
        // For example, a 1080×1398 ARGB_8888 bitmap is 6,039,360 bytes, counted as 5897 KB after
        // integer division.
        return value.getByteCount() / 1024;
    }
}
