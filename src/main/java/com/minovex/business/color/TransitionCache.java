package com.minovex.business.color;

import com.minovex.library.base.BitmapHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps handed from the colouring screen to the screen it opens, for its enter transition. A
 * new bitmap under a key releases the old one.
 */
public class TransitionCache {
    private static final Map<String, BitmapHolder> CACHE = new HashMap<>();

    public static synchronized void put(String key, BitmapHolder holder) {
        BitmapHolder old = CACHE.put(key, holder);
        if (old != null && old != holder) {
            old.release();
        }
    }
}
